/*
 * Relays a leaderboard-metadata result to a metadata listener, passing the status code and the
 * result's leaderboards through unchanged.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener;

class LeaderboardMetadataLoadedCallback implements com.google.android.gms.common.api.a.c<Leaderboards.LeaderboardMetadataResult> {
    final GamesClient gamesClient;
    final OnLeaderboardMetadataLoadedListener leaderboardMetadataLoadedListener;

    LeaderboardMetadataLoadedCallback(final GamesClient gamesClient2, final OnLeaderboardMetadataLoadedListener leaderboardMetadataLoadedListener) {
        this.gamesClient = gamesClient2;
        this.leaderboardMetadataLoadedListener = leaderboardMetadataLoadedListener;
    }

    /**
     * Reads the status code into a local first, then makes one listener call with it and the
     * leaderboards. Nothing is checked, so a null listener throws when a result arrives.
     */
    @Override
    public void a(Leaderboards.LeaderboardMetadataResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.leaderboardMetadataLoadedListener.onLeaderboardMetadataLoaded(statusCode, result.getLeaderboards());
    }
}
