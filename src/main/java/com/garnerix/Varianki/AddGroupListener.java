package com.garnerix.Varianki;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * ATCA's add-book button: adds "id,name" with the current time as id, unless the name is blank or
 * already used, and selects the new book.
 */
final class AddGroupListener implements DialogInterface.OnClickListener {
	final ATCA activity;

	AddGroupListener(ATCA atca) {
		activity = atca;
	}

	/**
	 * The typed book name, or null when it is blank or already used (the latter with a toast).
	 */
	static String newName(ATCA activity) {
		String name = FVA.normalizeText(activity.groupNameInput.getText().toString());
		for (String record : activity.groupRecords) {
			if (name.equals(FVA.splitString(record, ",")[1])) {
				FVA.showToastResource(R.string.err_alreadyexisted, Toast.LENGTH_SHORT);
				return null;
			}
		}
		return name.equals("") || name.equals(" ") ? null : name;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String name = newName(activity);
		if (name != null) {
			activity.selectedGroupId = String.valueOf(System.currentTimeMillis());
			activity.groupIdByName.put(name, activity.selectedGroupId);
			activity.groupRecords.add(activity.selectedGroupId + "," + name);
			activity.groupAdapter.add(name);
			activity.groupSpinner.setAdapter(activity.groupAdapter);
			activity.groupSpinner.setSelection(activity.groupAdapter.getCount() - 1, true);
		}
	}
}
