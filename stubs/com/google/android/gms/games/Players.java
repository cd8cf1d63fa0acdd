// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.Players:
// the result of loading players.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface Players {
	final class LoadPlayersResult {
		private final Status status;
		private final DataHolder players;

		public LoadPlayersResult(Status status, DataHolder players) {
			this.status = status;
			this.players = players;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getPlayers() {
			return players;
		}
	}
}
