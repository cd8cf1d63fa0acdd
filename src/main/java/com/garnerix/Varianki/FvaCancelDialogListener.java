/*
 * Dialog button handler that calls the activity's onCardSaved for any button index, without
 * consulting the dialog argument.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaCancelDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaCancelDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.onCardSaved();
	}
}
