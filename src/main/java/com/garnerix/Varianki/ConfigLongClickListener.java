package com.garnerix.Varianki;

import android.view.View;
import android.widget.AdapterView;

/** Hands a long press on a settings row to its preference when it takes long clicks (LCBP). */
final class ConfigLongClickListener implements AdapterView.OnItemLongClickListener {
	private final CF activity;
	ConfigLongClickListener(CF cf) {
		activity = cf;
	}
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof View.OnLongClickListener) {
			return ((View.OnLongClickListener) item).onLongClick(view);
		}
		return false;
	}
}
