/*
 * With cards loaded, disables play and zeroes swipe offset and velocity. It then returns to the
 * front if the back is showing, or starts the flip animation. Without cards it shows a toast and
 * requests garbage collection.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.widget.Toast;

final class FvaPlayClickListener implements View.OnClickListener {
	final FVA activity;

	FvaPlayClickListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		if (FVA.cardLines.size() > 0
				&& FVA.sessionCards.size() > 0) {
			activity.playButton.setEnabled(false);
			FVA.swipeOffset = 0;
			FVA.swipeVelocity = 0;
			if (!(FVA.isFrontSide)) {
				// if not on front, return to front
				activity.advanceCard(true);
			} else {
				// try to speak
				activity.startFlipAnimation();
			}
		} else {
			FVA.showToastResource(R.string.msg_nocards,
					Toast.LENGTH_SHORT);
			System.gc();
		}
	}
}
