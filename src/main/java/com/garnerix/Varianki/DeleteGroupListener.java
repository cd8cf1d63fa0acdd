package com.garnerix.Varianki;

import android.content.DialogInterface;

/**
 * ATCA's delete-book button: the record is blanked to "id," (save drops it), the name leaves the
 * spinner and the first entry is selected.
 */
final class DeleteGroupListener implements DialogInterface.OnClickListener {
	final ATCA activity;

	DeleteGroupListener(ATCA atca) {
		activity = atca;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.groupNameInput.setText("");
		String id = activity.selectedGroupId;
		activity.groupRecords.set(activity.groupRecords.indexOf(id + "," + activity.groupName), id + ",");
		activity.groupIdByName.remove(activity.groupName);
		activity.groupAdapter.remove(activity.groupName);
		activity.groupSpinner.setSelection(0, true);
	}
}
