package com.garnerix.Varianki;

import android.view.View;

/**
 * The shutter button: takes the picture at once when the focus is already set, else focuses
 * first and FocusCallback takes it.
 */
final class ShutterClickListener implements View.OnClickListener {
	private final CAV cav;

	ShutterClickListener(CAV cav) {
		this.cav = cav;
	}

	@Override
	public void onClick(View v) {
		if (CAV.capturing || cav.previewView == null) {
			return;
		}
		CAV.capturing = true;
		CAV.shutterButton.setImageDrawable(cav.getResources().getDrawable(
				R.drawable.sht_capture));
		if (CAV.focusing) {
			FocusCallback.shoot(cav.previewView);
		} else {
			cav.previewView.focusShutter();
		}
	}
}
