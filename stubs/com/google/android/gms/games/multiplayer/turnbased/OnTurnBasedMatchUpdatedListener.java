// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdatedListener:
// told the status code and the match of an update.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataHolder;

public interface OnTurnBasedMatchUpdatedListener {
	void onTurnBasedMatchUpdated(int statusCode, DataHolder match);
}
