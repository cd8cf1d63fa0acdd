/*
 * Negative-button handler shown when nothing was imported; it takes no action of its own.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class ImportResultCancelListener implements DialogInterface.OnClickListener {
	final ImportResultDialogTask parent;

	ImportResultCancelListener(ImportResultDialogTask importer) {
		parent = importer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// do nothing
	}
}
