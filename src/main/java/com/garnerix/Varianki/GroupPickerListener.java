/*
 * Opens the group picker when the select-books button is clicked; clicks on other view ids do
 * nothing. It first builds SA's checkedGroups, in groupIds order, from what selectedGroupIds
 * already holds, so earlier choices show as ticked. It then shows a themed multi-choice dialog of
 * groupNames wired to GroupChoiceListener and GroupConfirmListener, which both reach SA through
 * this listener's activity field.
 */
package com.garnerix.Varianki;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

/** class to handle group selection */
final class GroupPickerListener implements View.OnClickListener {
	/**
	 * Shared with the two dialog listeners, which read and change SA's group lists through it.
	 */
	final SA activity;
	GroupPickerListener(SA sa) {
		activity = sa;
	}
	public final void onClick(View v) {
		switch(v.getId()) {
        case R.id.selectBooksButton :
        	//first set up flags for all the selected groups
        	//count entries in groupIds
            int nOptions = activity.groupIds.size();            
            activity.checkedGroups = new boolean[nOptions];
            for (int i = 0; i < nOptions; i++) {
            	// Item i is ticked only when groupIds[i] is selected; groupNames gives the labels,
            	// so each label matches its tick only if groupNames is in the same order as
            	// groupIds.
            	activity.checkedGroups[i] = activity.selectedGroupIds.contains(activity.groupIds.get(i));
            }
            AlertDialog.Builder largerDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.BookSelectAlertDialog));
            largerDialogBuilder.setTitle(activity.getString(R.string.label_select_group));           
            largerDialogBuilder.setMultiChoiceItems(activity.groupNames.toArray(new CharSequence[activity.groupNames.size()]), 
                activity.checkedGroups, new GroupChoiceListener(this));
            largerDialogBuilder.setPositiveButton("OK", new GroupConfirmListener(this));
            // Stored in SA so GroupConfirmListener can dismiss it.
            activity.dialog = largerDialogBuilder.create();
            activity.dialog.show();
        	break;
        default:
        	break;
		}
	}
}
