/*
 * Releases the file chooser's list view on every dismissal, including those FileChooserDialog
 * makes itself after a selection.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class DismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    public final void onDismiss(DialogInterface dialoginterface)
    {
    	chooser.fileListView.release();
    }

    DismissListener(FileChooserDialog filechooserdialog)
    {
    	super();
        chooser = filechooserdialog;
    }

    final FileChooserDialog chooser;
}
