/*
 * Dialog click listener that calls closeProgram on the TA it was built with, whatever button was
 * pressed.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class CloseListener implements DialogInterface.OnClickListener {
	private final TA owner;
    CloseListener(TA ta) {
    	owner=ta;
    }
    public final void onClick(DialogInterface dialog, int whichButton) {       
    	owner.closeProgram();
    }
}
