/*
 * Clears the selected group. Its "id,name" line keeps the id but loses the name, the name is
 * removed from the map and the adapter, and the spinner goes back to its first entry.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

final class DeleteItemClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        editActivity.groupNameBox.setText("");
        // groupId and groupName must match an existing line, since indexOf otherwise returns -1
        // and set throws. SaveEditRunnable later skips lines that have an empty name.
        editActivity.groups.set(editActivity.groups.indexOf(editActivity.groupId.concat(",").concat(editActivity.groupName)), (new StringBuilder(String.valueOf(editActivity.groupId))).append(",").toString());
        editActivity.groupIdsByName.remove(editActivity.groupName);
        editActivity.groupAdapter.remove(editActivity.groupName);
		editActivity.groupSpinner.setSelection(0, true);
    }

    DeleteItemClickListener(EA editActivity)
    {
    	super();
        this.editActivity = editActivity;
    }

    final EA editActivity;
}
