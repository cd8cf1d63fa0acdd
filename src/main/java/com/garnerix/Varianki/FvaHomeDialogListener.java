package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaHomeDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaHomeDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.prepareBackCapture();
		activity.openCamera();
	}
}
