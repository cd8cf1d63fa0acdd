/*
 * Converts a score-submission result into the listener's SubmitScoreResult type and delivers it,
 * with the status code, to a score listener.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

class ScoreSubmittedCallback implements com.google.android.gms.common.api.a.c<Leaderboards.SubmitScoreResult> {
    final GamesClient gamesClient;
    final OnScoreSubmittedListener scoreSubmittedListener;

    ScoreSubmittedCallback(final GamesClient gamesClient2, final OnScoreSubmittedListener scoreSubmittedListener) {
        this.gamesClient = gamesClient2;
        this.scoreSubmittedListener = scoreSubmittedListener;
    }

    @Override
    public void a(Leaderboards.SubmitScoreResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        // Rebuild the listener's result type from the raw score data
        final DataHolder scoreData = result.getScoreData().dx();
        // A fresh SubmitScoreResult is built around the data holder on every call.
        final SubmitScoreResult submitScoreResult = new SubmitScoreResult(scoreData);
        // The listener is called only after the wrapping succeeds, so an exception from the
        // conversion means no notification at all.
        this.scoreSubmittedListener.onScoreSubmitted(statusCode, submitScoreResult);
    }
}
