/*
 * Shows each IconItem of the given list as a horizontal row: its icon with 20 px padding on every
 * side, then its name in black 20 sp text. getView builds a new row on every call and never uses
 * convertView, so nothing carries over from a recycled row. The adapter keeps the caller's list
 * itself, not a copy, and getItemId is just the position.
 */
package com.garnerix.Varianki;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/** class to create a list of entities with icons and names */
public final class IconListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<IconItem> items;
	public IconListAdapter(Context context, ArrayList<IconItem> items){
		this.context = context;     
		this.items = items;         
	}
	public final int getCount() {
		return items.size();
	}
	public final Object getItem(int position) {
		return items.get(position);
	}
	public final long getItemId(int position) {
		return position;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		IconItem item = items.get(position);        
		ImageView icon = new ImageView(context);
		icon.setImageResource(item.getImageResId());
		icon.setPadding(20, 20, 20, 20);
		row.addView(icon, FVA.wrapParams);
		TextView label= new TextView(context);
		label.setText(item.getName());
		label.setTextColor(Color.BLACK);
		label.setTextSize(20f);
		// The label has no left padding; the icon's right padding already spaces it from the icon.
		label.setPadding(0, 10, 10, 10);
		row.addView(label, FVA.wrapParams);
		return row;
	}
}
