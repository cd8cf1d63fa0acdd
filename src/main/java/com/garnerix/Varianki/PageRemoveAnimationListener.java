package com.garnerix.Varianki;

import android.view.animation.Animation;

/**
 * When the page-remove animation starts, deletes the card before the current one from every
 * parallel list.
 */
final class PageRemoveAnimationListener implements Animation.AnimationListener {
	final FVA host;

	PageRemoveAnimationListener(FVA parent) {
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
		host.hideMenu();
		
    	// The last remaining card is never deleted. isLastCard marks that case for
    	// FlipAnimationListener.
    	if (FVA.sessionCards.size()>1) {
    		host.isLastCard = false;
    		
    		FVA.cardIndex--;
			int deleteIndex = FVA.cardIndex;
			// Stepping back from 0 keeps cardIndex at 0 and deletes the last card. With 4 cards,
			// deleteIndex is 3.
			if (FVA.cardIndex<0) {
				FVA.cardIndex = 0;
				deleteIndex = FVA.sessionCards.size() - 1;
			}

			// The lists are changed only after the loader thread ends, so its writes and these
			// removals do not interleave.
			while (FVA.loaderThread.isAlive()) {}  // wait until the loader thread stops

			// remove the card from the local caches
			FVA.sessionCards.remove(deleteIndex);
			// All seven lists must lose the same index, or cards fall out of step with their ids,
			// notes and faces.
			FVA.cardIds.remove(deleteIndex);
			FVA.cardGroupIds.remove(deleteIndex);
			FVA.cardNotes.remove(deleteIndex);
			FVA.cardStars.remove(deleteIndex);
			FVA.cardFronts.remove(deleteIndex);
			FVA.cardBacks.remove(deleteIndex);

    	} else {
    		host.isLastCard = true;
    	}
    	
		if (host.knownFlashView != null) {
			host.knownFlashView.startAnimation(host.knownFlashAnimation);
		}
	}
}
