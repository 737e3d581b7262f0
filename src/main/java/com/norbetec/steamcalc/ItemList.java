/*
 * Keeps an ordered list of Item entries with a current and a default position, and exposes their
 * labels as a string array. The list object passed to the constructor is stored, not copied, so
 * later changes through setItems affect the caller's list as well.
 */
package com.norbetec.steamcalc;

import java.util.ArrayList;

public class ItemList {
	private final int mId;
	private final ArrayList<Item> mItems;
	private int mDefaultIndex;
	private int mCurrentIndex;
	
	public ItemList(int id, ArrayList<Item> items, int defaultIndex) {
		this(id, items, defaultIndex, defaultIndex);
	}
	
	public ItemList(int id, ArrayList<Item> items, int defaultIndex, int currentIndex) {
		mId = id;
		mItems = items;
		mDefaultIndex = defaultIndex;
		mCurrentIndex = currentIndex;
	}
	
	public int getId() {
		return mId;
	} 
	
	/**
	 * Labels come out in list order, so array position i matches index i given to setCurrentIndex.
	 */
	public String[] getItemArray() {
		String[] arr = new String[mItems.size()];
				
		int i = 0;
		for(Item item : mItems)
			arr[i++] = item.label;
		
		return arr;
	}
	
	public String getCurrentItemString() {
		return getCurrentItem().label;
	}
	
	public Item getCurrentItem() {
		return mItems.get(mCurrentIndex);
	}
	
	/**
	 * No bounds check here; an out-of-range index only fails later, when getCurrentItem calls get.
	 */
	public void setCurrentIndex(int current) {
		mCurrentIndex = current;
	}
	
	public int getCurrentIndex() {
		return mCurrentIndex;
	}
	
	public void setDefaultIndex(int index) {
		mDefaultIndex = index;
	}
	
	public int getDefaultIndex() {
		return mDefaultIndex;
	}
	
	/**
	 * Refills the existing list in place; null is ignored, and the current and default indices are
	 * left unchanged.
	 */
	void setItems(ArrayList<Item> items) {
	    if (items != null) {
            mItems.clear();
            mItems.addAll(items);
	    }
	}
	
	public int size() {
		return mItems.size();
	}
}
