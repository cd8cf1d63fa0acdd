package com.garnerix.Varianki;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stores the card ATCA has built, on its own thread: the line "id,book,,tags,front,back,," (the
 * id is ATCA.timestamp, which also names the card's pictures) goes to the top of cards.txt and of
 * FVA's lists, so the main screen shows it next; books.txt is rebuilt from the screen's book
 * records as EA's save does. The task then posts itself to ATCA's handler, which closes the
 * screen.
 */
final class SaveCardTask implements Runnable {
	final ATCA activity;
	private final String topText;
	private final String backText;
	private boolean stored = false;

	SaveCardTask(ATCA atca, String top, String back) {
		activity = atca;
		topText = top;
		backText = back;
	}

	public final void run() {
		if (stored) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				FVA.showToastText("1 " + activity.getString(R.string.msg_added), Toast.LENGTH_SHORT);
				activity.finish();
			}
			return;
		}
		String tags = FVA.normalizeText(activity.tagsEditText.getText().toString());
		if (tags.equals(" "))
			tags = "";
		tags = tags.replaceAll(FVA.lineSeparator, "<br>");
		String line = ATCA.timestamp + "," + activity.selectedGroupId + ",," + tags + ","
				+ topText + "," + backText + ",,";
		while (FVA.loaderThread.isAlive());
		FVA.cardLines.add(0, line);
		FVA.sessionCards.add(0, line);
		FVA.visibleCards.add(0, line);
		String[] fields = FVA.splitString(line, ",");
		FVA.cardIds.add(0, fields[0]);
		FVA.cardGroupIds.add(0, fields[1]);
		FVA.cardStars.add(0, fields[2]);
		FVA.cardNotes.add(0, fields[3]);
		FVA.cardFronts.add(0, fields[4]);
		FVA.cardBacks.add(0, fields[5]);
		FVA.cardReviewCounts.put(fields[0], 0);
		++FVA.cardCount;
		FVA.cardIndex = 0;

		FVA.groupLines = new ArrayList<String>();
		FVA.groupLines.add("0,");
		for (String record : activity.groupRecords) {
			if (!"".equals(FVA.splitString(record, ",")[1]))
				FVA.groupLines.add(record);
		}
		ATCA.clearGroupRecords(activity);
		Collections.sort(FVA.groupLines, new NameComparator(this));
		FVA.groupNames.clear();
		for (String record : FVA.groupLines) {
			String[] keyValue = FVA.splitString(record, ",");
			FVA.groupNames.put(keyValue[0], keyValue[1]);
		}

		TextFileStore store = new TextFileStore();
		store.writeLines(FVA.cardLines, FVA.cardsFilePath);
		store.writeLines(FVA.groupLines, FVA.groupsFilePath);
		stored = true;
		activity.handler.post(this);
	}
}
