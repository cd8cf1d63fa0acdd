/*
 * On touch down it clears the swipe offset and velocity, marks the gesture as backward and calls
 * advanceCard(false); on touch up it clears only offset and velocity. Returning false leaves the
 * event unconsumed, so other handlers still receive it.
 */
package com.garnerix.Varianki;

import android.view.MotionEvent;
import android.view.View;

final class TouchResetListener implements View.OnTouchListener {
	final FVA host;

	TouchResetListener(FVA parent) {
		host = parent;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			FVA.swipeOffset = 0.0;
			FVA.swipeVelocity = 0.0;
			FVA.swipedForward = false;
			FVA.swipedBackward = true;
			host.advanceCard(false);
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			FVA.swipeOffset = 0.0;
			FVA.swipeVelocity = 0.0;
		}
		
		return false;
	}
}
