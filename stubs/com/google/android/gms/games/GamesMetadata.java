// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.GamesMetadata:
// the result of loading games.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface GamesMetadata {
	final class LoadGamesResult {
		private final Status status;
		private final DataHolder games;

		public LoadGamesResult(Status status, DataHolder games) {
			this.status = status;
			this.games = games;
		}

		public Status getStatus() {
			return status;
		}

		public DataHolder getGames() {
			return games;
		}
	}
}
