/*
 * Clears the shared FVA.isPaused flag, then opens FVA's editor through openEditor.
 */
package com.garnerix.Varianki;

import android.view.View;

final class FvaEditClickListener implements View.OnClickListener {
	final FVA activity;

	FvaEditClickListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		FVA.isPaused = false;
		activity.openEditor();
	}
}
