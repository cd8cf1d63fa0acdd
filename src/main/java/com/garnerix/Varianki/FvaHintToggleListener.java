/*
 * Long press toggles the menu view. A hidden menu is made visible and animated in with nm_i. A
 * shown menu is animated with nm_o and set invisible. Returning true consumes the press, so no
 * click follows.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FvaHintToggleListener implements View.OnLongClickListener {
	final FVA activity;

	FvaHintToggleListener(FVA fva) {
		activity = fva;
	}

	public final boolean onLongClick(View v) {
		if (!(activity.menuView.isShown())) { // we're hidden
			activity.menuView.setVisibility(View.VISIBLE);
			Animation a = AnimationUtils
					.loadAnimation(activity, R.anim.nm_i);
			activity.menuView.startAnimation(a);
		} else {
			Animation a = AnimationUtils
					.loadAnimation(activity, R.anim.nm_o);
			activity.menuView.startAnimation(a);
			activity.menuView.setVisibility(View.INVISIBLE);
		}
		return true;
	}
}
