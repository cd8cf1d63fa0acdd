package com.garnerix.Varianki;

import android.view.View;
import android.widget.CheckBox;

final class CheckClickListener implements View.OnClickListener {
	private final TV.CardAdapter adapter;
	CheckClickListener(TV.CardAdapter cardAdapter) {
		adapter = cardAdapter;
	}
	/**
	 * The checkbox id is its grid position. The check goes to checkedItems and the card id to
	 * pendingDeletes, which are kept in step; the status shows how many are checked.
	 */
	public final void onClick(View v) {
		TV owner = (TV) adapter.context;
		int position = v.getId();
		boolean checked = ((CheckBox) v).isChecked();
		owner.checkedItems[position] = checked;
		String cardId = FVA.cardIds.get(position);
		owner.pendingDeletes.remove(cardId);
		if (checked) {
			owner.pendingDeletes.add(cardId);
		}
		int count = TV.countSelected(owner, adapter);
		owner.selectedStatus.setText(String.valueOf(count));
		owner.selectedStatus.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
