/*
 * The same as FvaKnownFlashAnimListener, but for unknownFlashView: the view is shown when the
 * animation starts and hidden when it ends, and repeats change nothing.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.Animation;

final class FvaUnknownFlashAnimListener implements Animation.AnimationListener {
	final FVA activity;

	FvaUnknownFlashAnimListener(FVA fva) {
		activity = fva;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.unknownFlashView.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.unknownFlashView.setVisibility(View.VISIBLE);
	}
}
