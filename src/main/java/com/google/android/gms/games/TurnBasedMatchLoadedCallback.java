/*
 * Relays a single-match load result to a match-loaded listener as the status code plus the loaded
 * match.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchLoadedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class TurnBasedMatchLoadedCallback implements com.google.android.gms.common.api.a.c<TurnBasedMultiplayer.LoadMatchResult> {
    final GamesClient gamesClient;
    final OnTurnBasedMatchLoadedListener turnBasedMatchLoadedListener;

    TurnBasedMatchLoadedCallback(final GamesClient gamesClient2, final OnTurnBasedMatchLoadedListener turnBasedMatchLoadedListener2) {
        this.gamesClient = gamesClient2;
        this.turnBasedMatchLoadedListener = turnBasedMatchLoadedListener2;
    }

    /**
     * Calls the listener once with the integer code and the match as returned. A code of 0 arrives
     * as 0, and a null listener throws when a result comes in.
     */
    @Override
    public void a(TurnBasedMultiplayer.LoadMatchResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.turnBasedMatchLoadedListener.onTurnBasedMatchLoaded(statusCode, result.getMatch());
    }
}
