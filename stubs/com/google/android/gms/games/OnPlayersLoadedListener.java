// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.OnPlayersLoadedListener:
// told the status code and the players of a load.
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataHolder;

public interface OnPlayersLoadedListener {
	void onPlayersLoaded(int statusCode, DataHolder players);
}
