/*
 * Positive button of the import result dialog: finishes the host activity that ran the
 * BookImportTask.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class ImportRestartListener implements DialogInterface.OnClickListener {
	final ImportResultDialogTask parent;

	ImportRestartListener(ImportResultDialogTask importer) {
		parent = importer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		parent.task.host.finish();
	}
}
