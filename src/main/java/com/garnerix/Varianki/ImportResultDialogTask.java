/*
 * Runs on resumeHandler after BookImportTask. If importProgress is not null, it dismisses it and
 * shows a non-cancelable result dialog: a restart prompt when pendingCount is above zero,
 * otherwise a nothing-imported message. A null importProgress shows nothing.
 */
package com.garnerix.Varianki;

import com.garnerix.Varianki.dialog.DialogBuilder;

final class ImportResultDialogTask implements Runnable {
	final BookImportTask task;
	
	ImportResultDialogTask(BookImportTask parent) {
		task = parent;
	}
	
	@Override
	public final void run() {
		if (task.host.importProgress != null) {
			task.host.importProgress.dismiss();
			System.gc();
			
			DialogBuilder alert = new DialogBuilder(task.host);
			alert.setTitle(R.string.ui_confirm);
			
			if (task.host.pendingCount>0) {
				alert.setMessage(R.string.msg_restartapp);
				alert.setPositiveButton(R.string.ui_yes, new ImportRestartListener(this));
			} else {
				alert.setMessage(R.string.error_nothingimported);
				alert.setNegativeButton(R.string.ui_cancel, new ImportResultCancelListener(this));
			}

			alert.setCancelable(false);
			alert.create().show();			
		}
	}
}
