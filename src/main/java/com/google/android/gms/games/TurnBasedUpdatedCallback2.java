/*
 * Passes the status code and match from a match-update result to an updated listener, the same as
 * the first updated callback.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdatedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

class TurnBasedUpdatedCallback2 implements com.google.android.gms.common.api.a.c<TurnBasedMultiplayer.UpdateMatchResult> {
    final GamesClient gamesClient;
    final OnTurnBasedMatchUpdatedListener turnBasedMatchUpdatedListener;

    TurnBasedUpdatedCallback2(final GamesClient gamesClient2, final OnTurnBasedMatchUpdatedListener turnBasedMatchUpdatedListener2) {
        this.gamesClient = gamesClient2;
        this.turnBasedMatchUpdatedListener = turnBasedMatchUpdatedListener2;
    }

    /**
     * Each result yields exactly one listener call, and a status code of 0 arrives as 0, with no
     * mapping between the two.
     */
    @Override
    public void a(TurnBasedMultiplayer.UpdateMatchResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.turnBasedMatchUpdatedListener.onTurnBasedMatchUpdated(statusCode, result.getMatch());
    }
}
