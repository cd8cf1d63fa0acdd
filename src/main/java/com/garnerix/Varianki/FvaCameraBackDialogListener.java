/*
 * A dialog button that calls FVA.prepareBackCapture and then FVA.openCamera, so FVA is set up
 * before the camera opens.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaCameraBackDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaCameraBackDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.prepareBackCapture();
		activity.openCamera();
	}
}
