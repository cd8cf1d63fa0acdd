package com.garnerix.Varianki;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture from CAV. A front becomes a new card: its image is <id>.jpg, its line goes to the top
 * of cards.txt and the dialog offers the back. In back mode the picture is <id>b.jpg of the card
 * just stored, and fronts follow again.
 */
final class PictureCallback implements Camera.PictureCallback {
	private final CSV view;

	PictureCallback(CSV view) {
		this.view = view;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		boolean front = !view.backMode;
		try {
			if (FVA.forcedTimestamp != 0) {
				// A retake from the replace dialog overwrites that card's side and ends the camera.
				storePicture(data, FVA.imageDirPath + FVA.forcedTimestamp + (FVA.isFrontCapture ? "" : "b") + ".jpg");
				FVA.forcedTimestamp = 0;
				view.finishWithMessage(view.context.getString(R.string.msg_successfullyretaken));
				return;
			}
			if (front) {
				view.lastShotTime = FVA.nextFreeTimestamp(System.currentTimeMillis());
			}
			storePicture(data, FVA.imageDirPath + view.lastShotTime + (front ? "" : "b") + ".jpg");
			if (front) {
				addCard(view.lastShotTime);
				view.messageDialog.show();
			} else {
				view.skipBackAndResume();
			}
		} catch (Exception e) {
			FVA.showToastResource(R.string.err_default_io, Toast.LENGTH_LONG);
			camera.startPreview();
		}
		ready(view);
	}

	/**
	 * The shutter is free again and the next picture focuses anew.
	 */
	static void ready(CSV view) {
		CAV.capturing = false;
		CAV.focusing = false;
		CAV.shutterButton.setImageDrawable(view.context.getResources().getDrawable(R.drawable.sht));
	}

	/**
	 * Writes the JPEG data to path, scaled to the card size as the other picture sources are.
	 */
	static void storePicture(byte[] data, String path) throws IOException {
		File file = new File(path);
		FileOutputStream raw = new FileOutputStream(file);
		try {
			raw.write(data);
		} finally {
			raw.close();
		}
		Bitmap bitmap = FVA.decodeScaledBitmap(file);
		if (bitmap == null) {
			file.delete();
			throw new IOException("not an image: " + path);
		}
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
	}

	/**
	 * The new card's line (id, current book, six empty fields) goes to the top of cards.txt and
	 * of the main screen's lists, as the main screen adds a camera card.
	 */
	private static void addCard(long id) {
		String newCardData = id + "," + FVA.currentGroupId + "," + ",,,,,";
		FVA.cardLines.add(0, newCardData);
		new TextFileStore().writeLines(FVA.cardLines, FVA.cardsFilePath);
		while (FVA.loaderThread != null && FVA.loaderThread.isAlive());
		FVA.sessionCards.add(0, newCardData);
		++FVA.cardCount;
		String[] cardFields = FVA.splitString(newCardData, ",");
		FVA.cardIds.add(0, cardFields[0]);
		FVA.cardGroupIds.add(0, cardFields[1]);
		FVA.cardStars.add(0, cardFields[2]);
		FVA.cardNotes.add(0, cardFields[3]);
		FVA.cardFronts.add(0, cardFields[4]);
		FVA.cardBacks.add(0, cardFields[5]);
		FVA.cardIndex = 0;
		FVA.cardReviewCounts.put(cardFields[0], 0);
		FVA.visibleCards.add(0, newCardData);
	}
}
