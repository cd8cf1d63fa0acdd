// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchCanceledListener:
// told the status code and the id of a canceled match.
package com.google.android.gms.games.multiplayer.turnbased;

public interface OnTurnBasedMatchCanceledListener {
	void onTurnBasedMatchCanceled(int statusCode, String matchId);
}
