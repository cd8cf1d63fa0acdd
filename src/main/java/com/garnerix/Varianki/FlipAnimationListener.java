/*
 * Listens to the card flip animation. At start it disables the play button and makes the front
 * face of the current page visible. At end it redraws the current card and, when host.isLastCard
 * is set, ends the session; otherwise it speaks the front text if CF.isTextToSpeech is true.
 * Ending the session counts how many cards had each review count from 1 to the highest in
 * FVA.cardReviewCounts and starts RA with that map under request code 4001.
 */
package com.garnerix.Varianki;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import java.util.HashMap;
import java.util.Map;

final class FlipAnimationListener implements Animation.AnimationListener {
    final FVA host;

    FlipAnimationListener(FVA parent) {
    	host = parent;
    }

	@Override
	public final void onAnimationEnd(Animation animation) {
		host.refreshCardView(FVA.cardIndex);
		
		// isLastCard means only one card was left, so the session ends here.
		if (host.isLastCard) {
			host.isLastCard = false;
			host.showCompleteIndicator(FVA.cardCount);
			
			int maxCount = 0;
			for (Map.Entry<String, Integer> entry: FVA.cardReviewCounts.entrySet()) {
				if (entry.getValue().intValue()>maxCount)  maxCount = entry.getValue().intValue();
			}
			
			// Example: review counts {a=1, b=3, c=1} give a maximum of 3, a map {1=0, 2=0, 3=0}
			// and then {1=2, 2=0, 3=1}, so review counts that no card has still appear with zero.
			host.cardsPerReviewCount = new HashMap<Integer, Integer>();
			for (int i=1; i<=maxCount; i++) {
				host.cardsPerReviewCount.put(i, 0);
			}

			for (Map.Entry<String, Integer> entry: FVA.cardReviewCounts.entrySet()) {
				int lapsCount = entry.getValue().intValue();
				// Review counts must be 1 or more; other values have no key in cardsPerReviewCount.
				host.cardsPerReviewCount.put(lapsCount, host.cardsPerReviewCount.get(lapsCount)+1);
			}

			try {
				Intent result = new Intent(host, RA.class);
				result.putExtra("resultLAPSToCardsHash", host.cardsPerReviewCount);
				host.startActivityForResult(result, 4001);
			} catch (Exception ex) {
				// cannot start result activity
			}

		} else {
			if (CF.isTextToSpeech(host)) {
				String cardText = FVA.cardFronts.get(FVA.cardIndex);
				host.speakText(cardText);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// do nothing
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		host.playButton.setEnabled(false);
		FVA.isFrontSide = true;
		FVA.frontImageViews[FVA.pageIndex].setVisibility(View.VISIBLE);
		FVA.backImageViews[FVA.pageIndex].setVisibility(View.GONE);
	}
}
