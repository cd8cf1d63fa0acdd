/*
 * Dispatches the item menu by position: 0 clears isPaused and opens the editor, 1 shows the delete
 * dialog, 2 sends the card image and 3 speaks the visible side. Other positions do nothing.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;
import android.widget.Toast;

final class FvaItemMenuDialogListener implements
		DialogInterface.OnClickListener {
	final FVA activity;

	FvaItemMenuDialogListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(DialogInterface dialog, int which) {

		if (which == 0) { // edit item
			FVA.isPaused = false;
			activity.openEditor();
		} else if (which == 1) { // delete
			FVA.deleteDialog.show();
		} else if (which == 2) { // send
			activity.sendCardImage();
		} else if (which == 3) { // speak
			String textToSpeak = null;
			if (FVA.isFrontSide) {
				textToSpeak = FVA.cardFronts
						.get(FVA.cardIndex);
			} else {
				textToSpeak = FVA.cardBacks
						.get(FVA.cardIndex);
			}
			// Empty text, or text beginning with "http", is not spoken, and an error toast appears
			// instead.
			if (!(textToSpeak.length() > 0) || textToSpeak.startsWith("http")) {
				FVA.showToastResource(R.string.error_nothingread,
						Toast.LENGTH_SHORT);
			} else {
				activity.speakText(textToSpeak);
			}
		}
	}
}
