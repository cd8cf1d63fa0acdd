/*
 * Keeps a context, the vender value, a target TextView and a Handler on the constructing thread,
 * then starts a VendorRequestTask thread at once. That task fills result and posts
 * ResultDisplayTask through the handler.
 */
package com.garnerix.Varianki;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

final class VendorLinkBinder {
	Context context;
	Handler handler;
	String vender = "";
	TextView textView;
	String result = "";
	VendorLinkBinder(Context context, String vendor, TextView textView) {
		this.context = context;
		this.vender = vendor;
		this.textView = textView;
		// new Handler() binds to the constructing thread's Looper, so ResultDisplayTask later runs
		// on that thread.
		handler = new Handler();
		new Thread(new VendorRequestTask(this)).start();
	}
}
