/*
 * Keeps the editor's current group in step with the spinner. A selection takes the name from the
 * selected item and the id by looking that name up in groupIdsByName. No selection resets to id
 * "0" with an empty name.
 */
package com.garnerix.Varianki;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
    	editActivity.groupName = editActivity.groupSpinner.getSelectedItem().toString();
    	editActivity.groupId = editActivity.groupIdsByName.get(editActivity.groupName);
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    	editActivity.groupId = "0";
    	editActivity.groupName = "";
    }

    SpinnerSelectionListener(EA editActivity)
    {
    	super();
    	this.editActivity = editActivity;
    }
    
    final EA editActivity;
}
