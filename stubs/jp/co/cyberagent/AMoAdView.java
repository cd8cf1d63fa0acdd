// Stand-in for the AMoAd SDK's jp.co.cyberagent.AMoAdView, which cannot be had here. No ad network
// is reached: requestFreshAd reports from a background thread, as the SDK's network thread does,
// that no ad came (didFailToReceiveAdWithError).
package jp.co.cyberagent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMoAdView extends FrameLayout {
	private AdCallback adCallback;
	private String sid;
	private int interval;

	public AMoAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(int millis) {
		interval = millis;
	}

	public void setSid(String siteId) {
		sid = siteId;
	}

	public void setCallback(AdCallback callback) {
		adCallback = callback;
	}

	public void requestFreshAd() {
		final AdCallback callback = adCallback;
		new Thread(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.didFailToReceiveAdWithError();
				}
			}
		}).start();
	}
}
