/*
 * Relays an achievement-update result to an achievement listener, passing the status code and
 * achievement id through with no mapping or filtering.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;

class AchievementUpdatedCallback implements com.google.android.gms.common.api.a.c<Achievements.UpdateAchievementResult> {
    final GamesClient gamesClient;
    final OnAchievementUpdatedListener achievementUpdatedListener;

    AchievementUpdatedCallback(final GamesClient gamesClient2, final OnAchievementUpdatedListener achievementUpdatedListener2) {
        this.gamesClient = gamesClient2;
        this.achievementUpdatedListener = achievementUpdatedListener2;
    }

    /**
     * Calls the listener once with the integer status code and the achievement id, unmapped, so a
     * code of 0 arrives as 0.
     */
    @Override
    public void a(Achievements.UpdateAchievementResult result) {
        final int statusCode = result.getStatus().getStatusCode();
        this.achievementUpdatedListener.onAchievementUpdated(statusCode, result.getAchievementId());
    }
}
