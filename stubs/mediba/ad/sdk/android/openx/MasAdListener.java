// Stand-in for the mediba ad SDK's mediba.ad.sdk.android.openx.MasAdListener, which cannot be had
// here: the callbacks of a MasAdView, each doing nothing unless overridden.
package mediba.ad.sdk.android.openx;

public abstract class MasAdListener {
	public void onFailedToReceiveAd() {
	}

	public void onFailedToReceiveRefreshedAd() {
	}

	public void onReceiveAd() {
	}

	public void onReceiveRefreshedAd() {
	}
}
