/*
 * UI-thread task that shows the loader's fallbackType banner after an empty ad response.
 */
package com.garnerix.Varianki;

final class AdEmptyRetryRunnable implements Runnable {
	final CyberAgentAdCallback callback;
	
	AdEmptyRetryRunnable(CyberAgentAdCallback adCallback) {
		callback = adCallback;
	}
	
	@Override
	public final void run() {
		callback.parent.showAdType(callback.parent.fallbackType);
	}
}
