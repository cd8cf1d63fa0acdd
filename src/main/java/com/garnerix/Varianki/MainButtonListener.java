/*
 * On any button click, runs FVA.onDialogConfirmed and then FVA.afterDialogConfirmed on the
 * flashcard activity, in that order.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class MainButtonListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
		FVA.onDialogConfirmed(flashcardActivity);
		FVA.afterDialogConfirmed(flashcardActivity);
    }

    MainButtonListener(FVA flashcardactivity)
    {
    	super();
        flashcardActivity = flashcardactivity;
    }

    final FVA flashcardActivity;
}
