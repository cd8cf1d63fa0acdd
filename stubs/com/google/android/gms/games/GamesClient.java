// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.GamesClient:
// the client whose calls the callbacks in this package answer; they only keep it.
package com.google.android.gms.games;

public final class GamesClient {
}
