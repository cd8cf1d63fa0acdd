/*
 * Shows FVA's knownFlashView only while an animation plays. The view becomes visible when the
 * animation starts and invisible when it ends, and a repeat changes nothing, so the view hides
 * again after each play.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.Animation;

final class FvaKnownFlashAnimListener implements Animation.AnimationListener {
	final FVA activity;

	FvaKnownFlashAnimListener(FVA fva) {
		activity = fva;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.knownFlashView.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.knownFlashView.setVisibility(View.VISIBLE);
	}
}
