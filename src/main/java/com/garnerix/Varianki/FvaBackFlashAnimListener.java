package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.Animation;

final class FvaBackFlashAnimListener implements Animation.AnimationListener {
	final FVA activity;

	FvaBackFlashAnimListener(FVA fva) {
		activity = fva;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.backFlashView.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.backFlashView.setVisibility(View.VISIBLE);
	}
}
