// Stand-in for Google Play games services (cannot be had here):
// com.google.android.gms.games.leaderboard.ScoreSubmissionData:
// the data of a submitted score; dx() is the obfuscated name that hands out its DataHolder.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataHolder;

public final class ScoreSubmissionData {
	private final DataHolder dataHolder;

	public ScoreSubmissionData(DataHolder holder) {
		dataHolder = holder;
	}

	public DataHolder dx() {
		return dataHolder;
	}
}
