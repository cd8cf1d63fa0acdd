/*
 * Relays a multi-match load result to a matches listener as the status code plus the whole matches
 * object from the result.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchesLoadedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class TurnBasedMatchesLoadedCallback implements com.google.android.gms.common.api.a.c<TurnBasedMultiplayer.LoadMatchesResult> {
    final GamesClient gamesClient;
    final OnTurnBasedMatchesLoadedListener turnBasedMatchesLoadedListener;

    TurnBasedMatchesLoadedCallback(final GamesClient gamesClient2, final OnTurnBasedMatchesLoadedListener turnBasedMatchesLoadedListener2) {
        this.gamesClient = gamesClient2;
        this.turnBasedMatchesLoadedListener = turnBasedMatchesLoadedListener2;
    }

    /**
     * The matches object is passed on as one value, not split or copied here, with the status code
     * read just before it.
     */
    @Override
    public void a(TurnBasedMultiplayer.LoadMatchesResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.turnBasedMatchesLoadedListener.onTurnBasedMatchesLoaded(statusCode, result.getMatches());
    }
}
