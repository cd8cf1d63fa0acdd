package com.garnerix.Varianki;

import android.hardware.Camera;
import android.widget.Toast;

/**
 * Focus result of the shutter button. Marks the focus as set; when the shutter was pressed
 * meanwhile, the first result takes the picture and later ones take none.
 */
final class FocusDoneCallback implements Camera.AutoFocusCallback {
	private final CSV2 view;

	FocusDoneCallback(CSV2 view) {
		this.view = view;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		boolean shoot = CAV2.capturing && !CAV2.focusing;
		CAV2.focusing = true;
		if (shoot) {
			shoot(view);
		}
	}

	/**
	 * Takes the picture; if the camera refuses, the shutter is ready again.
	 */
	static void shoot(CSV2 view) {
		try {
			view.takePicture();
		} catch (Exception e) {
			TakePictureCallback.ready(view);
			FVA.showToastResource(R.string.msg_processing, Toast.LENGTH_LONG);
		}
	}
}
