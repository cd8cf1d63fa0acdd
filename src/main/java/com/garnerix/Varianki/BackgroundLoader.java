/*
 * Starts a ContentFetchTask for the url on its own thread. The Handler is bound to the
 * constructing thread, and content starts empty.
 */
package com.garnerix.Varianki;

import android.app.Activity;
import android.os.Handler;

final class BackgroundLoader
{
    String content = "";
    Activity activity;
    Handler handler;

    BackgroundLoader(Activity activity, String url)
    {
    	super();
        this.activity = activity;
        handler = new Handler();
        (new Thread(new ContentFetchTask(this, url))).start();
    }
}
