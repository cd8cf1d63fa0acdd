package com.garnerix.Varianki;

final class FvaCardLoaderThread extends Thread {

	@Override
	public final void run() {
		String[] track;
		int count = FVA.sessionCards.size();
		// fetch each strip from session and store into specific lists
		FVA.isReady = true;
		for (int i = 0; i < count && FVA.isReady; ++i) {
			track = FVA.splitString(
					FVA.sessionCards.get(i), ",");
			// 0card + , + 1group + , + 2star + , + 3note + , + 4side1 + , +
			// 5side2
			// use try/catch in case value doesn't exist in array, then replace
			// with default value; the last field is read first, so a short line
			// fails before any list grows and the lists stay aligned
			try {
				String side2 = track[5];
				FVA.cardIds.add(track[0]);
				FVA.cardGroupIds.add(track[1]);
				FVA.cardStars.add(track[2]);
				FVA.cardNotes.add(track[3]);
				FVA.cardFronts.add(track[4]);
				FVA.cardBacks.add(side2);
			} catch (Exception e) {
				FVA.cardIds.add(track[0]);
				FVA.cardGroupIds.add("0");
				FVA.cardStars.add("");
				FVA.cardNotes.add("error occurred");
				FVA.cardFronts.add("top");
				FVA.cardBacks.add("back");
			}

			try { // add review count with key = card Id
				FVA.cardReviewCounts.put(track[0], 0);
			} catch (Exception e) {
				FVA.cardReviewCounts.put("dummy", 0);
			}
		}

	}
}
