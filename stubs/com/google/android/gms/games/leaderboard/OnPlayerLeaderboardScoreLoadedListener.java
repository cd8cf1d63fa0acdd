// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.leaderboard.OnPlayerLeaderboardScoreLoadedListener:
// told the status code and the player's score of a load.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataHolder;

public interface OnPlayerLeaderboardScoreLoadedListener {
	void onPlayerLeaderboardScoreLoaded(int statusCode, DataHolder score);
}
