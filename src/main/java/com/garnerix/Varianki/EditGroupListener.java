package com.garnerix.Varianki;

import android.content.DialogInterface;
import android.widget.Toast;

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
		String name = FVA.normalizeText(activity.groupNameInput.getText().toString());
		for (String record : activity.groupRecords) {
			if (name.equals(FVA.splitString(record, ",")[1])) {
				FVA.showToastResource(R.string.err_alreadyexisted, Toast.LENGTH_SHORT);
				return;
			}
		}
		if (!name.equals("") && !name.equals(" ")) {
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
