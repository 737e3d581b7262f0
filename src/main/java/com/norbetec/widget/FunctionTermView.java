/*
 * Shows one input Term as a row with a label colored by the error state, an editable value, a unit
 * spinner and, for item-list terms, a spinner of items; inflate picks the layout by isItemList.
 * Typed text is stored in the term by the text watcher. A unit choice changes the unit index and
 * redisplays the value, and an item choice changes the item index. Each path ends in
 * onValueChanged, which reports only non-empty values. A focus listener saves the text when the
 * field gains focus and puts it back when focus leaves an empty field.
 */
package com.norbetec.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.norbetec.steamcalc.Term;
import com.norbetec.tlvtoolbox.CompatibleUtil;
import com.norbetec.tlvtoolbox.R;

public class FunctionTermView extends LinearLayout {

	public interface OnValueChangedListener {

		public void onValueChanged(View view, Term term);
	}

	private Term mFunctionTerm = null;
	private TextView mLabel = null;
	private EditText mValue = null;
	private Spinner mUnit = null;
	private Spinner mItem = null;
	private OnTouchListener mOnTouchListener = null;
	/**
	 * Holds the text saved on gaining focus, or the value written while the field had focus;
	 * restored into the field when focus leaves it empty.
	 */
	private CharSequence mBackupValue = null;
	private boolean mNotUserOperation = false;

	protected OnValueChangedListener mOnValueChangedListener = null;

	public FunctionTermView(Context context) {
		super(context);
	}

	public FunctionTermView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The term must be set before initialize, whose last step, update, does nothing without one.
	 */
	public static FunctionTermView inflate(Context context, Term functionTerm) {

		FunctionTermView functionTermView = (FunctionTermView) View.inflate(
				context, functionTerm.isItemList()? R.layout.function_term_item : R.layout.function_term_value, null);
		functionTermView.setFunctionTerm(functionTerm);
		functionTermView.initialize();
		return functionTermView;
	}

	/**
	 * Any child missing from the inflated layout stays null and its wiring is skipped; update
	 * checks the same nulls.
	 */
	private void initialize() {
		mLabel = findViewById(R.id.function_term_label);
		mValue = findViewById(R.id.function_term_value);
		if (mValue != null) {
			mValue.addTextChangedListener(mTextWatcher);
			mValue.setOnFocusChangeListener(mOnFocusChangeListener);
		}

		mUnit = findViewById(R.id.function_term_unit);
		if (mUnit != null) {
			mUnit.setOnItemSelectedListener(mOnItemSelectedListener);
			// Null when reached from inflate; setOnTouchListener passes a later listener to both
			// spinners.
			mUnit.setOnTouchListener(mOnTouchListener);
			// フォーカスをもたないようにする
			mUnit.setFocusable(false);
		}

		mItem = findViewById(R.id.function_term_item);
		if (mItem != null) {
			mItem.setOnItemSelectedListener(mOnItemSelectedListener);
			mItem.setOnTouchListener(mOnTouchListener);
			// フォーカスをもたないようにする
			mItem.setFocusable(false);
		}
		update();
	}

	private void setFunctionTerm(Term functionTerm) {
		mFunctionTerm = functionTerm;
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		mOnValueChangedListener = listener;
	}

	public void setOnTouchListener(OnTouchListener onTouchListener) {
		super.setOnTouchListener(onTouchListener);
		mOnTouchListener = onTouchListener;
		if (mUnit != null) {
			mUnit.setOnTouchListener(onTouchListener);
		}
		if (mItem != null) {
			mItem.setOnTouchListener(mOnTouchListener);
		}
	}

	public void update() {
		if (mFunctionTerm == null) {
			return;
		}

		if (mLabel != null) {

			int header_text_color = 0;
			if (mFunctionTerm.hasError() == true) {
				// エラーがある場合
				header_text_color = CompatibleUtil.getColor(getContext(), R.color.function_term_alart_text);
			} else {
				header_text_color = CompatibleUtil.getColor(getContext(), R.color.function_term_text);
			}
			mLabel.setTextColor(header_text_color);
			mLabel.setText(mFunctionTerm.getLabel());
		}
		updateValue(mFunctionTerm.getValue());
		updateUnitList();
		updateItemList();
	}

	/**
	 * Unlike ConversionTermView, the backup is only refreshed while the field has focus, so the
	 * saved value matches what is now shown.
	 */
	private void updateValue(CharSequence value) {

		if (mValue != null && !value.equals(mValue.getText().toString())) {
			mNotUserOperation = true;
			mValue.setText(value);
			mNotUserOperation = false;
			// フォーカスがある場合は値を退避して全選択する
			if (mValue.hasFocus()) {
				mBackupValue = value;
				mValue.selectAll();
			}
		}
	}

	/**
	 * The value is re-read after the index changes, so the field shows what the term returns for
	 * the new unit before the listener is told.
	 */
	private void updateUnit(int index) {
		if (mFunctionTerm != null) {
			mFunctionTerm.setCurrentUnitIndex(index);
			updateValue(mFunctionTerm.getValue());
			onValueChanged();
		}
	}

