/*
 * Adds a new group from the dialog's name box to the editor. A name already used by any group is
 * refused with a toast, and an empty name is ignored. Otherwise a new "id,name" line is stored and
 * the spinner selects it.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Iterator;

final class AddItemClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        boolean nameExists = false;
        String groupName = FVA.normalizeText(editActivity.groupNameBox.getText().toString());
        String groupLine;
        for (Iterator iterator = editActivity.groups.iterator(); iterator.hasNext();)
        {
            groupLine = (String)iterator.next();
            // Every line is checked, even after a match, and the comparison is case-sensitive.
            if (groupName.equals(FVA.splitString(groupLine, ",")[1]))
                nameExists = true;
        }

		if (nameExists)
		{
			FVA.showToastResource(R.string.err_alreadyexisted, Toast.LENGTH_SHORT);
		}
		else if (!groupName.equals("") && !groupName.equals(" "))
		{
			// The current time in milliseconds becomes the group id. For example, 1234567890123
			// with "Verbs" gives the line "1234567890123,Verbs".
			long l = System.currentTimeMillis();
			editActivity.groupId = new StringBuilder(String.valueOf(l)).toString();
			groupLine = (new StringBuilder(String.valueOf(l))).append(",").append(groupName).toString();
			editActivity.groupIdsByName.put(groupName, editActivity.groupId);
			editActivity.groups.add(groupLine);
			editActivity.groupAdapter.add(groupName);
			editActivity.groupSpinner.setAdapter(editActivity.groupAdapter);
			// add appends, so the last position is the new name.
			editActivity.groupSpinner.setSelection(editActivity.groupAdapter.getCount() - 1, true);
		}
    }

    AddItemClickListener(EA editActivity)
    {
    	super();
        this.editActivity = editActivity;
    }

    final EA editActivity;
}
