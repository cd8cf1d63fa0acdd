/*
 * Dialog button handler that opens the camera through the FVA activity for any button, ignoring
 * the dialog and index.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaCameraDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaCameraDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.openCamera();
	}
}
