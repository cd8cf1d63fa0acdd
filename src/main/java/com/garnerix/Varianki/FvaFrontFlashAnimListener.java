package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.Animation;

final class FvaFrontFlashAnimListener implements Animation.AnimationListener {
	final FVA activity;

	FvaFrontFlashAnimListener(FVA fva) {
		activity = fva;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.frontFlashView.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.frontFlashView.setVisibility(View.VISIBLE);
	}
}
