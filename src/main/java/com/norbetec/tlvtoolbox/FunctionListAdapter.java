/*
 * Array adapter for Function items. Each row shows the function label in text1 and writes the id
 * into text2, then hides text2. The rows are inflated from the layout id passed to the
 * constructor, and recycled views are reused.
 */
package com.norbetec.tlvtoolbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norbetec.steamcalc.Function;

import java.util.ArrayList;
import java.util.Arrays;

public class FunctionListAdapter extends ArrayAdapter<Function> {

	private ArrayList<Function> mFunctions;
	private LayoutInflater mInflater;
	private int mResId;

	/**
	 * The array is copied into a new list for this adapter, while the superclass receives the
	 * array itself.
	 */
	public FunctionListAdapter(Context context, int resId,
			Function[] objects) {
		super(context, resId, objects);
		initialize(context, resId, new ArrayList<Function>(Arrays.asList(objects)));
	}

	/**
	 * This constructor shares the caller's list with the superclass rather than copying it.
	 */
	public FunctionListAdapter(Context context, int resId,
			ArrayList<Function> objects) {
		super(context, resId, objects);
		initialize(context, resId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; a new one is inflated only when none is offered.
		if (convertView == null) {
			convertView = mInflater.inflate(mResId, parent, false);
		}
		Function function = mFunctions.get(position);
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(function.label);
		((TextView) convertView.findViewById(android.R.id.text2))
				.setText(function.id);
		// The id is set but text2 is hidden, so only the label is visible.
		convertView.findViewById(android.R.id.text2).setVisibility(View.GONE);
		return convertView;
	}

	private void initialize(Context context, int resId,
			ArrayList<Function> objects) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResId = resId;
		mFunctions = objects;
	}
}
