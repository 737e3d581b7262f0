/*
 * Shows the input terms of one calculation function, picked by the function id in the launching
 * intent, as a vertical list of term views. From this screen the user can run the calculation,
 * open the equations, toggle advanced mode or clear the values. Term data comes from the
 * USteamHelper singleton. Each edited term is passed back to the helper, which may recompute
 * related terms, and then the term views are refreshed. A successful calculation opens
 * ResultActivity with the function id. A failed one shows the helper's last error, using a
 * DialogFragment where CompatibleUtil allows fragments and the legacy managed-dialog callbacks
 * otherwise. The screen is rebuilt on each resume, unless the extra-calculation preference changed
 * since creation, in which case the activity finishes.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.steamcalc.FunctionScreen;
import com.norbetec.steamcalc.Term;
import com.norbetec.steamcalc.USteamHelper;
import com.norbetec.widget.ExScrollView;
import com.norbetec.widget.FunctionTermView;

import java.util.ArrayList;

public class FunctionActivity extends Activity {

	/**
	 * Intent extra keys; FunctionListActivity writes title, source index and function id under
	 * these same constants when it launches this screen.
	 */
	static final String EXTRA_TITLE = "extra_title";
	static final String EXTRA_SRC_IDX = "extra_src_idx";
	static final String EXTRA_FUNCTION_ID = "extra_function_id";
	static final String EXTRA_FUNCTION_INDEX = "extra_function_index";
	/**
	 * Prefix compared against the decimal string of the function id; functions whose id starts
	 * with it get no calculate button here, and FunctionListActivity sends them to
	 * ConversionActivity instead.
	 */
	static final String DISCRIMINANT_FOR_CALCULATE = "151";
	private static final String DIALOG_ERROR_TAG = "dialog_error";
	static final String ERROR_MESSAGE_SEPARATOR = "\n\n\n";
	/**
	 * Id of the legacy managed dialog, shared by showDialog, onCreateDialog, onPrepareDialog and
	 * removeDialog.
	 */
	static final int DIALOG_ERROR_MESSAGE = 0;

	/**
	 * Extra-calculation preference as it was at creation; onResume compares the current value
	 * against it.
	 */
	private boolean mExtraCalculation;
	/**
	 * Latest error text; both dialog paths read it, so it must be set before either is shown.
	 */
	private String mErrorMessage;
	private int mFunctionId;
	/**
	 * Terms for the current function; entry i belongs to view i in mFunctionTermView because
	 * updateScreen fills both lists in the same loop.
	 */
	private ArrayList<Term> mFunctionTerms;
	private ArrayList<FunctionTermView> mFunctionTermView = new ArrayList<FunctionTermView>();

	/**
	 * Pushes the edited term into the helper, then asks it to update the other terms; only when
	 * that reports a change are all views refreshed.
	 */
	private FunctionTermView.OnValueChangedListener mOnValueChangedListener = new FunctionTermView.OnValueChangedListener() {
		@Override
		public void onValueChanged(View view, Term term) {
			USteamHelper helper = USteamHelper.getInstance();
			helper.updateFunctionTerm(term);
			if(helper.updateFunctionTerms(term, mFunctionTerms)){
				update(false);
			}
		}
	};

	/**
	 * Touching the title, a term or a separator hides the soft keyboard; returning false leaves
	 * the touch to be handled as usual.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideIME();
			return false;
		}
	};

	private ExScrollView.OnScrollChangedListener mOnScrollChangedListener = new ExScrollView.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			hideIME();
		}
	};

	/**
	 * Fragment created by the last showErrorDialogFragment call; null until then.
	 */
	private ErrorDialogFragment mErrorDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mExtraCalculation = PreferenceUtil
				.isExtraCalculation(getApplicationContext());
		createScreen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A changed extra-calculation setting closes this screen instead of rebuilding it;
		// otherwise the views are rebuilt from the helper's current data.
		if (mExtraCalculation != PreferenceUtil
				.isExtraCalculation(getApplicationContext())) {
			finish();
		} else {
			updateScreen();
		}
	}

	// the menu item
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.function_menu, menu);
		return true;
	}

	// the menu item labels
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Menu titles come from the helper's screen resources each time the menu is prepared, not
		// from fixed strings.
		USteamHelper helper = USteamHelper.getInstance();
		FunctionScreen functionScreen = helper.getFunctionScreenResources();
		// Options
		MenuItem menuItemOptions = menu.findItem(R.id.action_settings);
		if (menuItemOptions != null) {
			menuItemOptions.setTitle(functionScreen.menuItemOptionsLabel);
		}
		// About us
		MenuItem menuItemAboutUs = menu.findItem(R.id.action_information);
		if (menuItemAboutUs != null) {
			menuItemAboutUs.setTitle(functionScreen.menuItemAboutUsLabel);
		}
		// Clear
		MenuItem menuItemClear = menu.findItem(R.id.action_clear);
		if (menuItemClear != null) {
			menuItemClear.setTitle(functionScreen.clearButtonLabel);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			showSettings();
			break;
		case R.id.action_information:
			showInformation();
			break;
		// Clear is consumed and returns true; settings and information still return the superclass
		// result.
		case R.id.action_clear:
			clearValues();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		hideIME();
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		return createDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		prepareDialog(id, dialog, args);
		super.onPrepareDialog(id, dialog, args);
	}

	private void createScreen() {
		// The layout is set once here; updateScreen only refills the views inside it.
		CompatibleUtil.setContentView(this, R.layout.activity_function);
		final ExScrollView view = this
				.findViewById(R.id.scroll_view);
		view.setScrollChangedListener(mOnScrollChangedListener);
	}

	private void updateScreen() {
		// Keeps the soft keyboard hidden when the rebuilt screen appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) ;

		Intent intent = getIntent();
		USteamHelper helper = USteamHelper.getInstance();
		FunctionScreen functionScreen = helper.getFunctionScreenResources();
		// title

		TextView title = findViewById(R.id.function_title);
		// The title is looked up by the source index extra, defaulting to 0 when the extra is
		// absent.
		title.setText(helper.getTitle(intent.getIntExtra(
				EXTRA_SRC_IDX, 0)));
		title.setOnTouchListener(mOnTouchListener);
		// function terms
		mFunctionId = intent.getIntExtra(EXTRA_FUNCTION_ID, 0);
		mFunctionTerms = helper
				.getFunctionTerms(mFunctionId, PreferenceUtil.isAdvancedMode(getApplicationContext()));
		LinearLayout elements = findViewById(R.id.calc_elements);
		// Old views and the view list are both cleared so the view list stays index-aligned with
		// the newly fetched terms.
		elements.removeAllViews();
		mFunctionTermView.clear();
		FunctionTermView term;
		for (Term funcTerm : mFunctionTerms) {
			// A separator goes only between terms, so 3 terms give term, separator, term,
			// separator, term.
			if (elements.getChildCount() > 0) {
				View separator = View.inflate(this, R.layout.term_separator, elements);
				separator.setOnTouchListener(mOnTouchListener);			
			}
			term = FunctionTermView.inflate(this, funcTerm);
			mFunctionTermView.add(term);
			term.setOnValueChangedListener(mOnValueChangedListener);
			term.setOnTouchListener(mOnTouchListener);
			elements.addView(term);
		}
		// error message dialog
		removeErrorDialog();
		// advance button
		Button advance = findViewById(R.id.calc_btn_advance);
		// Toggling the helper's advanced mode rebuilds the whole screen, which fetches the terms
		// again.
		advance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				USteamHelper helper = USteamHelper.getInstance();
				helper.setAdvancedMode(!helper.getAdvancedMode());
				updateScreen();
			}
		});

		// The button appears only when the helper reports getFunctionAdvanced; while advanced mode
		// is on it shows the hide label, otherwise the show label.
		if(helper.getFunctionAdvanced()) {
			String label;
			if(helper.getAdvancedMode()){
				label = functionScreen.AdvancedHideLabel;
			}else{
				label = functionScreen.AdvancedShowLabel;			
			}
			Spannable.Factory factory = Spannable.Factory.getInstance();
			Spannable spannable = factory.newSpannable(label);
			UnderlineSpan us = new UnderlineSpan();
			// The underline spans the whole label, e.g. a 13-character label gets a span from 0 to
			// 13.
			spannable.setSpan(us, 0, label.length(), spannable.getSpanFlags(us));
			advance.setText(spannable, TextView.BufferType.SPANNABLE);
			advance.setVisibility(View.VISIBLE);
		}
		else{
			advance.setVisibility(View.GONE);
		}

		// calculate button
		Button calc = findViewById(R.id.calc_btn_calculate);
		// Prefix test on the id string: an id of 15103 hides the button, while 1203 shows it.
		if (!Integer.toString(mFunctionId).startsWith(
				DISCRIMINANT_FOR_CALCULATE)) {
			calc.setText(functionScreen.calculateButtonLabel);
			calc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					doCalculation();
				}
			});
			calc.setVisibility(View.VISIBLE);
		} else {
			calc.setVisibility(View.GONE);
		}
		// equation button
		Button equation = findViewById(R.id.calc_btn_equations);
		if (helper.hasEquation(mFunctionId)) {
			equation.setText(functionScreen.equationButtonLabel);
			equation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					showEquation();
				}
			});
			equation.setVisibility(View.VISIBLE);
		} else {
			equation.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Refreshes every view from its term by index; this relies on the term and view lists being
	 * the same length.
	 */
	private void update(boolean isCalculation) {
		for (int i = 0; i < mFunctionTerms.size(); i++) {
				mFunctionTermView.get(i).update();
		}
	}

	private void doCalculation() {
		USteamHelper helper = USteamHelper.getInstance();
		// The helper calculates into the term list; false means it failed and holds an error
		// message.
		boolean result = helper.doCalculation(mFunctionId, mFunctionTerms);
		if (!result) {
			// Views are refreshed from the terms before the helper's error message is shown.
			update(true);
			showErrorMessage(helper.getLastErrorMessage());
		} else {
			showResult();
		}
	}

	private void showResult() {
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), ResultActivity.class.getName());
		// Passes on the title extra this screen received rather than the displayed title.
		intent.putExtra(EXTRA_TITLE, getIntent().getStringExtra(EXTRA_TITLE));
		intent.putExtra(EXTRA_FUNCTION_ID, mFunctionId);
		startActivity(intent);
	}

	private void showEquation() {
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), EquationActivity.class.getName());
		intent.putExtra(EXTRA_FUNCTION_ID, mFunctionId);
		startActivity(intent);
	}

	private void showErrorMessage(String errorMsg) {
		mErrorMessage = errorMsg;
		if (CompatibleUtil.canUseFragment()) {
			// Under fragments, an open error dialog is dismissed before the new one is requested.
			removeErrorDialog();
			showErrorDialogFragment();
		} else {
			// Without fragments, the first showDialog creates the dialog via onCreateDialog, and
			// onPrepareDialog sets the current message on every show.
			showDialog(DIALOG_ERROR_MESSAGE);
		}
	}

	private boolean isShowingErrorDialogFragment() {
		// True only when a fragment exists, its dialog has been created and that dialog is on
		// screen.
		return (mErrorDialogFragment != null
				&& mErrorDialogFragment.getDialog() != null && mErrorDialogFragment
					.getDialog().isShowing());
	}

	private void showErrorDialogFragment() {
		FragmentManager fm = getFragmentManager();
		DialogFragment dialogFragment = (DialogFragment) fm
				.findFragmentByTag(DIALOG_ERROR_TAG);
		// A new fragment is added only when none with the tag is registered; the message travels
		// in its arguments so onCreateDialog can build it again after recreation.
		if (dialogFragment == null) {
			mErrorDialogFragment = new ErrorDialogFragment();
			Bundle args = new Bundle();
			args.putString(ErrorDialogFragment.ARG_ERROR_MSG, mErrorMessage);
			mErrorDialogFragment.setArguments(args);
			mErrorDialogFragment.show(fm, DIALOG_ERROR_TAG);
		}
	}

	private Dialog createDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ERROR_MESSAGE:
			// Returns null when no error message has been stored yet.
			if (mErrorMessage != null) {
				dialog = createErrorDialog(this, mErrorMessage);
			}
			break;
		}
		return dialog;
	}

	private void removeErrorDialog() {
		// The fragment path dismisses only a dialog that is showing; the legacy path removes the
		// managed dialog, so the next showDialog creates it anew.
		if (CompatibleUtil.canUseFragment()) {
			if (isShowingErrorDialogFragment()) {
				mErrorDialogFragment.dismiss();
			}
		} else {
			removeDialog(DIALOG_ERROR_MESSAGE);
		}
	}

	/**
	 * Static so the fragment can build the same dialog from any context; the OK button has no
	 * listener and only closes the dialog.
	 */
	static Dialog createErrorDialog(Context context, String errorMsg) {
		USteamHelper helper = USteamHelper.getInstance();
		FunctionScreen functionScreen = helper.getFunctionScreenResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(functionScreen.errorDialogTitle).setMessage(errorMsg)
				.setPositiveButton(functionScreen.errorDialogOk, null);
		return builder.create();
	}

	protected void prepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case DIALOG_ERROR_MESSAGE:
			// Managed dialogs are reused between shows, so the stored message is set again here.
			if ((mErrorMessage != null) && (dialog instanceof AlertDialog)) {
				((AlertDialog) dialog).setMessage(mErrorMessage);
			}
			break;
		}
	}

	private void clearValues() {
		// The helper clears the term values, then every view is refreshed.
		USteamHelper.getInstance().clearValues(mFunctionTerms);
		update(true);
	}

	private void showSettings() {
		startActivity(new Intent().setClassName(getPackageName(),
				SettingsActivity.class.getName()));
	}

	private void showInformation() {
		startActivity(new Intent().setClassName(getPackageName(),
				InformationActivity.class.getName()));
	}

	/**
	 * Hides the keyboard only when some view has focus; HIDE_NOT_ALWAYS leaves it up if it was
	 * shown with SHOW_FORCED.
	 */
	private void hideIME() {
		InputMethodManager controller = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus()!=null){
			controller.hideSoftInputFromWindow (getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Public static nested class with the default constructor, so the framework can recreate it.
	 */
	public static class ErrorDialogFragment extends DialogFragment {

		static final String ARG_ERROR_MSG = "arg_error_msg";

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getArguments();
			String errorMsg = args.getString(ARG_ERROR_MSG);
			return createErrorDialog(getActivity(), errorMsg);
		}
	}
}
