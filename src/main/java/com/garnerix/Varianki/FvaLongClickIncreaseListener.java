/*
 * Long press sets the shared swipe offset to 50. Returning false leaves the press unconsumed, so a
 * click can still follow.
 */
package com.garnerix.Varianki;

import android.view.View;

final class FvaLongClickIncreaseListener implements View.OnLongClickListener {
	final FVA activity;

	FvaLongClickIncreaseListener(FVA fva) {
		activity = fva;
	}

	public final boolean onLongClick(View v) {
		FVA.swipeOffset = 50;
		return false;
	}
}
