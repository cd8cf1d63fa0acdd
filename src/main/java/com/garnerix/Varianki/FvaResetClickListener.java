package com.garnerix.Varianki;

import android.view.View;

final class FvaResetClickListener implements View.OnClickListener {
	final FVA activity;

	FvaResetClickListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		FVA.isPaused = false;
		activity.openEditor();
	}
}
