package com.garnerix.Varianki;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnClickListener {
	private final TV owner;
	CancelListener(TV tv) {
		owner = tv;
	}
	/**
	 * Takes no action; standard AlertDialog buttons dismiss the dialog themselves.
	 */
	public final void onClick(DialogInterface dialog, int arg1) {
		return;
	}
}
