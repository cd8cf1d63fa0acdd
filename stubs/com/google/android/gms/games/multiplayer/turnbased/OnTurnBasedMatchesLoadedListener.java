// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchesLoadedListener:
// told the status code and the matches of a load.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataHolder;

public interface OnTurnBasedMatchesLoadedListener {
	void onTurnBasedMatchesLoaded(int statusCode, DataHolder matches);
}
