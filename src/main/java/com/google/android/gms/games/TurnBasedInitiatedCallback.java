/*
 * Relays a match-initiation result to an initiated listener as the status code and the resulting
 * match object.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchInitiatedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class TurnBasedInitiatedCallback implements com.google.android.gms.common.api.a.c<TurnBasedMultiplayer.InitiateMatchResult> {
    final GamesClient gamesClient;
    final OnTurnBasedMatchInitiatedListener turnBasedMatchInitiatedListener;

    TurnBasedInitiatedCallback(final GamesClient gamesClient2, final OnTurnBasedMatchInitiatedListener turnBasedMatchInitiatedListener2) {
        this.gamesClient = gamesClient2;
        this.turnBasedMatchInitiatedListener = turnBasedMatchInitiatedListener2;
    }

    /**
     * There is one listener call per result, status code first. The match is passed as the result
     * returns it, with no null check, so the listener must handle that case.
     */
    @Override
    public void a(TurnBasedMultiplayer.InitiateMatchResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.turnBasedMatchInitiatedListener.onTurnBasedMatchInitiated(statusCode, result.getMatch());
    }
}
