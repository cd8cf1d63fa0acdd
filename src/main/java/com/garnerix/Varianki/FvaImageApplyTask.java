/*
 * Puts the loaded frontDrawable into the current page's front image view, but only while
 * isLoadingFront is still set.
 */
package com.garnerix.Varianki;

final class FvaImageApplyTask implements Runnable {
	final FvaImageLoadTask loader;

	FvaImageApplyTask(FvaImageLoadTask task) {
		loader = task;
	}

	public final void run() {
		if (loader.activity.isLoadingFront) {
			FVA.frontImageViews[FVA.pageIndex]
					.setImageDrawable(loader.activity.frontDrawable);
		}
	}
}
