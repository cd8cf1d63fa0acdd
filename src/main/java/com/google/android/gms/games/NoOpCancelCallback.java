/*
 * Consumes a match-cancel result and drops it, so no listener is told of the outcome.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class NoOpCancelCallback implements com.google.android.gms.common.api.a.c<TurnBasedMultiplayer.CancelMatchResult> {
    final GamesClient gamesClient;

    NoOpCancelCallback(final GamesClient gamesClient) {
        this.gamesClient = gamesClient;
    }

    /**
     * The status and the match id are never read.
     */
    @Override
    public void a(TurnBasedMultiplayer.CancelMatchResult result) {
    }
}
