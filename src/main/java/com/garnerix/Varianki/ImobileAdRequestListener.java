/*
 * Listener for the banner request in showAdType case 3: on failure it stops the failed AdView and
 * asks the loader for the fallbackType banner; completion is ignored.
 */
package com.garnerix.Varianki;

import jp.co.imobile.android.AdRequestResult;
import jp.co.imobile.android.AdView;
import jp.co.imobile.android.AdViewRequestListener;

final class ImobileAdRequestListener implements AdViewRequestListener {
	final AdBannerLoader parent;
	
	ImobileAdRequestListener(AdBannerLoader loader) {
		parent = loader;
	}
	
	@Override
	public final void onCompleted(AdRequestResult result, AdView adView) {
		// do nothing
	}
	
	@Override
	public final void onFailed(AdRequestResult result, AdView adView) {
		adView.stop();
		parent.showAdType(parent.fallbackType);
	}
}
