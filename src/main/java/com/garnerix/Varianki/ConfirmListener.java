package com.garnerix.Varianki;

import android.content.DialogInterface;

/**
 * Yes on ATCA's legacy-camera notice: takes the picture again, now with the legacy camera.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
	final ATCA activity;

	ConfirmListener(ATCA atca) {
		activity = atca;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ATCA.takePicture(activity);
	}
}
