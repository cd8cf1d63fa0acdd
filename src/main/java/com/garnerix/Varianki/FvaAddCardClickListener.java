/*
 * Forwards each click on its view to the FVA activity's onAddCardClicked.
 */
package com.garnerix.Varianki;

import android.view.View;

final class FvaAddCardClickListener implements View.OnClickListener {
	final FVA activity;

	FvaAddCardClickListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		activity.onAddCardClicked();
	}
}
