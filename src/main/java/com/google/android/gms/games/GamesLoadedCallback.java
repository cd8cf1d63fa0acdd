/*
 * Relays a games-load result to a games listener as its status code plus the loaded games, read in
 * one expression.
 */
package com.google.android.gms.games;

class GamesLoadedCallback implements com.google.android.gms.common.api.a.c<GamesMetadata.LoadGamesResult> {
    final GamesClient gamesClient;
    final OnGamesLoadedListener gamesLoadedListener;

    GamesLoadedCallback(final GamesClient gamesClient2, final OnGamesLoadedListener gamesLoadedListener) {
        this.gamesClient = gamesClient2;
        this.gamesLoadedListener = gamesLoadedListener;
    }

    /**
     * The status code is read before the games, following Java's left-to-right argument
     * evaluation.
     */
    @Override
    public void a(GamesMetadata.LoadGamesResult loaderResult) {
        this.gamesLoadedListener.onGamesLoaded(loaderResult.getStatus().getStatusCode(), loaderResult.getGames());
    }
}
