package com.garnerix.Varianki;

import android.view.View;

final class ThumbClickListener implements View.OnClickListener {
	private final TV.CardAdapter adapter;
	ThumbClickListener(TV.CardAdapter cardAdapter) {
		adapter = cardAdapter;
	}
	/**
	 * The thumbnail id is its grid position: that card becomes the current one and the grid
	 * closes, so the main screen shows it when it resumes.
	 */
	public final void onClick(View v) {
		FVA.cardIndex = v.getId();
		((TV) adapter.context).finish();
	}
}
