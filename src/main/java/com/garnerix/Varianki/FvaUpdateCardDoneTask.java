package com.garnerix.Varianki;

final class FvaUpdateCardDoneTask implements Runnable {
	private final String text;
	final FvaUpdateCardTask task;

	FvaUpdateCardDoneTask(FvaUpdateCardTask updateTask, String t) {
		task = updateTask;
		text = t;
	}

	public final void run() {
		task.activity.cardStatusButton.setEnabled(true);
		int resId = R.drawable.nv_is;
		if (!"".equals(text)) {
			resId = R.drawable.nv_iss;
		}
		task.activity.cardStatusButton.setImageDrawable(task.activity
				.getResources().getDrawable(resId));
		task.activity.refreshCards();
		System.gc();
	}
}
