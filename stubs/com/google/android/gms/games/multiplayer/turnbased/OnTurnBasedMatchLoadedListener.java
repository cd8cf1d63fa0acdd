// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchLoadedListener:
// told the status code and the match of a load.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataHolder;

public interface OnTurnBasedMatchLoadedListener {
	void onTurnBasedMatchLoaded(int statusCode, DataHolder match);
}
