/*
 * Shows one Term as a row: a label colored by the term's error state, its value and a unit
 * spinner. inflate picks an input layout with an editable field or an output layout with plain
 * text, and stores the term and mode. It then runs initialize, which finds the children, wires
 * listeners and copies the term into them through update. Typed text goes through the text watcher
 * into Term.setValue and on to the OnValueChangedListener. A unit choice sets the term's unit
 * index, redisplays its value and notifies the same way.
 */
package com.norbetec.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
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

public class ConversionTermView extends LinearLayout {

	public interface OnValueChangedListener {

		public void onValueChanged(View view, Term term);
	}

	private Term mFunctionTerm = null;
	private TextView mLabel = null;
	private EditText mValue = null;
	private TextView mResult = null;
	private Spinner mUnit = null;
	private OnTouchListener mOnTouchListener = null;
	/**
	 * Last value passed to updateValue; onValueChanged copies it back into the term when the
	 * term's value is empty.
	 */
	private CharSequence mBackupValue = null;
	/**
	 * Raised around setText calls made by code, so afterTextChanged neither writes that text back
	 * into the term nor notifies the listener.
	 */
	private boolean mNotUserOperation = false;
	private boolean mConversionIO = false;

	protected OnValueChangedListener mOnValueChangedListener = null;

	public ConversionTermView(Context context) {
		super(context);
	}

	public ConversionTermView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The term and mode must be set before initialize, because initialize branches on
	 * mConversionIO and ends with update, which does nothing without a term. The inflated layout's
	 * root must be a ConversionTermView or the cast throws.
	 */
	public static ConversionTermView inflate(Context context,
			Term functionTerm, boolean conversionIO) {

		ConversionTermView functionTermView = (ConversionTermView) View.inflate(
				context, conversionIO ? R.layout.conversion_term_value_in
						: R.layout.conversion_term_value_out, null);
		functionTermView.setFunctionTerm(functionTerm);
		functionTermView.setConversionIO(conversionIO);
		functionTermView.initialize();
		return functionTermView;
	}

	private void initialize() {
		mLabel = findViewById(R.id.conversion_term_label);
		if (mConversionIO) {
			// Both layouts use the same id. The input layout must hold an EditText and the output
			// layout a TextView, or these assignments fail.
			mValue = findViewById(R.id.conversion_term_value);
			if (mValue != null) {
				mValue.addTextChangedListener(mTextWatcher);
				// Enterキーの押下を通知する
				mValue.setOnKeyListener(mOnKeyListener);
			}
		} else {
			mResult = findViewById(R.id.conversion_term_value);
		}

		mUnit = findViewById(R.id.conversion_term_unit);
		if (mUnit != null) {
			mUnit.setOnItemSelectedListener(mOnItemSelectedListener);
			// When reached from inflate this is still null; a touch listener set afterwards gets
			// to the spinner through setOnTouchListener.
			mUnit.setOnTouchListener(mOnTouchListener);
			// フォーカスをもたないようにする
			mUnit.setFocusable(false);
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
	}

	public void setUpdateKeybordStateListener(
			View.OnKeyListener UpdateKeybordStateListener) {
		this.UpdateKeybordStateListener = UpdateKeybordStateListener;
	}

	/**
	 * Can be called repeatedly: the text is rewritten only when it differs, and the unit adapter
	 * only when the unit list changed, so the spinner otherwise keeps its selection.
	 */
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
	}

	private void updateValue(CharSequence value) {

		mBackupValue = value;
		if (mValue != null && !value.equals(mValue.getText().toString())) {
			// The watcher runs inside setText, so the flag must be raised before the call.
			mNotUserOperation = true;
			mValue.setText(value);
			mNotUserOperation = false;
			if (mValue.hasFocus()) {
				// Selecting the whole new value lets the next keystroke replace it rather than
				// append to it.
				mValue.selectAll();
			}
		} else if (mResult != null && !value.equals(mResult.getText().toString())) {
			mResult.setText(value);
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

	/**
	 * The adapter is kept when it holds the same strings in the same order as getUnitArray. With
	 * three matching labels the loop reaches i = 3 and is_update becomes false; a difference at
	 * index 1 breaks with i = 1 and the spinner is rebuilt.
	 */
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

				if (i >= unit_array.length) {
					is_update = false;
				}
			}

			if (is_update == true) {
				ArrayAdapter<String> unit_adapter = new ArrayAdapter<String>(getContext(),
						R.layout.term_spinner_item, unit_array);
				unit_adapter.setDropDownViewResource(R.layout.term_spinner_dropdown_item);
				mUnit.setAdapter(unit_adapter);
				// A rebuilt list starts at the term's default unit, not at the unit chosen before.
				mUnit.setSelection(mFunctionTerm.getDefaultUnitIndex());
			}
		}
	}

	// 単位が選択された場合
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			Spinner list_view = (Spinner) parent;
			// The spinner is made non-focusable in initialize, so the first onItemSelected, raised
			// by the selection set in updateUnitList rather than by the user, is dropped and the
			// flag turned on; later selections reach updateUnit.
			if (list_view.isFocusable() == false) {
				// フォーカスを持っていない場合
				list_view.setFocusable(true);
				// 最初に生じるイベントは無視する
				return;
			}

			// The id can serve as the unit index because ArrayAdapter reports each item's position
			// as its id.
			if (parent.equals(mUnit) == true) {

				// 単位の変更
				updateUnit((int) id);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// 選択されていない場合

		}

	};

	// テキストが変更された場合
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable text) {

			if (mFunctionTerm == null) {
				return;
			}

			// Text typed by the user is stored in the term as given; text set by code only clears
			// the flag.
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
	 * Nothing happens without a listener. An empty term value is replaced by mBackupValue before
	 * the listener is called, so a cleared field reports the last value shown, while the field
	 * itself stays empty.
	 */
	private void onValueChanged() {

		if (mOnValueChangedListener != null) {
			if (mFunctionTerm.getValue().length()<=0) {
				//テキストが空白の場合の対応
				mFunctionTerm.setValue(mBackupValue.toString());
			}
			mOnValueChangedListener.onValueChanged(this, mFunctionTerm);
		}
	}

	private void setConversionIO(boolean conversionIO) {
		mConversionIO = conversionIO;
	}

	public boolean getConversionIO() {
		return mConversionIO;
	}

	/**
	 * Only output rows take a result, and only the term is changed; the text on screen changes at
	 * the next update.
	 */
	public void setResultValue(String value) {
		if (mConversionIO == false) {
			mFunctionTerm.setValue(value);
		}
	}

	//
	// Enterキーが押された場合に通知する。
	//
	private OnKeyListener mOnKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Only the key-down of Enter is passed on, and only to a listener that was set.
			// Returning false lets the EditText handle the key as usual.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			} else if (keyCode == KeyEvent.KEYCODE_ENTER && UpdateKeybordStateListener != null) {
				UpdateKeybordStateListener.onKey(v, keyCode, event);
			}

			return false;
		}
	};

	private OnKeyListener UpdateKeybordStateListener = null;
}
