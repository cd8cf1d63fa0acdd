package com.garnerix.Varianki;

import android.hardware.Camera;
import android.widget.Toast;

/**
 * Focus result of the shutter button. Marks the focus as set; when the shutter was pressed
 * meanwhile, the first result takes the picture and later ones take none.
 */
final class FocusCallback implements Camera.AutoFocusCallback {
	private final CSV view;

	FocusCallback(CSV view) {
		this.view = view;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		boolean shoot = CAV.capturing && !CAV.focusing;
		CAV.focusing = true;
		if (shoot) {
			shoot(view);
		}
	}

	/**
	 * Takes the picture; if the camera refuses, the shutter is ready again.
	 */
	static void shoot(CSV view) {
		try {
			view.takePicture();
		} catch (Exception e) {
			PictureCallback.ready(view);
			FVA.showToastResource(R.string.msg_processing, Toast.LENGTH_LONG);
		}
	}
}
