/*
 * Handles the list dialog for replacing a card image: item 0 opens the camera, item 1 starts a
 * gallery pick, and any other index does nothing.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaReplaceDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaReplaceDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.openCamera();
		} else if (which == 1) {

			// CF.isCropToImport picks the request code, as in the back prompts.
			if (CF.isCropToImport(FVA.appContext)) {
				FVA.pickImageFromGallery(2910); // from gallery
			} else {
				FVA.pickImageFromGallery(29000); // from gallery
			}

		}
	}
}
