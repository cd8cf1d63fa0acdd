// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchLeftListener:
// told the status code and the match that was left.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataHolder;

public interface OnTurnBasedMatchLeftListener {
	void onTurnBasedMatchLeft(int statusCode, DataHolder match);
}
