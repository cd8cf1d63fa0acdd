/*
 * Each click calls restoreView on the activity's card zoom view.
 */
package com.garnerix.Varianki;

import android.view.View;

final class FvaSwipeButtonClickListener implements View.OnClickListener {
	final FVA activity;

	FvaSwipeButtonClickListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		activity.cardZoomView.restoreView();
	}
}
