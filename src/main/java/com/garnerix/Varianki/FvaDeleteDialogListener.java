/*
 * On any dialog button, deletes the activity's userFile and then finishes the activity, whether or
 * not the delete throws.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaDeleteDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaDeleteDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			activity.userFile.delete();
		} catch (Exception e) {
			activity.finish();
		}
		activity.finish();
	}
}
