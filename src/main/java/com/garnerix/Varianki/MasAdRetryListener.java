/*
 * Listener for the MasAdView from showAdType case 2: only a failure to receive the first ad
 * switches to fallbackType; failed or received refreshed ads and received first ads are ignored.
 */
package com.garnerix.Varianki;

import mediba.ad.sdk.android.openx.MasAdListener;

final class MasAdRetryListener extends MasAdListener  {
	final AdBannerLoader parent;
	
	MasAdRetryListener(AdBannerLoader loader) {
		parent = loader;
	} 
	
	@Override
	public final void onFailedToReceiveAd() {
    	parent.showAdType(parent.fallbackType);
    }
    
    @Override
	public final void onFailedToReceiveRefreshedAd() {
		// do nothing
	}
	
    @Override
	public final void onReceiveAd() {
		// do nothing
	}
    
	@Override
	public final void onReceiveRefreshedAd() {
		// do nothing
	}
}
