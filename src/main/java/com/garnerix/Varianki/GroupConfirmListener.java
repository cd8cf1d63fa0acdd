/*
 * On OK, turns SA's selectedGroupIds into the group button's label and closes the dialog. An empty
 * selection shows the no-group label. Otherwise each id adds one title: "0," gives the no-group
 * label and other ids give their field at index 1.
 */
package com.garnerix.Varianki;

import android.content.DialogInterface;

import java.util.ArrayList;

/** class to handle ok button in the group picker dialog */
final class GroupConfirmListener implements DialogInterface.OnClickListener {
	private final GroupPickerListener parent;
	GroupConfirmListener(GroupPickerListener pl) {
		parent = pl;
	}
	public final void onClick(DialogInterface dialog, int which) {
		if(parent.activity.selectedGroupIds.size() == 0){
			parent.activity.groupButton.setText(parent.activity.getString(R.string.ui_nogroup));
		}else{
		    //update button label with the group titles
			ArrayList<String> titles = new ArrayList<String>();
			for(String id : parent.activity.selectedGroupIds){
				// The all-groups id wins wherever it stands: titles collected so far are dropped,
				// the selection becomes "-1," alone and the loop stops.
				if("-1,".equals(id)){
					//All groups
    				titles = new ArrayList<String>();
					titles.add(parent.activity.getString(R.string.ui_allgroup));
					parent.activity.selectedGroupIds = new ArrayList<String>();
					parent.activity.selectedGroupIds.add("-1,");
					//quit here
					break;
				}else if("0,".equals(id)){
					titles.add(parent.activity.getString(R.string.ui_nogroup));
				}else{
					titles.add(FVA.splitString(id, ",")[1]);
				}
			}
		    // The titles are joined with single spaces into one label.
		    parent.activity.groupButton.setText(FVA.joinStrings(titles.toArray(new String[titles.size()]), " "));
		}
		parent.activity.dialog.dismiss();
	}
}
