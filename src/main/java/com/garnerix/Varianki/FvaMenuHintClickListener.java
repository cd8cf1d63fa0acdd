/*
 * Hides the menu view with the nm_o animation when the clicked view's id is menuHint. Clicks from
 * views with any other id do nothing.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FvaMenuHintClickListener implements View.OnClickListener {
	final FVA activity;

	FvaMenuHintClickListener(FVA fva) {
		activity = fva;
	}

	public final void onClick(View v) {
		switch (v.getId()) {

		case R.id.menuHint:
			Animation a = AnimationUtils.loadAnimation(activity,
					R.anim.nm_o);
			activity.menuView.startAnimation(a);
			activity.menuView.setVisibility(View.INVISIBLE);
			break;

		}
	}
}
