package com.garnerix.Varianki;

final class FvaPageImageApplyTask implements Runnable {
	final FvaPageImageLoadTask loader;
	private final int index;

	FvaPageImageApplyTask(FvaPageImageLoadTask task, int i) {
		loader = task;
		index = i;
	}

	public final void run() {
		if (FVA.cardIndex == index) {
			FVA.backImageViews[FVA.pageIndex]
					.setImageDrawable(loader.activity.backDrawable);
		}
	}
}
