/*
 * Long press starts the TV activity in a new task when cardLines and sessionCards are both
 * non-empty, ignoring a failed start. Otherwise it shows a no-cards toast and requests garbage
 * collection. The press is consumed either way.
 */
package com.garnerix.Varianki;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class FvaLongClickOpenTvListener implements View.OnLongClickListener {
	final FVA activity;

	FvaLongClickOpenTvListener(FVA fva) {
		activity = fva;
	}

	public final boolean onLongClick(View v) {
		if (FVA.cardLines.size() > 0
				&& FVA.sessionCards.size() > 0) {
			try {
				Intent intent = new Intent(activity, TV.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
			}

		} else {
			FVA.showToastResource(R.string.msg_nocards,
					Toast.LENGTH_SHORT);
			System.gc();
		}
		return true;
	}
}
