/*
 * Deletes the card at FVA.cardIndex on a worker thread, then posts FvaDeleteCardDoneTask to the
 * activity's main handler. It removes the card's line from cardLines and waits for loaderThread to
 * stop. It then removes the same index from sessionCards and each parallel list, drops the card
 * from visibleCards and cardReviewCounts, and rewrites the cards file. Last, it deletes the card's
 * two image files and their media-store rows.
 */
package com.garnerix.Varianki;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

final class FvaDeleteCardTask implements Runnable {
	final FVA activity;

	FvaDeleteCardTask(FVA fva) {
		activity = fva;
	}

	public final void run() {
		// delete card from stored card file
		int count = FVA.cardLines.size();
		// The id is read before any list shrinks, because every later step matches lines, files
		// and map keys by this id.
		String cardId = FVA.cardIds
				.get(FVA.cardIndex);
		for (int i = 0; i < count; ++i) {
			// Matching the id plus a comma keeps id 12 from matching a line for card 123. Only the
			// first match is removed.
			if (FVA.cardLines.get(i).startsWith(cardId.concat(","))) {
				FVA.cardLines.remove(i);
				break;
			}
		}

		// delete from current sessionCards
		while (FVA.loaderThread.isAlive()) {
			// wait for the loader thread to finish
		}
		// Removing one index from every list keeps the lists aligned. An out-of-range index stops
		// the removals at the first list that throws, and the exception is ignored.
		try {
			FVA.sessionCards.remove(FVA.cardIndex);
			--FVA.cardCount;
			FVA.cardIds.remove(FVA.cardIndex);
			FVA.cardGroupIds
					.remove(FVA.cardIndex);
			FVA.cardNotes.remove(FVA.cardIndex);
			FVA.cardStars
					.remove(FVA.cardIndex);
			FVA.cardFronts.remove(FVA.cardIndex);
			FVA.cardBacks.remove(FVA.cardIndex);

			count = FVA.visibleCards.size();
			for (int i = 0; i < count; ++i) {
				if (FVA.visibleCards.get(i).startsWith(cardId.concat(","))) {
					FVA.visibleCards.remove(i);
					break;
				}
			}
			FVA.cardReviewCounts.remove(cardId);
		} catch (IndexOutOfBoundsException e) {
		}

		// write to file
		new TextFileStore().writeLines(FVA.cardLines,
				FVA.cardsFilePath);

		// The two image files are <imageDirPath><id>.jpg and <imageDirPath><id>b.jpg, for example
		// 7.jpg and 7b.jpg for card 7.
		String path = FVA.imageDirPath + cardId + ".jpg";
		File del = new File(path);

		// delete disk-copy image file
		try {
			del.delete();
		} catch (SecurityException e) {
			StringBuilder st = new StringBuilder();
			st.append("security exception:");
			st.append(cardId);
		}

		String pathB = FVA.imageDirPath + cardId + "b"
				+ ".jpg";
		del = new File(pathB);

		// delete disk-copy image file
		try {
			del.delete();
		} catch (SecurityException e) {
			StringBuilder st = new StringBuilder();
			st.append("security exception:");
			st.append(cardId);
		}

		// delete from gallery
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };

		// Selects media rows whose DATA equals the file path. The first row's _ID is appended to
		// the content URI to delete that row.
		Cursor c = FVA.currentActivity.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, MediaStore.Images.Media.DATA + " = ?",
						new String[] { path }, null);

		if (!(c.getCount() == 0)) {
			if (c.moveToFirst()) {
				long id = c.getLong(c
						.getColumnIndex(MediaStore.Images.Media._ID));
				Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						.buildUpon();
				Uri uri = ContentUris.appendId(builder, id).build();
				FVA.currentActivity.getContentResolver().delete(
						uri, null, null);
			}
		}
		c.close();

		Cursor cB = FVA.currentActivity.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, MediaStore.Images.Media.DATA + " = ?",
						new String[] { pathB }, null);

		if (!(cB.getCount() == 0)) {
			if (cB.moveToFirst()) {
				long id = cB.getLong(cB
						.getColumnIndex(MediaStore.Images.Media._ID));
				Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						.buildUpon();
				Uri uri = ContentUris.appendId(builder, id).build();
				FVA.currentActivity.getContentResolver().delete(
						uri, null, null);
			}
		}
		cB.close();

		activity.mainHandler.post(new FvaDeleteCardDoneTask(this)); // notify

	}
}
