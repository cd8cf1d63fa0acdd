/*
 * When a page animation starts it disables the play button and, if CF.isAutoStar is true, stars
 * the card before the current one. It then redraws the current card and starts the unknown-flash
 * animation when that view exists.
 */
package com.garnerix.Varianki;

import android.view.animation.Animation;

final class PageAnimationStartListener implements Animation.AnimationListener {
	final FVA host;

	PageAnimationStartListener(FVA parent) {
		host = parent;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// do nothing
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		// do nothing
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		host.playButton.setEnabled(false);
		if (CF.isAutoStar(FVA.appContext)==true) {
			// The previous index wraps around: with cardIndex 0 and 5 session cards, index 4 is
			// checked. Only a card whose star string is empty gets marked.
			int backIndex = FVA.cardIndex-1;
			if (backIndex<0) backIndex = FVA.sessionCards.size()-1;
			try {
				if ("".equals(FVA.cardStars.get(backIndex))) {
					host.markCard(true, backIndex);
				}
			} catch (IndexOutOfBoundsException onloading) {
				// do nothing
			}
		}
		host.refreshCardView(FVA.cardIndex);
		
		if (host.unknownFlashView != null) {
			host.unknownFlashView.startAnimation(host.unknownFlashAnimation);
		}
	}
}
