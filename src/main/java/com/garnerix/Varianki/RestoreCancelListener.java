/*
 * Dismisses the restore dialog on cancel and clears the activity's restoreDialog field, so no
 * reference to the closed dialog stays.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

/** Closes the restore question without copying. */
final class RestoreCancelListener implements DialogInterface.OnClickListener {
	private final CF activity;
	RestoreCancelListener(CF cf) {
		activity = cf;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.restoreDialog = null;
	}
}
