// Stand-in for the i-mobile SDK's jp.co.imobile.android.AdViewRequestListener, which cannot be had
// here: the callbacks of an AdView's ad request.
package jp.co.imobile.android;

public interface AdViewRequestListener {
	void onCompleted(AdRequestResult result, AdView adView);

	void onFailed(AdRequestResult result, AdView adView);
}
