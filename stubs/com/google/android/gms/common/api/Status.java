// Stand-in for Google Play services com.google.android.gms.common.api.Status, which cannot be had
// here: the status code of a finished API call.
package com.google.android.gms.common.api;

public final class Status {
	private final int statusCode;

	public Status(int code) {
		statusCode = code;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
