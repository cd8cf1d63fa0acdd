/*
 * Runs after FvaDeleteCardTask if a progress dialog exists: dismisses it, hides the menu, shows a
 * deleted toast, clamps cardIndex and redraws the cards.
 */
package com.garnerix.Varianki;

import android.widget.Toast;

final class FvaDeleteCardDoneTask implements Runnable {
	final FvaDeleteCardTask task;

	FvaDeleteCardDoneTask(FvaDeleteCardTask deleteTask) {
		task = deleteTask;
	}

	public final void run() {
		if (task.activity.progressDialog != null) {
			task.activity.progressDialog.dismiss();
			task.activity.hideMenu();
			FVA.showToastResource(R.string.msg_deleted,
					Toast.LENGTH_SHORT);
			
			// With 5 cards left and index 5, the index moves to 4. An empty list resets it to 0.
			if (FVA.sessionCards.size() == 0) {
				FVA.cardIndex = 0;
			} else if (FVA.cardIndex >= FVA.sessionCards
					.size()) {
				FVA.cardIndex -= 1;
			}
			task.activity.refreshCards();
			
		}
	}
}
