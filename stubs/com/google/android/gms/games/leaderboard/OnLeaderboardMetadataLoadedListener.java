// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener:
// told the status code and the leaderboards of a load.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataHolder;

public interface OnLeaderboardMetadataLoadedListener {
	void onLeaderboardMetadataLoaded(int statusCode, DataHolder leaderboards);
}
