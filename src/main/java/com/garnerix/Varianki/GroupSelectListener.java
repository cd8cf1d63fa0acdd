/*
 * Runs on each spinner selection, reading the shown name and looking up its id in groupIdByName.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps ATCA's groupName and selectedGroupId in step with the book spinner.
 */
final class GroupSelectListener implements AdapterView.OnItemSelectedListener {
	final ATCA activity;

	GroupSelectListener(ATCA atca) {
		activity = atca;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.groupName = activity.groupSpinner.getSelectedItem().toString();
		// A name missing from groupIdByName gives a null id.
		activity.selectedGroupId = activity.groupIdByName.get(activity.groupName);
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		// With nothing selected, both fields take fixed values, so they no longer name the book
		// that was selected before.
		activity.selectedGroupId = "0";
		activity.groupName = "";
	}
}
