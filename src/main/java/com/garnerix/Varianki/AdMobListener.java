/*
 * Reacts to AdView banner events. Only a load failure has an effect: it switches the loader to
 * code 99, the two-image house ad, not to fallbackType.
 */
package com.garnerix.Varianki;

import com.google.android.gms.ads.AdListener;

final class AdMobListener extends AdListener {
	final AdBannerLoader parent;
	
	AdMobListener(AdBannerLoader loader) {
		parent = loader;
	}
	
	@Override
	public final void onAdClosed() {
		// do nothing
	}
	
	@Override
	public final void onAdFailedToLoad(int errorCode) {
		parent.showAdType(99);
	}
	
	@Override
	public final void onAdLeftApplication() {
		// do nothing
	}
	
	@Override
	public final void onAdLoaded() {
		// do nothing
	}
	
	@Override
	public final void onAdOpened() {
		// do nothing
	}
}
