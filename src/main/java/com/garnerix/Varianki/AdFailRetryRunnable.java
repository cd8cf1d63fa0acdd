/*
 * UI-thread task that shows the loader's fallbackType banner after a failed ad request.
 */
package com.garnerix.Varianki;

final class AdFailRetryRunnable implements Runnable {
	final CyberAgentAdCallback callback;
	
	AdFailRetryRunnable(CyberAgentAdCallback adCallback) {
		callback = adCallback;
	}
	
	@Override
	public final void run() {
		callback.parent.showAdType(callback.parent.fallbackType);
	}
}
