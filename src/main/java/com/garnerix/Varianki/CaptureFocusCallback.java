package com.garnerix.Varianki;

import android.hardware.Camera;

/**
 * Focus result of the shutter key or trackball: the picture is taken when focusing ends.
 */
final class CaptureFocusCallback implements Camera.AutoFocusCallback {
	private final CSV view;

	CaptureFocusCallback(CSV view) {
		this.view = view;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		CAV.focusing = true;
		FocusCallback.shoot(view);
	}
}
