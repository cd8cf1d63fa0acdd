package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaRetryDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaRetryDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.onCardSaved();
	}
}
