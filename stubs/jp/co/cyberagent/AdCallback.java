// Stand-in for the AMoAd SDK's jp.co.cyberagent.AdCallback, which cannot be had here: the callbacks
// of an AMoAdView, called off the UI thread.
package jp.co.cyberagent;

public interface AdCallback {
	void didFailToReceiveAdWithError();

	void didReceiveAd();

	void didReceiveEmptyAd();
}
