// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.OnGamesLoadedListener:
// told the status code and the games of a load.
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataHolder;

public interface OnGamesLoadedListener {
	void onGamesLoaded(int statusCode, DataHolder games);
}
