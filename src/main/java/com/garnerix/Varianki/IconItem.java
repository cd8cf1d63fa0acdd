package com.garnerix.Varianki;

/** class to encapsulate icon and name in image list menu */
public final class IconItem {
	private int imageResId;
	private String name;
	/**
	 * Pairs a display name with a drawable resource id for an IconListAdapter row.
	 */
	IconItem(String name, int image) {
		this.name = name;
		this.imageResId = image;
	}
	public final int getImageResId(){
		return imageResId;
	}
	public final String getName(){
		return name;
	}
}
