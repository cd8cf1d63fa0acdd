// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.leaderboard.Leaderboards:
// the results of the leaderboard calls.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Plain final classes that keep the Status and data given to their constructors; in Google Play
 * games services these results are interfaces built by the library, not constructed by callers.
 */
public interface Leaderboards {
	final class LeaderboardMetadataResult {
		private final Status status;
		private final DataHolder leaderboards;

		public LeaderboardMetadataResult(Status status, DataHolder leaderboards) {
			this.status = status;
			this.leaderboards = leaderboards;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getLeaderboards() {
			return leaderboards;
		}
	}

	final class LoadScoresResult {
		private final Status status;
		private final DataHolder leaderboard;
		private final DataHolder scores;

		public LoadScoresResult(Status status, DataHolder leaderboard, DataHolder scores) {
			this.status = status;
			this.leaderboard = leaderboard;
			this.scores = scores;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getLeaderboard() {
			return leaderboard;
		}

		public DataHolder getScores() {
			return scores;
		}
	}

	final class LoadPlayerScoreResult {
		private final Status status;
		private final DataHolder score;

		public LoadPlayerScoreResult(Status status, DataHolder score) {
			this.status = status;
			this.score = score;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getScore() {
			return score;
		}
	}

	final class SubmitScoreResult {
		private final Status status;
		private final ScoreSubmissionData scoreData;

		public SubmitScoreResult(Status status, ScoreSubmissionData scoreData) {
			this.status = status;
			this.scoreData = scoreData;
		}

		public Status getStatus() {
			return status;
		}

		public ScoreSubmissionData getScoreData() {
			return scoreData;
		}
	}
}
