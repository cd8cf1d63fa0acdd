// Stand-in for the i-mobile SDK's jp.co.imobile.android.AdRequestResult, which cannot be had here:
// the outcome an AdViewRequestListener is handed with its AdView.
package jp.co.imobile.android;

public final class AdRequestResult {
	AdRequestResult() {
	}
}
