package com.garnerix.Varianki;

import android.content.DialogInterface;

final class CancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    /**
     * Cancelling also dismisses the dialog, so DismissListener releases the list view a second
     * time.
     */
    public final void onCancel(DialogInterface dialoginterface)
    {
    	chooser.fileListView.release();
    }

    CancelListener(FileChooserDialog filechooserdialog)
    {
    	super();
        chooser = filechooserdialog;
    }

    final FileChooserDialog chooser;
}
