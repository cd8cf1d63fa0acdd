/*
 * A dialog button that readies FVA for a back image through prepareBackCapture and then starts a
 * gallery pick.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaGalleryBackDialogListener implements
		DialogInterface.OnClickListener {
	final FVA activity;

	FvaGalleryBackDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.prepareBackCapture();

		// pick image from gallery
		if (CF.isCropToImport(FVA.appContext)) {
			FVA.pickImageFromGallery(2910); // gallery+crop
		} else {
			FVA.pickImageFromGallery(29000); // from gallery
		}
	}
}
