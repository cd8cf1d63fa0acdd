/*
 * Dialog button handler that calls the activity's onNewCardAdded for any button, ignoring the
 * dialog and index.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaNewCardDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaNewCardDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.onNewCardAdded();
	}
}
