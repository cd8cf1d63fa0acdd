/*
 * Handles a dialog item by index: 0 calls openSearch on the host, 1 finishes it, and any other
 * index does nothing.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final FVA host;
	
	ExitDialogListener(FVA parent) {
		host = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		if (item==0) {
			host.openSearch();

		} else if (item==1) {
			host.finish();
		}
	}
}
