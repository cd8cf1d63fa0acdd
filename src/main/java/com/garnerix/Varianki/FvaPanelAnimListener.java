package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.Animation;

final class FvaPanelAnimListener implements Animation.AnimationListener {
	final FVA activity;

	FvaPanelAnimListener(FVA fva) {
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
