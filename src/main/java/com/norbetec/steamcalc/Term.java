/*
 * Represents one calculation term in one of two forms: a free value with an optional unit list, or
 * a choice from an ItemList. isItemList decides which form getValue reads, and the unit and item
 * accessors assume the matching list is set. Changing the unit index passes the old and new index
 * and the current value to the shared USteamHelper.convertUnit, then stores its result. An error
 * flag is kept for callers to set and clear.
 */
package com.norbetec.steamcalc;

public class Term {
	private final int mPIdx;
	private String mLabel;
	private String mDefaultValue;
	private final String mHelp;
	private String mCurrentValue;
	private UnitList mUnits;
	private ItemList mItems;
	private boolean mError;
	
	/**
	 * mDefaultValue stays null here, because defaultValue only seeds the current value;
	 * setDefaultValue must be called before getDefaultValue returns anything.
	 */
	public Term(int pIdx, String label, String help, String defaultValue, UnitList unit) {
		mPIdx = pIdx;
		mLabel = label;
		mHelp = help;
		mCurrentValue = defaultValue;
		mUnits = unit;
		mItems = null;
		mError = false;
	}
	
	/**
	 * Item-list form: mUnits is null, so the unit methods throw NullPointerException, while
	 * getValue reads the list's current label.
	 */
	public Term(int pIdx, String label, String help, ItemList items) {
		mPIdx = pIdx;
		mLabel = label;
		mHelp = help;
		mCurrentValue = null;
		mUnits = null;
		mItems = items;
		mError = false;
	}
	
	public int getPIdx() {
		return mPIdx;
	}
	
	public String getLabel() {
		return mLabel;
	}
	
	public void setLabel(String label) {
		mLabel = label;
	}
	
	public String getHelp() {
		return mHelp;
	}
	
	public String getValue() {
		if(isItemList()) {
			return mItems.getCurrentItemString();
		} else {
			return mCurrentValue;
		}
	}
	
	public void setValue(String value) {
		mCurrentValue = value;
	}
	
	public String getDefaultValue() {
		return mDefaultValue;
	}
	
	public void setDefaultValue(String value) {
		mDefaultValue = value;
	}
	
	public String[] getUnitArray() {
		return mUnits.getUnitArray();
	}
	
	public int getDefaultUnitIndex() {
		return mUnits.getDefaultIndex();
	}
	
	/**
	 * Reads the old index before switching. For example, moving from unit 0 to unit 2 calls
	 * convertUnit(id, 0, 2, value) and replaces mCurrentValue with the returned string.
	 */
	public void setCurrentUnitIndex(int index) {
		int current = mUnits.getCurrentIndex();
		mUnits.setCurrentIndex(index);
		mCurrentValue = USteamHelper.getInstance().convertUnit(
				mUnits.getId(), current, index, mCurrentValue);
	}
	
	public int getCurrentUnitIndex() {
		return mUnits.getCurrentIndex();
	}
	
	public String getUnitLabel() {
		return mUnits.getCurrent().label;
	}
	
	public int getUnitId() {
		return mUnits.getId();
	}
	
	public String[] getItemArray() {
		return mItems.getItemArray();
	}
	
	public int getDefaultItemIndex() {
		return mItems.getDefaultIndex();
	}
	
	public void setCurrentItemIndex(int index) {
		mItems.setCurrentIndex(index);
	}
	
	public int getCurrentItemIndex() {
		return mItems.getCurrentIndex();
	}
	
	public boolean isItemList() {
		return (mItems != null);
	}
	
	public boolean isValue() {
		return (mItems == null);
	}
	
	/**
	 * A term with no unit list and a term whose unit list reports itself disabled both count as
	 * having no unit.
	 */
	public boolean hasUnit() {
		return (mUnits != null) ? mUnits.isEnabled() : false;
	}
	
	public boolean hasError() {
		return mError;
	}
	
	public void clearError() {
		mError = false;
	}
	
	public void setError() {
		mError = true;
	}
	
	ItemList getItemList() {
		return mItems;
	}
	
	/**
	 * A null argument keeps the old list, so this method cannot switch a term back to value form.
	 */
	void setItemList(ItemList items) {
		if (items != null) {
			mItems = items;
		}
	}
	
	/**
	 * Prints "none" for whichever list is absent, so the method works for both forms.
	 */
	@Override
	public String toString() {
		return String.format("label:%s, cur:%s, def:%s, unit:%s, item:%s",
								mLabel, mCurrentValue, mDefaultValue, 
								(mUnits != null) ? mUnits.getCurrentIndex() : "none",
								(mItems != null) ? mItems.getCurrentItemString() : "none");
	}
}
