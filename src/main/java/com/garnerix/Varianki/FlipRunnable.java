/*
 * Second half of a card flip: swaps which face of the current page is visible and toggles
 * FVA.isFrontSide, then starts a decelerating Flip3dAnimation from rotationMid-180 to
 * rotationEnd-180 around the half-screen point, with a new SlideAnimationListener attached.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FlipRunnable implements Runnable {
    final FVA.FlipHalfwayListener holder;

    FlipRunnable(FVA.FlipHalfwayListener parent) {
    	holder = parent;
    }

	@Override
	public final void run() {
		if (FVA.isFrontSide) {
			FVA.frontImageViews[FVA.pageIndex].setVisibility(View.GONE);
			FVA.backImageViews[FVA.pageIndex].setVisibility(View.VISIBLE);
			FVA.isFrontSide = false;

		} else {
			FVA.frontImageViews[FVA.pageIndex].setVisibility(View.VISIBLE);
			FVA.backImageViews[FVA.pageIndex].setVisibility(View.GONE);
			FVA.isFrontSide = true;
		}

		Flip3dAnimation swingAnim = new Flip3dAnimation(
				holder.rotationMid-180, holder.rotationEnd-180,
				FVA.halfScreenWidth, FVA.halfScreenHeight, holder.rotationOffset);
		// Duration in milliseconds of this half of the flip.
		swingAnim.setDuration(192);
		swingAnim.setAnimationListener(holder.outer.new SlideAnimationListener());
		swingAnim.setInterpolator(new DecelerateInterpolator());

		FVA.pages[FVA.pageIndex].startAnimation(swingAnim);
	}
}
