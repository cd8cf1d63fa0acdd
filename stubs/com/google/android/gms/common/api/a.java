// Stand-in for Google Play services' obfuscated class com.google.android.gms.common.api.a, which
// cannot be had here: it holds c, the callback that a finished API call hands its result to.
package com.google.android.gms.common.api;

public final class a {
	private a() {
	}

	/** Receives the result R of a finished API call. */
	public interface c<R> {
		void a(R result);
	}
}
