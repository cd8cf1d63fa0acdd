/*
 * On any dialog button, hides the activity's menu first and only then starts its processing task.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaConfirmDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaConfirmDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.hideMenu();
		activity.runProcessingTask();
	}
}
