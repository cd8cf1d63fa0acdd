// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer:
// the results of the turn-based match calls.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Six result types as final classes holding the Status, match id or DataHolder passed to their
 * constructors; in Google Play games services they are interfaces the library builds, and a match
 * comes as a TurnBasedMatch, not a DataHolder.
 */
public interface TurnBasedMultiplayer {
	final class CancelMatchResult {
		private final Status status;
		private final String matchId;

		public CancelMatchResult(Status status, String matchId) {
			this.status = status;
			this.matchId = matchId;
		}

		public Status getStatus() {
			return status;
		}

		public String getMatchId() {
			return matchId;
		}
	}

	final class InitiateMatchResult {
		private final Status status;
		private final DataHolder match;

		public InitiateMatchResult(Status status, DataHolder match) {
			this.status = status;
			this.match = match;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getMatch() {
			return match;
		}
	}

	final class LeaveMatchResult {
		private final Status status;
		private final DataHolder match;

		public LeaveMatchResult(Status status, DataHolder match) {
			this.status = status;
			this.match = match;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getMatch() {
			return match;
		}
	}

	final class LoadMatchResult {
		private final Status status;
		private final DataHolder match;

		public LoadMatchResult(Status status, DataHolder match) {
			this.status = status;
			this.match = match;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getMatch() {
			return match;
		}
	}

	final class LoadMatchesResult {
		private final Status status;
		private final DataHolder matches;

		public LoadMatchesResult(Status status, DataHolder matches) {
			this.status = status;
			this.matches = matches;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getMatches() {
			return matches;
		}
	}

	final class UpdateMatchResult {
		private final Status status;
		private final DataHolder match;

		public UpdateMatchResult(Status status, DataHolder match) {
			this.status = status;
			this.match = match;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getMatch() {
			return match;
		}
	}
}
