package com.garnerix.Varianki;

import android.view.View;

/**
 * The shutter button: takes the picture at once when the focus is already set, else focuses
 * first and FocusDoneCallback takes it.
 */
final class ShutterClickListener2 implements View.OnClickListener {
	private final CAV2 cav;

	ShutterClickListener2(CAV2 cav) {
		this.cav = cav;
	}

	@Override
	public void onClick(View v) {
		if (CAV2.capturing || cav.previewView == null) {
			return;
		}
		CAV2.capturing = true;
		CAV2.shutterButton.setImageDrawable(cav.getResources().getDrawable(
				R.drawable.sht_capture));
		if (CAV2.focusing) {
			FocusDoneCallback.shoot(cav.previewView);
		} else {
			cav.previewView.focusCamera();
		}
	}
}
