/*
 * Positive-button handler for the CSV import confirmation: it holds the split lines and the book
 * name and passes them to the host's runImportTask.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class CsvImportConfirmListener implements DialogInterface.OnClickListener {
	final CsvImportFileListener parent;
	private final String[] lines;
	private final String bookName;

	CsvImportConfirmListener(CsvImportFileListener importer, String[] importLines, String importBookName) {
		parent = importer;
		lines = importLines;
		bookName = importBookName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		parent.host.runImportTask(lines, bookName);
	}
}
