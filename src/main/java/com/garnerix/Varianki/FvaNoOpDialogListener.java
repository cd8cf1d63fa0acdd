/*
 * Dialog button handler with an empty body. The FVA reference it stores is not read here.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaNoOpDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaNoOpDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
