package com.garnerix.Varianki;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts focusing as soon as the shutter button is pressed down; the click still comes.
 */
final class ShutterTouchListener2 implements View.OnTouchListener {
	private final CAV2 cav;

	ShutterTouchListener2(CAV2 cav) {
		this.cav = cav;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !CAV2.capturing
				&& cav.previewView != null) {
			cav.previewView.focusCamera();
		}
		return false;
	}
}
