/*
 * Listener for the IMBanner built in showAdType case 5: a failed request makes the loader show its
 * fallbackType banner, and every other event is ignored.
 */
package com.garnerix.Varianki;

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

final class InMobiBannerListener implements IMBannerListener {
	final AdBannerLoader parent;

	InMobiBannerListener(AdBannerLoader loader) {
		parent = loader;
	}
	
	@Override
	public final void onBannerInteraction(IMBanner banner, Map<String, String> params) {
		// do nothing
	}
	
	@Override
	public final void onBannerRequestFailed(IMBanner banner, IMErrorCode errCode) {
		new StringBuilder("inng").append(errCode);
		// When fallbackType is 5, a failure builds and requests a new IMBanner.
		parent.showAdType(parent.fallbackType);
	}
	
	@Override
	public final void onBannerRequestSucceeded(IMBanner banner) {
		// do nothing
	}
	
	@Override
	public final void onDismissBannerScreen(IMBanner banner) {
		// do nothing
	}
	
	@Override
	public final void onLeaveApplication(IMBanner banner) {
		// do nothing
	}
	
	@Override
	public final void onShowBannerScreen(IMBanner banner) {
		// do nothing
	}
}
