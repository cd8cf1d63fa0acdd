// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.achievement.Achievements:
// the result of updating an achievement.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.Status;

public interface Achievements {
	final class UpdateAchievementResult {
		private final Status status;
		private final String achievementId;

		public UpdateAchievementResult(Status status, String achievementId) {
			this.status = status;
			this.achievementId = achievementId;
		}

		public Status getStatus() {
			return status;
		}

		public String getAchievementId() {
			return achievementId;
		}
	}
}
