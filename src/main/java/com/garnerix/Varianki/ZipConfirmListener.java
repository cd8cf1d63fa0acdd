package com.garnerix.Varianki;

import android.content.DialogInterface;

import java.io.File;

/** Starts the backup: copies the Varianki folder to the backup folder. */
final class ZipConfirmListener implements DialogInterface.OnClickListener {
	private final CF activity;
	ZipConfirmListener(CF cf) {
		activity = cf;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.zipDialog = null;
		FolderCopyTask.start(activity, new File(FVA.userDirPath), new File(FVA.backupDirPath), false);
	}
}
