/*
 * Relays a match-cancel result to a cancel listener as the status code and the id of the canceled
 * match.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchCanceledListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class TurnBasedCanceledCallback implements com.google.android.gms.common.api.a.c<TurnBasedMultiplayer.CancelMatchResult> {
    final GamesClient gamesClient;
    final OnTurnBasedMatchCanceledListener turnBasedMatchCanceledListener;

    TurnBasedCanceledCallback(final GamesClient gamesClient2, final OnTurnBasedMatchCanceledListener turnBasedMatchCanceledListener2) {
        this.gamesClient = gamesClient2;
        this.turnBasedMatchCanceledListener = turnBasedMatchCanceledListener2;
    }

    /**
     * Reads the status code first, then hands it with the match id to the listener in one call. No
     * code is filtered, so failures reach the listener too.
     */
    @Override
    public void a(TurnBasedMultiplayer.CancelMatchResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.turnBasedMatchCanceledListener.onTurnBasedMatchCanceled(statusCode, result.getMatchId());
    }
}
