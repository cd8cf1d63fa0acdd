/*
 * Click listener that passes each click on its view to its TV owner's confirmDelete.
 */
package com.garnerix.Varianki;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	private final TV owner;
	DeleteClickListener(TV tv) {
		owner = tv;
	}
	public final void onClick(View v) {
		owner.confirmDelete();
	}
	
}
