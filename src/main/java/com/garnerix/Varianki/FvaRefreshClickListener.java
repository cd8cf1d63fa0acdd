package com.garnerix.Varianki;

import android.view.View;

final class FvaRefreshClickListener implements View.OnClickListener {
	final FVA activity;

	FvaRefreshClickListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		activity.openSearch();
	}
}
