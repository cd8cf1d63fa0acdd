/*
 * A dialog button that readies FVA for a back image and then asks FVA to pick one from the
 * gallery.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class FvaPickBackDialogListener implements DialogInterface.OnClickListener {
	final FVA activity;

	FvaPickBackDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// pick image from gallery
		activity.prepareBackCapture();
		// The crop setting read from CF selects the request code passed to pickImageFromGallery.
		if (CF.isCropToImport(FVA.appContext)) {
			FVA.pickImageFromGallery(2910); // gallery+crop
		} else {
			FVA.pickImageFromGallery(29000); // from gallery
		}

	}
}
