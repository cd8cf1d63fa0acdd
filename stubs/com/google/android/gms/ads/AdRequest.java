// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdRequest, which cannot be had
// here: an ad request, built by its Builder.
package com.google.android.gms.ads;

public final class AdRequest {
	/** The error code an AdListener gets when no ad came. */
	public static final int ERROR_CODE_NO_FILL = 3;

	AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
