package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.Animation;

final class FvaStatusAnimListener implements Animation.AnimationListener {
	final FVA activity;

	FvaStatusAnimListener(FVA fva) {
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
