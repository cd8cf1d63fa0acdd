package com.garnerix.Varianki;

import android.widget.ScrollView;

/** runnable class to reset scroll to the top */
final class ScrollToTopRunnable implements Runnable {
	final ATCA activity;
	/**	reference to the scroll view to be reset	*/
	private final ScrollView scrollView;
	ScrollToTopRunnable(ATCA context, ScrollView scroll) {
		activity = context;
		scrollView = scroll;
	}
	/**
	 * Resets both axes, so any horizontal scroll is lost too.
	 */
	public final void run() {
		scrollView.scrollTo(0, 0);
	}
}
