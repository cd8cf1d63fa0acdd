package com.garnerix.Varianki;

import android.content.DialogInterface;

/**
 * "Yes" to taking the back: the next picture becomes the back of the card just stored.
 */
final class ConfirmYesListener implements DialogInterface.OnClickListener {
	private final CSV view;

	ConfirmYesListener(CSV view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.enableBackMode();
		view.resumePreview();
	}
}
