package com.garnerix.Varianki;

import android.content.DialogInterface;

/**
 * ATCA's picture source dialog: item 0 is the camera, item 1 the gallery (2910 with a crop when
 * the setting asks for it, else 29000).
 */
final class SourceChoiceListener implements DialogInterface.OnClickListener {
	final ATCA activity;

	SourceChoiceListener(ATCA atca) {
		activity = atca;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ATCA.takePicture(activity);
		} else if (which == 1) {
			ATCA.pickImage(activity, CF.isCropToImport(activity) ? 2910 : 29000);
		}
	}
}
