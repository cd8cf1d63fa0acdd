/*
 * A dialog button handler that only calls FVA.onCardSaved and leaves the rest of the card flow to
 * FVA.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaBackLaterDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaBackLaterDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.onCardSaved();
	}
}
