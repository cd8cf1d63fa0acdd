package com.garnerix.Varianki;

import android.content.DialogInterface;

import java.io.File;

/** Starts the restore: copies the backup folder back to the Varianki folder. */
final class RestoreConfirmListener implements DialogInterface.OnClickListener {
	private final CF activity;
	RestoreConfirmListener(CF cf) {
		activity = cf;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.restoreDialog = null;
		FolderCopyTask.start(activity, new File(FVA.backupDirPath), new File(FVA.userDirPath), true);
	}
}
