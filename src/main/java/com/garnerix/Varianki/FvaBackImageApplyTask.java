/*
 * Posted after FvaBackImageLoadTask finishes, and shows the loaded back only while the user is
 * still on that card.
 */
package com.garnerix.Varianki;

final class FvaBackImageApplyTask implements Runnable {
	final FvaBackImageLoadTask loader;
	private final int index;

	FvaBackImageApplyTask(FvaBackImageLoadTask task, int i) {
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
