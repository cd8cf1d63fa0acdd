package com.garnerix.Varianki;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Stores the MD5 hash of the password, typed twice, in the unlock file that FVA's password dialog
 * compares. An empty or mismatched entry turns the lock back off.
 */
final class LockSetListener implements DialogInterface.OnClickListener {
	private final CF activity;
	LockSetListener(CF cf) {
		activity = cf;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String password = activity.passwordField.getText().toString();
		String confirm = activity.confirmField.getText().toString();
		if ("".equals(password)) {
			FVA.showToastResource(R.string.err_nostrsinput, Toast.LENGTH_SHORT);
		} else if (!password.equals(confirm)) {
			FVA.showToastResource(R.string.label_lockonbootdialogmessage, Toast.LENGTH_SHORT);
		} else {
			ArrayList<String> lines = new ArrayList<String>();
			lines.add(FVA.md5Hash(password));
			activity.lockStore.writeLines(lines, FVA.fcUserPath);
			CF.setLockOnBoot(activity, true);
			return;
		}
		activity.lockOnBootPref.setChecked(false);
		activity.passwordField.setText("");
		activity.confirmField.setText("");
	}
}
