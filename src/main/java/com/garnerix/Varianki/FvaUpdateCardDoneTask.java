/*
 * Runs after FvaUpdateCardTask. It re-enables the status button and shows nv_iss for a non-empty
 * mark or nv_is for an empty one. It then redraws the cards and requests garbage collection.
 */
package com.garnerix.Varianki;

final class FvaUpdateCardDoneTask implements Runnable {
	private final String mark;
	final FvaUpdateCardTask task;

	FvaUpdateCardDoneTask(FvaUpdateCardTask updateTask, String mark) {
		task = updateTask;
		this.mark = mark;
	}

	public final void run() {
		task.activity.cardStatusButton.setEnabled(true);
		int resId = R.drawable.nv_is;
		if (!"".equals(mark)) {
			resId = R.drawable.nv_iss;
		}
		task.activity.cardStatusButton.setImageDrawable(task.activity
				.getResources().getDrawable(resId));
		task.activity.refreshCards();
		System.gc();
	}
}
