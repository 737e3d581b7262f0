/*
 * Unit choices for one term, with a default and a current selection index. The three-argument
 * constructor starts both indices at the same value; getCurrent reads the unit at the current
 * index, and isEnabled reports whether a list was supplied at all.
 */
package com.norbetec.steamcalc;

import java.util.ArrayList;

public class UnitList {
	/**
	 * Term id this list belongs to.
	 */
	private final int mId;
	private final ArrayList<Unit> mUnits;
	private int mDefaultIndex;
	private int mCurrentIndex;

	public UnitList(int id, ArrayList<Unit> units, int index) {
		this(id, units, index, index);
	}

	public UnitList(int id, ArrayList<Unit> units, int defaultIndex, int currentIndex) {
		mId = id;
		mUnits = units;
		mDefaultIndex = defaultIndex;
		mCurrentIndex = currentIndex;
	}
	
	public boolean isEnabled() {
		return (mUnits != null);
	}

	public int getId() {
		return mId;
	}

	public String[] getUnitArray() {
		// Labels keep list order, so an index in the returned array matches the unit's position.
		String[] labels = new String[mUnits.size()];
		int i = 0;
		for (Unit unit : mUnits)
			labels[i++] = unit.label;
		return labels;
	}
	
	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public Unit getCurrent() {
		return mUnits.get(mCurrentIndex);
	}
	
	public void setDefaultIndex(int index) {
		mDefaultIndex = index;
	}

	public int getDefaultIndex() {
		return mDefaultIndex;
	}
}
