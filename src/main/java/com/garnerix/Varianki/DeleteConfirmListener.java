/*
 * Batch delete of the cards checked in TV's grid. onClick shows an uncancelable spinner and starts
 * this same object on a new thread. run edits FVA's shared card lists and files off the UI thread,
 * then posts back through TV's handler to close the spinner and finish TV. The seven per-card FVA
 * lists are removed from at the same index, so they stay aligned.
 */
package com.garnerix.Varianki;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

final class DeleteConfirmListener implements DialogInterface.OnClickListener, Runnable {
	private final TV owner;
	private Handler handler;
	DeleteConfirmListener(TV tv) {
		owner = tv;
	}
	/**
	 * Deletes the checked cards (owner.pendingDeletes) on another thread behind a spinner.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		owner.progressDialog = new ProgressDialog(owner);
		owner.progressDialog.setMessage(owner.getString(R.string.msg_processing));
		owner.progressDialog.setIndeterminate(true);
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.show();
		// The handler is read here, on the UI thread, for run to post its result to.
		handler = owner.handler;
		new Thread(this).start();
	}
	/**
	 * Removes the cards from the session lists, cards.txt and the visible list, deletes their
	 * images, then closes the grid with the deleted message.
	 */
	public final void run() {
		// Works from a copy, so later changes to pendingDeletes do not reach this loop.
		final ArrayList<String> ids = new ArrayList<String>(owner.pendingDeletes);
		try {
			// Waits for the loader thread before the session lists are edited; an interrupted or
			// failed wait goes on anyway.
			FVA.loaderThread.join();
		} catch (Exception e) {
		}
		// Walks backward so that a removal does not shift the indexes still to be visited.
		for (int i = FVA.sessionCards.size() - 1; i >= 0; i--) {
			if (ids.contains(FVA.cardIds.get(i))) {
				FVA.sessionCards.remove(i);
				FVA.cardIds.remove(i);
				FVA.cardGroupIds.remove(i);
				FVA.cardNotes.remove(i);
				FVA.cardStars.remove(i);
				FVA.cardFronts.remove(i);
				FVA.cardBacks.remove(i);
				--FVA.cardCount;
			}
		}
		removeLines(FVA.cardLines, ids);
		removeLines(FVA.visibleCards, ids);
		new TextFileStore().writeLines(FVA.cardLines, FVA.cardsFilePath);
		for (String cardId : ids) {
			FVA.cardReviewCounts.remove(cardId);
			for (String path : new String[] { FVA.imageDirPath + cardId + ".jpg", FVA.imageDirPath + cardId + "b.jpg" }) {
				new File(path).delete();
				try {
					FVA.deleteMediaByPath(owner.getContentResolver(), path);
				} catch (Exception e) {
				}
			}
		}
		// Keeps the index in range: with 5 cards at index 4, deleting 2 sets it to 2, and deleting
		// all of them sets it to 0.
		if (FVA.cardIndex >= FVA.sessionCards.size()) {
			FVA.cardIndex = Math.max(0, FVA.sessionCards.size() - 1);
		}
		handler.post(new Runnable() {
			public void run() {
				if (owner.progressDialog != null) {
					owner.progressDialog.dismiss();
				}
				FVA.showToastResource(R.string.msg_deleted, Toast.LENGTH_SHORT);
				owner.finish();
			}
		});
	}

	// A card line starts with the card id and a comma
	private static void removeLines(ArrayList<String> lines, ArrayList<String> ids) {
		for (int i = lines.size() - 1; i >= 0; i--) {
			String line = lines.get(i);
			// Math.max keeps substring from throwing on a line that has no comma.
			if (ids.contains(line.substring(0, Math.max(0, line.indexOf(','))))) {
				lines.remove(i);
			}
		}
	}
}
