/*
 * Relays a players-load result to a players listener as its status code and the loaded players.
 */
package com.google.android.gms.games;

class PlayersLoadedCallback implements com.google.android.gms.common.api.a.c<Players.LoadPlayersResult> {
    final GamesClient gamesClient;
    final OnPlayersLoadedListener playersLoadedListener;

    /**
     * Assigning the listener before the client has no effect, since both fields are final and set
     * once.
     */
    PlayersLoadedCallback(final GamesClient gamesClient2, final OnPlayersLoadedListener playersLoadedListener) {
        this.playersLoadedListener = playersLoadedListener;
        this.gamesClient = gamesClient2;
    }

    @Override
    public void a(Players.LoadPlayersResult loaderResult) {
        this.playersLoadedListener.onPlayersLoaded(loaderResult.getStatus().getStatusCode(), loaderResult.getPlayers());
    }
}
