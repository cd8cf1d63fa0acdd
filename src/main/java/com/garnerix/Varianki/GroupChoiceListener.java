/*
 * Keeps the group picker's selection in SA as items are ticked: each change adds or removes
 * groupIds[which] in selectedGroupIds. Item 0 and the other items exclude each other, and the
 * other side is cleared both in the list view and in checkedGroups. The index which lines up with
 * groupIds and checkedGroups because GroupPickerListener builds both in groupIds order.
 */
package com.garnerix.Varianki;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

/** class to handle choices in the group picker dialog */
final class GroupChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final GroupPickerListener parent;
	GroupChoiceListener(GroupPickerListener pl) {
    	parent = pl;
	}
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if(isChecked){
			parent.activity.selectedGroupIds.add(parent.activity.groupIds.get(which));
			AlertDialog ad = (AlertDialog) dialog;
        	ListView lv = ad.getListView();
        	// Ticking item 0 clears every other item, and ticking any other item clears item 0, so
        	// the selection is either item 0 alone or only specific groups.
        	if(which == 0){
                //first is always "All" - uncheck rest
            	int groupCount = parent.activity.checkedGroups.length;
            	for(int i = 1; i < groupCount; i++){
                    lv.setItemChecked(i, false);
                    parent.activity.checkedGroups[i] = false;
                    parent.activity.selectedGroupIds.remove(parent.activity.groupIds.get(i));
            	}
        	}else{
                //all other groups selected - uncheck "All"
                lv.setItemChecked(0, false);
                parent.activity.checkedGroups[0] = false;
                parent.activity.selectedGroupIds.remove(parent.activity.groupIds.get(0));
        	}
		}else{
			// remove(Object) drops the first equal id from the selection.
			parent.activity.selectedGroupIds.remove(parent.activity.groupIds.get(which));
		}
 	}
}
