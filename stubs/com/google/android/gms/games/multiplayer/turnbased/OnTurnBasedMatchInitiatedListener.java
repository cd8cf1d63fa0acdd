// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchInitiatedListener:
// told the status code and the match of an initiation.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataHolder;

public interface OnTurnBasedMatchInitiatedListener {
	void onTurnBasedMatchInitiated(int statusCode, DataHolder match);
}
