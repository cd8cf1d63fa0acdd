// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.achievement.OnAchievementUpdatedListener:
// told the status code and the id of an updated achievement.
package com.google.android.gms.games.achievement;

public interface OnAchievementUpdatedListener {
	void onAchievementUpdated(int statusCode, String achievementId);
}
