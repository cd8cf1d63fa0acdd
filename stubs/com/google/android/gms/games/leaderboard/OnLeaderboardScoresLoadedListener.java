// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener:
// told the status code, the leaderboard and its scores of a load.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataHolder;

public interface OnLeaderboardScoresLoadedListener {
	void onLeaderboardScoresLoaded(int statusCode, DataHolder leaderboard, DataHolder scores);
}
