/*
 * Negative-button handler for the CSV import dialog; it takes no action of its own.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class CsvImportCancelListener implements DialogInterface.OnClickListener {
	final CsvImportFileListener parent;

	CsvImportCancelListener(CsvImportFileListener importer) {
		parent = importer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// do nothing
	}
}
