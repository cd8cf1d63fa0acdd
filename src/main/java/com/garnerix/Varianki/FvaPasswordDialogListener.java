/*
 * Checks the typed password on any dialog button. An empty entry, a mismatch or any failure
 * reading the stored value finishes the activity, and only a match keeps it open.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

final class FvaPasswordDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaPasswordDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String entered = activity.passwordField.getText().toString();
		if ("".equals(entered)) {
			activity.finish();
			return;
		}

		// validate
		try {
			// read pwd from file
			List<String> attributes = new ArrayList<String>();
			attributes = TextFileStore.readLines(FVA.fcUserPath);
			// The first line of the file at fcUserPath is compared with md5Hash of the entry, so
			// the file must hold the hash.
			if (attributes.get(0).equals(
					FVA.md5Hash(entered))) {
				// matched
				if (CF.isSearchOnBoot(activity) && !activity.hasShownGuide) {
					activity.hasShownGuide = true;
					activity.openSearch();
				}

				return;
			} else {
				// not what was entered
				activity.finish();
				return;
			}
		} catch (Exception e) {
			StringBuilder st = new StringBuilder();
			st.append("n2");
			st.append(e.toString());
		}
		activity.finish();

	}

}
