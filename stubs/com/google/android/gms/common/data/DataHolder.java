// Stand-in for Google Play services com.google.android.gms.common.data.DataHolder, which cannot be
// had here: the data a Play games call returns, with the status code it was loaded under.
package com.google.android.gms.common.data;

public final class DataHolder {
	private final int statusCode;

	public DataHolder(int code) {
		statusCode = code;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
