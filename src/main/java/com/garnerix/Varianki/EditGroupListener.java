package com.garnerix.Varianki;

import android.content.DialogInterface;

/**
 * ATCA's change-book button: renames the selected book in place, keeping its id and its
 * position in the spinner. A blank or already used name changes nothing.
 */
final class EditGroupListener implements DialogInterface.OnClickListener {
	final ATCA activity;

	EditGroupListener(ATCA atca) {
		activity = atca;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String name = AddGroupListener.newName(activity);
		if (name != null) {
			String id = activity.selectedGroupId;
			activity.groupRecords.set(activity.groupRecords.indexOf(id + "," + activity.groupName), id + "," + name);
			activity.groupAdapter.insert(name, activity.groupAdapter.getPosition(activity.groupName));
			activity.groupAdapter.remove(activity.groupName);
			activity.groupIdByName.put(name, id);
			activity.groupName = activity.groupSpinner.getSelectedItem().toString();
			activity.selectedGroupId = activity.groupIdByName.get(activity.groupName);
		}
	}
}
