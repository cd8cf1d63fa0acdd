/*
 * Relays a single player's leaderboard-score result to a player-score listener as a status code
 * plus that one score.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.OnPlayerLeaderboardScoreLoadedListener;

class PlayerLeaderboardScoreLoadedCallback implements com.google.android.gms.common.api.a.c<Leaderboards.LoadPlayerScoreResult> {
    final GamesClient gamesClient;
    final OnPlayerLeaderboardScoreLoadedListener playerLeaderboardScoreLoadedListener;

    PlayerLeaderboardScoreLoadedCallback(final GamesClient gamesClient2, final OnPlayerLeaderboardScoreLoadedListener playerLeaderboardScoreLoadedListener) {
        this.gamesClient = gamesClient2;
        this.playerLeaderboardScoreLoadedListener = playerLeaderboardScoreLoadedListener;
    }

    /**
     * Reads the status code first, then calls the listener once with it and the score. Neither
     * value is checked, so the listener must handle whatever the result returns.
     */
    @Override
    public void a(Leaderboards.LoadPlayerScoreResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.playerLeaderboardScoreLoadedListener.onPlayerLeaderboardScoreLoaded(statusCode, result.getScore());
    }
}
