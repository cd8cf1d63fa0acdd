/*
 * Disables the play button when the card-removal animation starts and redraws the card at
 * FVA.cardIndex when it ends; repeats are ignored.
 */
package com.garnerix.Varianki;

import android.view.animation.Animation;

final class CardRemoveAnimationListener implements Animation.AnimationListener {
	final FVA host;

	CardRemoveAnimationListener(FVA parent) {
		host = parent;
	}
	
    @Override
    public final void onAnimationEnd(Animation animation) {
        host.refreshCardView(FVA.cardIndex);
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    @Override
    public final void onAnimationStart(Animation animation) {
    	host.playButton.setEnabled(false);
    }
}
