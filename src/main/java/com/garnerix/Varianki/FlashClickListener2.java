package com.garnerix.Varianki;

import android.hardware.Camera;
import android.view.View;

/**
 * Switches the light on and off: the camera's torch mode and, where the device has them, the
 * flashlight paths CAV2 found.
 */
final class FlashClickListener2 implements View.OnClickListener {
	private final CAV2 cav;

	FlashClickListener2(CAV2 cav) {
		this.cav = cav;
	}

	@Override
	public void onClick(View v) {
		CAV2.flashOn = !CAV2.flashOn;
		try {
			cav.setFlashlightMethod.invoke(cav.hardwareService, CAV2.flashOn);
		} catch (Exception e) {
		}
		if (cav.previewView != null) {
			cav.previewView.setFlashMode(CAV2.flashOn ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
		}
	}
}
