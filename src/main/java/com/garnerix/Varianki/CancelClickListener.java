/*
 * A dialog button listener whose click does nothing; it only keeps the activity it was built with.
 */
package com.garnerix.Varianki;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    CancelClickListener(Activity editActivity)
    {
    	super();
    	this.editActivity = editActivity;
    }
    
    final Activity editActivity;
}
