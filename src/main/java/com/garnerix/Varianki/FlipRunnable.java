package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Swaps the visible face of the current page, then starts the second rotation leg.
 */
final class FlipRunnable implements Runnable {
    final FlashcardActivity.FlipHalfwayListener holder;

    FlipRunnable(FlashcardActivity.FlipHalfwayListener parent) {
    	holder = parent;
    }

	@Override
	public final void run() {
		if (FlashcardActivity.isFrontSide) {
			FlashcardActivity.frontImageViews[FlashcardActivity.pageIndex].setVisibility(View.GONE);
			FlashcardActivity.backImageViews[FlashcardActivity.pageIndex].setVisibility(View.VISIBLE);
			FlashcardActivity.isFrontSide = false;

		} else {
			FlashcardActivity.frontImageViews[FlashcardActivity.pageIndex].setVisibility(View.VISIBLE);
			FlashcardActivity.backImageViews[FlashcardActivity.pageIndex].setVisibility(View.GONE);
			FlashcardActivity.isFrontSide = true;
		}

		// Both angles shift by -180 so the newly shown face keeps turning in the same direction.
		// For example, mid 90 and end 180 become -90 and 0.
		FlipAnimation swingAnim = new FlipAnimation(
				holder.rotationMid-180, holder.rotationEnd-180,
				FlashcardActivity.halfScreenWidth, FlashcardActivity.halfScreenHeight, holder.rotationOffset);
		// The second leg lasts 192 ms and slows down toward its end.
		swingAnim.setDuration(192);
		swingAnim.setAnimationListener(holder.outer.new SlideAnimationListener());
		swingAnim.setInterpolator(new DecelerateInterpolator());

		FlashcardActivity.flipViews[FlashcardActivity.pageIndex].startAnimation(swingAnim);
	}
}
