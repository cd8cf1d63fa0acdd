/*
 * A check box preference that, on a long click, opens the address held in the url_tts string
 * resource with a view intent, using the context saved by whichever constructor ran.
 */
package com.garnerix.Varianki;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

/*
 * A check box preference that opens the text-to-speech link on a long click
 */
public class LCBP extends CheckBoxPreference 
implements View.OnLongClickListener  {
	/**
	 * Needed by onLongClick to read the resource and start the activity.
	 */
	private Context context;

    public LCBP(Context context) {
        super(context, null);
        this.context = context;
    }
    
    public LCBP(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LCBP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public boolean onLongClick( View v ) {
        Uri uri = Uri.parse(context.getString(R.string.url_tts));
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        // Returning true marks the long click as handled.
        return true;
   }
}
