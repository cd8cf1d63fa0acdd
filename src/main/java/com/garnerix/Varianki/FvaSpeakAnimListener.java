/*
 * Flip animation callbacks. At start the play button is disabled and the menu hidden. At the end
 * the current card's front text is spoken when CF.isTextToSpeech returns true.
 */
package com.garnerix.Varianki;

import android.view.animation.Animation;

final class FvaSpeakAnimListener implements Animation.AnimationListener {
	final FVA activity;

	FvaSpeakAnimListener(FVA fva) {
		activity = fva;
	}

	public final void onAnimationEnd(Animation animation) {
		if (CF.isTextToSpeech(activity)) {
			String textToSpeak = FVA.cardFronts
					.get(FVA.cardIndex);
			activity.speakText(textToSpeak);
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// hide menu (if menu is displayed, or else no effect)
		activity.playButton.setEnabled(false);
		activity.hideMenu();
	}
}
