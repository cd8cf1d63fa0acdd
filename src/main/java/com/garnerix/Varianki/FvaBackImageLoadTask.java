/*
 * Loads a card's back image off the UI thread into FVA.backDrawable, then posts
 * FvaBackImageApplyTask with the card index to display it.
 */
package com.garnerix.Varianki;

final class FvaBackImageLoadTask implements Runnable {
	private final String path;
	private final int index;
	final FVA activity;

	FvaBackImageLoadTask(FVA fva, String path, int index) {
		activity = fva;
		this.path = path;
		this.index = index;
	}

	public final void run() {
		try {
			activity.backDrawable = FVA.downloadDrawable(path);
		} catch (Exception e) {
			activity.backDrawable = activity.getResources().getDrawable(
					R.drawable.trs);
		}
		activity.resumeHandler.post(new FvaBackImageApplyTask(this, index));
	}
}
