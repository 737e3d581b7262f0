/*
 * Displays a result Term read-only: label, value text, a unit spinner and, in the item-list
 * layout, a text view showing the term's value. inflate chooses the layout by isItemList, stores
 * the term and runs initialize, which finds the children and fills them once through update.
 * Choosing a unit sets the term's unit index and shows the value it then returns; nothing is
 * reported outside the view.
 */
package com.norbetec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbetec.steamcalc.Term;
import com.norbetec.tlvtoolbox.R;

public class ResultTermView extends LinearLayout {

	private Term mResultTerm = null;
	private TextView mLabel = null;
	private TextView mValue = null;
	private Spinner mUnit = null;
	private TextView mItem = null;

	public ResultTermView(Context context) {
		super(context);
	}

	public ResultTermView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static ResultTermView inflate(Context context, Term resultTerm) {

		ResultTermView resultTermView = (ResultTermView) View.inflate(
				context, resultTerm.isItemList() ? R.layout.result_term_item_ : R.layout.result_term_value, null);
		resultTermView.setFunctionTerm(resultTerm);
		resultTermView.initialize();
		return resultTermView;
	}

	private void initialize() {
		mLabel = findViewById(R.id.result_term_label);
		mValue = findViewById(R.id.result_term_value);

		mUnit = findViewById(R.id.result_term_unit);
		if (mUnit != null) {
			mUnit.setOnItemSelectedListener(mOnItemSelectedListener);
			// フォーカスをもたないようにする
			mUnit.setFocusable(false);
		}

		mItem = findViewById(R.id.result_term_item);

		update();
	}

	/**
	 * Only stores the term; since update is private and called from initialize alone, a term set
	 * after inflate is not shown.
	 */
	public void setFunctionTerm(Term functionTerm) {
		mResultTerm = functionTerm;
	}

	private void update() {

		if (mResultTerm == null) {
			return;
		}

		if (mLabel != null) {
			mLabel.setText(mResultTerm.getLabel());
		}

		if (mValue != null) {
			mValue.setText(mResultTerm.getValue());
		}

		if (mUnit != null) {
			if (mResultTerm.hasUnit() == false) {
				// ユニットの一覧をもっていない場合
				mUnit.setVisibility(View.INVISIBLE);
			} else {

				// The adapter is rebuilt on each call without comparing labels, and the spinner is
				// reset to the default unit.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getContext(), R.layout.term_spinner_item,
						mResultTerm.getUnitArray());
				adapter.setDropDownViewResource(R.layout.term_spinner_dropdown_item);
				mUnit.setAdapter(adapter);
				mUnit.setSelection(mResultTerm.getDefaultUnitIndex());
			}
		}

		// The item layout shows the term's value as plain text rather than as a spinner.
		if (mItem != null && mResultTerm.isItemList() == true) {
			mItem.setText(mResultTerm.getValue());
		}
	}

	private void updateUnit(int index) {
		if (mResultTerm != null) {
			mResultTerm.setCurrentUnitIndex(index);

			if (mValue != null) {
				mValue.setText(mResultTerm.getValue());
			}
		}
	}

	private void updateItem(int index) {
		if (mResultTerm != null) {
			mResultTerm.setCurrentItemIndex(index);
		}
	}

	// 単位が選択された場合
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			Spinner list_view = (Spinner) parent;
			// As in the other term views, the first selection event, raised by the selection set
			// in update, is dropped and the spinner becomes focusable.
			if (list_view.isFocusable() == false) {
				// フォーカスを持っていない場合
				list_view.setFocusable(true);
				// 最初に生じるイベントは無視する
				return;
			}

			// ArrayAdapter uses each position as its id, so id works as the unit index.
			if (parent.equals(mUnit) == true) {

				// 単位の変更
				updateUnit((int) id);

			} else if (parent.equals(mItem)) {

				// 項目の変更
				updateItem((int) id);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// 選択されていない場合

		}

	};
}
