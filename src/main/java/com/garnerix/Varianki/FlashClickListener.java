package com.garnerix.Varianki;

import android.hardware.Camera;
import android.view.View;

/**
 * Switches the light on and off: the camera's torch mode and, where the device has them, the
 * flashlight paths CAV found.
 */
final class FlashClickListener implements View.OnClickListener {
	private final CAV cav;

	FlashClickListener(CAV cav) {
		this.cav = cav;
	}

	@Override
	public void onClick(View v) {
		CAV.flashOn = !CAV.flashOn;
		try {
			cav.setFlashlightMethod.invoke(cav.hardwareService, CAV.flashOn);
		} catch (Exception e) {
		}
		if (cav.previewView != null) {
			cav.previewView.setFlashMode(CAV.flashOn ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
		}
	}
}
