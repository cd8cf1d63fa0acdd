/*
 * Dialog button handler that calls CF.hideGuide with the slide listener's outer object only when
 * the checkbox is checked at the moment of the click.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class DontShowAgainListener implements DialogInterface.OnClickListener {
	final FVA.SlideAnimationListener parent;
	private final CheckBox box;

	DontShowAgainListener(FVA.SlideAnimationListener slideListener, CheckBox checkBox) {
		parent = slideListener;
		box = checkBox;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		if (box.isChecked()) {
			CF.hideGuide(parent.outer);
		}
	}
}
