/*
 * Makes a ListView as tall as all its rows. onMeasure replaces the height spec with an exact
 * height that getSelfHeight adds up from every item and divider, so the list never needs to scroll
 * itself.
 */
package com.norbetec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class FixedListView
extends ListView {

	public FixedListView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	public FixedListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public FixedListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)   
	{
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = getSelfHeight(parentWidth);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);           
	}

	private int getSelfHeight(int parentWidth) {
		// Adapterがnullの場合高さは0にしておく
		if (getAdapter() == null) {
			return 0;
		}

    	int height = 0;
		// Each row is limited to the parent's width but given unbounded height, so it reports its
		// full height.
		int childWidth = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
    	ListAdapter listAdapter = getAdapter();
    	for (int i = 0 ; i < listAdapter.getCount() ; i++) {
    	    View listItem = listAdapter.getView(i, null, this);
    	    listItem.measure(childWidth, MeasureSpec.UNSPECIFIED);
    	    height = height + listItem.getMeasuredHeight();
    	}
    	// One divider sits between each pair of rows: three rows of 40 px with 2 px dividers give
    	// 120 + 2 × 2 = 124, and an empty list gives 0.
    	height = height + getDividerHeight() * Math.max(getCount() - 1, 0);

    	return height;
	}
}
