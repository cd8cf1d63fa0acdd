/*
 * Dismisses the backup dialog on cancel and clears the activity's zipDialog field, so no reference
 * to the closed dialog stays.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

/** Closes the backup question without copying. */
final class ZipCancelListener implements DialogInterface.OnClickListener {
	private final CF activity;
	ZipCancelListener(CF cf) {
		activity = cf;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.zipDialog = null;
	}
}
