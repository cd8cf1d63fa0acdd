/*
 * Relays a leave-match result to a left listener as the status code and the match object from the
 * result.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchLeftListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class TurnBasedLeftCallback implements com.google.android.gms.common.api.a.c<TurnBasedMultiplayer.LeaveMatchResult> {
    final GamesClient gamesClient;
    final OnTurnBasedMatchLeftListener turnBasedMatchLeftListener;

    TurnBasedLeftCallback(final GamesClient gamesClient2, final OnTurnBasedMatchLeftListener turnBasedMatchLeftListener2) {
        this.gamesClient = gamesClient2;
        this.turnBasedMatchLeftListener = turnBasedMatchLeftListener2;
    }

    /**
     * Every result triggers one listener call, whatever its status, so the listener must inspect
     * the code itself. The code is read into a local first.
     */
    @Override
    public void a(TurnBasedMultiplayer.LeaveMatchResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.turnBasedMatchLeftListener.onTurnBasedMatchLeft(statusCode, result.getMatch());
    }
}
