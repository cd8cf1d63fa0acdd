/*
 * Renames the selected group to the normalized text in the name box. A name used by any group is
 * refused with a toast, and an empty name is ignored. Otherwise the group keeps its id, its line
 * and its adapter entry take the new name in place, and the editor's current name and id are read
 * back from the spinner.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Iterator;

final class EditItemClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        boolean isExisted = false;
        String stdGroupName = FVA.normalizeText(editActivity.groupNameBox.getText().toString());

        String groupItem = (new StringBuilder(String.valueOf(editActivity.groupId))).append(",").append(stdGroupName).toString();
        for (Iterator iterator = editActivity.groups.iterator(); iterator.hasNext();)
        {
            String groupLine = (String)iterator.next();
            // The group being renamed is checked too, so resubmitting its unchanged name shows the
            // "already existed" toast.
            if (stdGroupName.equals(FVA.splitString(groupLine, ",")[1]))
                isExisted = true;
        }

		if (isExisted)
		{
			FVA.showToastResource(R.string.err_alreadyexisted, Toast.LENGTH_SHORT);
		}
		else if (!stdGroupName.equals("") && !stdGroupName.equals(" "))
		{
			editActivity.groups.set(editActivity.groups.indexOf(editActivity.groupId.concat(",").concat(editActivity.groupName)), groupItem);
			int ix = editActivity.groupAdapter.getPosition(editActivity.groupName);
			// Inserting before removing keeps the spinner slot. With the old name at 2, the new
			// one goes to 2, the old shifts to 3, and then it is removed.
			editActivity.groupAdapter.insert(stdGroupName, ix);
			editActivity.groupAdapter.remove(editActivity.groupName);
			editActivity.groupIdsByName.put(stdGroupName, editActivity.groupId);
			// This reads back whatever the spinner now selects, so groupName and groupId follow
			// the adapter after the swap.
			editActivity.groupName = editActivity.groupSpinner.getSelectedItem().toString();
			editActivity.groupId = editActivity.groupIdsByName.get(editActivity.groupName);
		}
    }

    EditItemClickListener(EA editActivity)
    {
        super();
        this.editActivity = editActivity;
    }

    final EA editActivity;
}
