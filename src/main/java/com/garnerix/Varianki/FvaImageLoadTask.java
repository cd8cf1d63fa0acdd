/*
 * Loads a drawable from the path into frontDrawable, using the trs drawable on any exception. It
 * then posts FvaImageApplyTask to the resume handler.
 */
package com.garnerix.Varianki;

final class FvaImageLoadTask implements Runnable {
	private final String path;
	final FVA activity;

	FvaImageLoadTask(FVA fva, String p) {
		activity = fva;
		path = p;
	}

	public final void run() {
		try {
			activity.frontDrawable = FVA.downloadDrawable(path);
		} catch (Exception e) {
			activity.frontDrawable = activity.getResources().getDrawable(
					R.drawable.trs);
		}
		activity.resumeHandler.post(new FvaImageApplyTask(this));
	}
}
