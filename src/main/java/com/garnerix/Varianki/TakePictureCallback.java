package com.garnerix.Varianki;

import android.hardware.Camera;
import android.widget.Toast;

/**
 * A picture from CAV2: written to the file ATCA reads back under request 4000, <id>.jpg for
 * the front or <id>b.jpg for the back, then the screen returns to ATCA.
 */
final class TakePictureCallback implements Camera.PictureCallback {
	private final CSV2 view;

	TakePictureCallback(CSV2 view) {
		this.view = view;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		view.picturePath = FVA.imageDirPath + ATCA.timestamp + (ATCA.backSide ? "b" : "") + ".jpg";
		try {
			PictureCallback.storePicture(data, view.picturePath);
			view.finishWithResult();
		} catch (Exception e) {
			FVA.showToastResource(R.string.err_default_io, Toast.LENGTH_LONG);
			ready(view);
			camera.startPreview();
		}
	}

	/**
	 * The shutter is free again and the next picture focuses anew.
	 */
	static void ready(CSV2 view) {
		CAV2.capturing = false;
		CAV2.focusing = false;
		CAV2.shutterButton.setImageDrawable(view.context.getResources().getDrawable(R.drawable.sht));
	}
}
