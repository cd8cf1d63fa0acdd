package com.garnerix.Varianki;

import android.hardware.Camera;

/**
 * Focus result of the shutter key or trackball: the picture is taken when focusing ends.
 */
final class ShutterFocusCallback implements Camera.AutoFocusCallback {
	private final CSV2 view;

	ShutterFocusCallback(CSV2 view) {
		this.view = view;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		CAV2.focusing = true;
		FocusDoneCallback.shoot(view);
	}
}
