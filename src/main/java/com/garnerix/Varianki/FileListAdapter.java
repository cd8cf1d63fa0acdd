/*
 * Lists strings in the platform's one-line item layout, with 16 sp text and 20 pixels of left
 * padding on each row.
 */
package com.garnerix.Varianki;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class FileListAdapter extends ArrayAdapter<String>
{
    FileListAdapter(FLV filelistview, Context context)
    {
    	super(context, android.R.layout.simple_list_item_1);
    	fileList = filelistview;
    }

	public final View getView(int position, View convertView, ViewGroup parent)
	{
	    // The cast relies on simple_list_item_1 being a single TextView.
	    TextView view = (TextView)super.getView(position, convertView, parent);
	    view.setTextSize(16.0F);
	    view.setPadding(20, 0, 0, 0);
	    return view;
	}

    final FLV fileList;
}
