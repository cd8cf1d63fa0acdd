/*
 * Passes the status code and players from a players-load result to a players listener, the same as
 * the first players callback.
 */
package com.google.android.gms.games;

class PlayersLoadedCallback2 implements com.google.android.gms.common.api.a.c<Players.LoadPlayersResult> {
    final GamesClient gamesClient;
    final OnPlayersLoadedListener playersLoadedListener;

    PlayersLoadedCallback2(final GamesClient gamesClient2, final OnPlayersLoadedListener playersLoadedListener2) {
        this.gamesClient = gamesClient2;
        this.playersLoadedListener = playersLoadedListener2;
    }

    /**
     * The status is read before the players, following Java's left-to-right argument order.
     */
    @Override
    public void a(Players.LoadPlayersResult loaderResult) {
        this.playersLoadedListener.onPlayersLoaded(loaderResult.getStatus().getStatusCode(), loaderResult.getPlayers());
    }
}
