package com.garnerix.Varianki;

import android.content.DialogInterface;

/**
 * "Later": the card keeps no back for now and the next picture is a new front.
 */
final class ConfirmLaterListener implements DialogInterface.OnClickListener {
	private final CSV view;

	ConfirmLaterListener(CSV view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.skipBackAndResume();
	}
}
