/*
 * Toggles the current card's star. starState flips between 0 and 1, and markCard applies the new
 * value to the card at FVA.cardIndex.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.widget.Toast;

final class FvaStarToggleListener implements View.OnClickListener {
	final FVA activity;

	FvaStarToggleListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		if (FVA.cardLines.size() > 0
				&& FVA.sessionCards.size() > 0) {
			// 1 - starState maps 0 to 1 and 1 to 0.
			activity.starState = (byte) (1 - activity.starState);
			if (activity.starState == 1) {
				activity.markCard(true, FVA.cardIndex);
			} else {
				activity.markCard(false, FVA.cardIndex);
			}
		} else {
			// With no cards loaded, the click only shows the no-cards message.
			FVA.showToastResource(R.string.msg_nocards,
					Toast.LENGTH_SHORT);
			System.gc();
		}
	}
}
