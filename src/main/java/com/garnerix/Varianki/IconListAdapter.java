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
	/**
	 * Keeps the caller's list itself, not a copy, so positions index straight into it.
	 */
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
	/**
	 * Item ids are list positions, so an item's id shifts when entries ahead of it are added or
	 * removed.
	 */
	public final long getItemId(int position) {
		return position;
	}
	/**
	 * Builds a new row on every call, with the icon left and the name right; convertView is not
	 * reused.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout localLinearLayout = new LinearLayout(context);
		localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		IconItem localIconItem = items.get(position);        
		ImageView localImageView = new ImageView(context);
		localImageView.setImageResource(localIconItem.getImageResId());
		// Padding values are raw pixels.
		localImageView.setPadding(20, 20, 20, 20);
		localLinearLayout.addView(localImageView, FVA.wrapParams);
		TextView localTextView= new TextView(context);
		localTextView.setText(localIconItem.getName());
		localTextView.setTextColor(Color.BLACK);
		localTextView.setTextSize(20f);
		localTextView.setPadding(0, 10, 10, 10);
		localLinearLayout.addView(localTextView, FVA.wrapParams);
		return localLinearLayout;
	}
}