	private void updateUnitList() {
		if (mUnit == null) {
			return;
		}

		if (mFunctionTerm.hasUnit() == false) {
			// ユニットの一覧をもっていない場合
			mUnit.setVisibility(View.INVISIBLE);
		} else {

			String[] unit_array = mFunctionTerm.getUnitArray();

			// 単位のリストが更新されているかを確認する
			boolean is_update = true;
			SpinnerAdapter adapter = mUnit.getAdapter();
			if (adapter != null && adapter.getCount() == unit_array.length) {
				int i = 0;
				for (i = 0; i < unit_array.length; i++) {

					if ((((String) adapter.getItem(i)).equals(unit_array[i])) == false) {
						break;
					}
				}

				// Reaching the end of the loop means every label matched: for three matching
				// labels i ends at 3, and the old adapter and selection are kept.
				if (i >= unit_array.length) {
					is_update = false;
				}
			}

			if (is_update == true) {
				ArrayAdapter<String> unit_adapter = new ArrayAdapter<String>(getContext(),
						R.layout.term_spinner_item, unit_array);
				unit_adapter.setDropDownViewResource(R.layout.term_spinner_dropdown_item);
				mUnit.setAdapter(unit_adapter);
				mUnit.setSelection(mFunctionTerm.getDefaultUnitIndex());
			}
		}
	}

	/**
	 * Only the index is stored before notifying; no text is redrawn here.
	 */
	private void updateItem(int index) {
		if (mFunctionTerm != null) {
			mFunctionTerm.setCurrentItemIndex(index);
			onValueChanged();
		}
	}

	private void updateItemList() {
		if (mItem == null) {
			return;
		}

		if (mFunctionTerm.isItemList() == true) {
			String[] item_array = mFunctionTerm.getItemArray();

			// 選択項目のリストが更新されているかを確認する
			boolean is_update = true;
			SpinnerAdapter adapter = mItem.getAdapter();
			if (adapter != null && adapter.getCount() == item_array.length) {
				int i = 0;
				for (i = 0; i < item_array.length; i++) {

					if ((((String) adapter.getItem(i)).equals(item_array[i])) == false) {
						break;
					}
				}

				if (i >= item_array.length) {
					is_update = false;
				}
			}

			if (is_update == true) {
				ArrayAdapter<String> item_adapter = new ArrayAdapter<String>(getContext(),
						R.layout.term_spinner_item, item_array);
				item_adapter.setDropDownViewResource(R.layout.term_spinner_dropdown_item);
				mItem.setAdapter(item_adapter);
				// A rebuilt list starts at the default item; the check below then moves it to the
				// term's current item if the two differ.
				mItem.setSelection(mFunctionTerm.getDefaultItemIndex());
			}
			// An unchanged list keeps its adapter, so a cleared item is shown here.
			if (mItem.getSelectedItemPosition() != mFunctionTerm.getCurrentItemIndex()) {
				mItem.setSelection(mFunctionTerm.getCurrentItemIndex());
			}
		}
	}

	// 単位または項目が選択された場合
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			Spinner list_view = (Spinner) parent;
			// Focusable is per view, so the unit and item spinners each drop their own first
			// event, the one raised by the selection set in code.
			if (list_view.isFocusable() == false) {
				// フォーカスを持っていない場合
				list_view.setFocusable(true);
				// 最初に生じるイベントは無視する
				return;
			}

			// The id serves as an index because ArrayAdapter reports each item's position as its
			// id.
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

	// フォーカスが変化した場合
	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.equals(mValue) == false) {
				return;
			}

			EditText edit_text = (EditText) v;
			String value = edit_text.getText().toString();
			if (hasFocus == true) {
				//値を退避
				mBackupValue = value;
			} else {
				// The restore runs with mNotUserOperation down, so afterTextChanged stores the
				// backup in the term and notifies as for typed text.
				if (value.length() <= 0) {
					// テキストが空白の場合の対応
					mValue.setText(mBackupValue);
				}
			}
		}
	};


	// テキストが変更された場合
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable text) {

			if (mFunctionTerm == null) {
				return;
			}

			// Typed text goes into the term as given, even when empty; text set by code only
			// clears the flag.
			if (mNotUserOperation == false) {
				// テキストの値を保存
				mFunctionTerm.setValue(text.toString());

				// 変更された
				onValueChanged();

			} else {
				mNotUserOperation = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// 何もしない
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 何もしない

		}
	};

	/**
	 * An empty value is never reported, though the term keeps it; leaving the field then puts the
	 * backup back, and that is reported.
	 */
	private void onValueChanged() {

		if ((mOnValueChangedListener != null) && (mFunctionTerm.getValue().length()>0)) {
			mOnValueChangedListener.onValueChanged(this, mFunctionTerm);
		}
	}
}
