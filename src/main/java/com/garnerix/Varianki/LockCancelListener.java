package com.garnerix.Varianki;

import android.content.DialogInterface;

/** Leaves the lock off when the password dialog is cancelled. */
final class LockCancelListener implements DialogInterface.OnClickListener {
	private final CF activity;
	LockCancelListener(CF cf) {
		activity = cf;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.lockOnBootPref.setChecked(false);
		activity.passwordField.setText("");
		activity.confirmField.setText("");
	}
}
