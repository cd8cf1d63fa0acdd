// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.leaderboard.SubmitScoreResult:
// a submitted score as a listener gets it, read from the submission's DataHolder.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataHolder;

public final class SubmitScoreResult {
	private final int statusCode;

	public SubmitScoreResult(DataHolder dataHolder) {
		statusCode = dataHolder.getStatusCode();
	}

	public int getStatusCode() {
		return statusCode;
	}
}
