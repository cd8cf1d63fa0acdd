/*
 * Touch down resets swipe offset and velocity, marks the swipe forward and not backward, and moves
 * to the previous card. Touch up only resets offset and velocity. Returning false leaves the event
 * to the view.
 */
package com.garnerix.Varianki;

import android.view.MotionEvent;
import android.view.View;

final class FvaTouchListener implements View.OnTouchListener {
	final FVA activity;

	FvaTouchListener(FVA fva) {
		activity = fva;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			FVA.swipeOffset = 0;
			FVA.swipeVelocity = 0;
			FVA.swipedForward = true;
			FVA.swipedBackward = false;
			activity.moveToPreviousCard();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			FVA.swipeOffset = 0;
			FVA.swipeVelocity = 0;
		}
		return false;
	}
}
