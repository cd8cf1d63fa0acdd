/*
 * Relays a score-load result to a scores listener with three values: the status code, the
 * leaderboard, and its scores.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

class LeaderboardScoresLoadedCallback implements com.google.android.gms.common.api.a.c<Leaderboards.LoadScoresResult> {
    final GamesClient gamesClient;
    final OnLeaderboardScoresLoadedListener leaderboardScoresLoadedListener;

    LeaderboardScoresLoadedCallback(final GamesClient gamesClient2, final OnLeaderboardScoresLoadedListener leaderboardScoresLoadedListener) {
        this.gamesClient = gamesClient2;
        this.leaderboardScoresLoadedListener = leaderboardScoresLoadedListener;
    }

    /**
     * Each of the three getters is called once, status first, and the listener is called once. No
     * value is checked for null before the call.
     */
    @Override
    public void a(Leaderboards.LoadScoresResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.leaderboardScoresLoadedListener.onLeaderboardScoresLoaded(statusCode, result.getLeaderboard(), result.getScores());
    }
}
