/*
 * A click handler that opens FVA's search through openSearch and changes no other state.
 */
package com.garnerix.Varianki;

import android.view.View;

final class FvaSearchClickListener implements View.OnClickListener {
	final FVA activity;

	FvaSearchClickListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		activity.openSearch();
	}
}
