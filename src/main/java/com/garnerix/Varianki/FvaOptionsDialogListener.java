/*
 * Handles the options list by position: 0 opens the camera, 1 starts ATCA in a new task, 2 shows
 * the directory picker. If ATCA fails to start, an err_oops error screen is shown.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;
import android.content.Intent;

final class FvaOptionsDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaOptionsDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.openCamera();
		} else if (which == 1) {
			try {
				Intent intent = new Intent(activity, ATCA.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
				activity.showErrorScreen(activity
						.getString(R.string.err_oops));
			}

		} else if (which == 2) {
			activity.showDirectoryPicker();
		}
	}
}
