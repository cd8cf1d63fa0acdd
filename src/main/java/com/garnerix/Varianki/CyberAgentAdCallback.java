package com.garnerix.Varianki;

import jp.co.cyberagent.AdCallback;

/**
 * Callback for the AMoAdView banner: on a failed request or an empty ad it hands a retry runnable
 * to runOnUiThread, which then shows the loader's fallbackType banner; a received ad is ignored.
 */
final class CyberAgentAdCallback implements AdCallback {
	final AdBannerLoader parent;
	
	CyberAgentAdCallback(AdBannerLoader loader) {
		parent = loader;
	}
	
	@Override
	public final void didFailToReceiveAdWithError() {
		parent.activity.runOnUiThread(new AdFailRetryRunnable(this));
	}
	
	@Override
	public final void didReceiveAd() {
		// do nothing
	}
	
	@Override
	public final void didReceiveEmptyAd() {
		parent.activity.runOnUiThread(new AdEmptyRetryRunnable(this));
	}
}
