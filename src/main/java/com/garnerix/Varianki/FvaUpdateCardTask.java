/*
 * Writes a new mark into the card at an index on a worker thread. It rebuilds the card's line and
 * replaces it in cardLines. After loaderThread stops, it sets the line in sessionCards and the
 * mark in cardStars, rewrites the cards file and posts FvaUpdateCardDoneTask.
 */
package com.garnerix.Varianki;

final class FvaUpdateCardTask implements Runnable {
	private final int index;
	private final String mark;
	final FVA activity;

	FvaUpdateCardTask(FVA fva, int i, String mark) {
		activity = fva;
		index = i;
		this.mark = mark;
	}

	public final void run() {

		// write to file
		int count = FVA.cardLines.size();
		String cardId = FVA.cardIds.get(index);
		// The line is id, group, mark, note, front and back, ending in two commas. For card 7 with
		// mark * this gives 7,0,*,n,a,b,,.
		StringBuilder b = new StringBuilder();
		b.append(cardId);
		b.append(",");
		b.append(FVA.cardGroupIds.get(index));
		b.append(",");
		b.append(mark);
		b.append(",");
		b.append(FVA.cardNotes.get(index));
		b.append(",");
		b.append(FVA.cardFronts.get(index));
		b.append(",");
		b.append(FVA.cardBacks.get(index));
		b.append(",");
		b.append(",");
		String modified = b.toString();
		for (int i = 0; i < count; ++i) {
			if (FVA.cardLines.get(i).startsWith(cardId.concat(","))) {
				try {
					FVA.cardLines.set(i, modified);
				} catch (IndexOutOfBoundsException e) {
					// nothing
				}
				break;
			}
		}

		// Waiting here lets the loader finish filling sessionCards and cardStars before the same
		// index is overwritten.
		while (FVA.loaderThread.isAlive()) {
			// wait until loader is finished
		}

		try {
			FVA.sessionCards.set(index,
					modified);
		} catch (IndexOutOfBoundsException e) {
			// nothing
		}

		try {
			FVA.cardStars.set(index, mark);
		} catch (IndexOutOfBoundsException e) {
			// nothing
		}

		new TextFileStore().writeLines(FVA.cardLines,
				FVA.cardsFilePath);

		activity.refreshHandler.post(new FvaUpdateCardDoneTask(this, mark));
	}
}
