/*
 * Opens the link of a house image ad: a click parses linkurls[index] and starts an ACTION_VIEW
 * intent from the loader's activity, so the array and index must come from the same showImageAd
 * call.
 */
package com.garnerix.Varianki;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
	final AdBannerLoader parent;
	private final String[] linkurls;
	private final int index;

	AdClickListener(AdBannerLoader loader, String[] urls, int linkIndex) {
		parent = loader;
		linkurls = urls;
		index = linkIndex;
	}
	
	@Override
	public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkurls[index]));
        parent.activity.startActivity(intent);
	}
}
