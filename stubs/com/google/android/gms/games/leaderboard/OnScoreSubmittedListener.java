// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.leaderboard.OnScoreSubmittedListener:
// told the status code and the result of a score submission.
package com.google.android.gms.games.leaderboard;

public interface OnScoreSubmittedListener {
	void onScoreSubmitted(int statusCode, SubmitScoreResult result);
}
