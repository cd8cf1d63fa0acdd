package com.garnerix.Varianki;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears swipe tracking on every touch down and up.
 */
final class TouchResetListener implements View.OnTouchListener {
	final FlashcardActivity host;

	TouchResetListener(FlashcardActivity parent) {
		host = parent;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			FlashcardActivity.swipeOffset = 0.0;
			FlashcardActivity.swipeVelocity = 0.0;
			FlashcardActivity.swipedForward = false;
			// On touch down the swipe state is set to backward, not forward.
			FlashcardActivity.swipedBackward = true;
			host.dismissMenu(false);
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			FlashcardActivity.swipeOffset = 0.0;
			FlashcardActivity.swipeVelocity = 0.0;
		}
		
		// Returning false leaves the event to the view's other touch handling.
		return false;
	}
}
