/*
 * Lists the functions of the group whose id arrives in the intent, using FunctionListAdapter. A
 * tapped function opens FunctionActivity, or ConversionActivity when its id starts with the
 * discriminant prefix. The launch passes the function id, label and index, and the position is
 * recorded in the helper. The list is rebuilt on each resume, unless the extra-calculation
 * preference has changed since creation, in which case the activity finishes.
 */
package com.norbetec.tlvtoolbox;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.steamcalc.Function;
import com.norbetec.steamcalc.FunctionListScreen;
import com.norbetec.steamcalc.USteamHelper;

import java.util.ArrayList;

public class FunctionListActivity extends ListActivity {

	static final String EXTRA_TITLE = "extra_title";
	static final String EXTRA_SRC_IDX = "extra_src_idx";
	static final String EXTRA_GROUP_ID = "extra_group_id";
	/**
	 * Same prefix value as in FunctionActivity; here it is matched against the function id string
	 * itself.
	 */
	static final String DISCRIMINANT_FOR_CALCULATE = "151";

	private boolean mExtraCalculation;
	private ArrayList<Function> mFunctions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored so onResume can detect a change to the setting.
		mExtraCalculation = PreferenceUtil.isExtraCalculation(getApplicationContext());
		createScreen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mExtraCalculation != PreferenceUtil.isExtraCalculation(getApplicationContext())) {
			finish();
		}
		else {
			updateScreen();
		}
	}

	// the menu item
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.function_list_menu, menu);
		return true;
	}

	// the menu item labels
	public boolean onPrepareOptionsMenu(Menu menu) {
		USteamHelper helper = USteamHelper.getInstance();
		FunctionListScreen functionListScreen = helper
				.getFunctionListScreenResources();
		// Options
		MenuItem menuItemOptions = menu.findItem(R.id.action_settings);
		if (menuItemOptions != null) {
			menuItemOptions
					.setTitle(functionListScreen.menuItemOptionsLabel);
		}
		// About us
		MenuItem menuItemAboutUs = menu.findItem(R.id.action_information);
		if (menuItemAboutUs != null) {
			menuItemAboutUs.setTitle(functionListScreen.menuItemAboutUsLabel);
		}
		return true;
	}

	// Go to next screen
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			showSettings();
			break;
		case R.id.action_information:
			showInformation();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		Function function = mFunctions.get(position);
		// Prefix test, e.g. id "15103" goes to ConversionActivity and "1203" to FunctionActivity.
		if (!function.id.startsWith(DISCRIMINANT_FOR_CALCULATE)) {
			intent.setClassName(getPackageName(), FunctionActivity.class
					.getName());
		} else {
			intent.setClassName(getPackageName(), ConversionActivity.class
					.getName());
		}
		// The id string is parsed as an int; a non-numeric id throws NumberFormatException here.
		intent.putExtra(FunctionActivity.EXTRA_FUNCTION_ID, Integer
				.valueOf(function.id).intValue());
		intent.putExtra(FunctionActivity.EXTRA_TITLE, function.label);
		intent.putExtra(FunctionActivity.EXTRA_SRC_IDX, function.idx);
		// The list position is stored in the shared helper alongside the launch.
		USteamHelper.getInstance().setFunctionIdx(position);
		startActivity(intent);
	}

	private void createScreen() {
		CompatibleUtil.setContentView(this, R.layout.activity_function_group_list);
	}

	private void updateScreen() {

		USteamHelper helper = USteamHelper.getInstance();
		// function list
		TextView title = findViewById(R.id.function_title);
		title.setText(helper.getFunctionListTitle());

		// A missing group extra falls back to group id 0.
		int groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
		// Kept in a field so onListItemClick can map the clicked position back to its function.
		mFunctions = helper.getFunctions(groupId);

		// Bind data and view
		setListAdapter(new FunctionListAdapter(this,
				R.layout.function_list_item, mFunctions));
	}

	private void showSettings() {
		startActivity(new Intent().setClassName(getPackageName(),
				SettingsActivity.class.getName()));
	}

	private void showInformation() {
		startActivity(new Intent().setClassName(getPackageName(),
				InformationActivity.class.getName()));
	}
}
