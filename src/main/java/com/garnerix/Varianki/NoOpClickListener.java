/*
 * A dialog click listener that does nothing; it only keeps the editor it was created for.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class NoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    NoOpClickListener(EA editActivity)
    {
    	super();
    	this.editActivity = editActivity;
    }
    
    final EA editActivity;
}
