package com.garnerix.Varianki;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts focusing as soon as the shutter button is pressed down, so the picture can follow at
 * once when it is released. The touch is not consumed and the click still comes.
 */
final class ShutterTouchListener implements View.OnTouchListener {
	private final CAV cav;

	ShutterTouchListener(CAV cav) {
		this.cav = cav;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !CAV.capturing
				&& cav.previewView != null) {
			cav.previewView.focusShutter();
		}
		return false;
	}
}
