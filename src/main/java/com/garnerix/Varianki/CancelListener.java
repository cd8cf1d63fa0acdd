/*
 * Releases the file chooser's list view when its dialog is cancelled; the click handler does
 * nothing. Each constructor sets one of the two references and leaves the other null.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class CancelListener
    implements android.content.DialogInterface.OnCancelListener, android.content.DialogInterface.OnClickListener
{

    public final void onCancel(DialogInterface dialog)
    {
    	// This works only for a listener built with a FileChooserDialog, because the TV
    	// constructor leaves chooser null.
    	chooser.fileListView.release();
    }

    CancelListener(FileChooserDialog chooserDialog)
    {
    	super();
        chooser = chooserDialog;
        owner = null;
    }

    final FileChooserDialog chooser;

	private final TV owner;
	CancelListener(TV tv) {
		chooser = null;
		owner = tv;
	}
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}
}
