/*
 * Entry screen: it sets up preferences and the USteamHelper singleton with the saved language and
 * unit group in onCreate. On each resume it rebuilds a two-column table of group icons. Each
 * icon's view id is its index in mFunctionGroups, and onClick uses that id to pick the group. It
 * then opens FunctionListActivity with the group's label, id and index, and records the chosen
 * index in the helper.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norbetec.steamcalc.FunctionGroup;
import com.norbetec.steamcalc.FunctionGroupScreen;
import com.norbetec.steamcalc.USteamHelper;

import java.util.ArrayList;

public class FunctionGroupActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Icons per table row; each label is given this fraction of the display width.
	 */
	private static final int COLUMN_COUNT = 2;
	/**
	 * Groups from the last rebuild; indexed by the clicked view's id.
	 */
	private ArrayList<FunctionGroup> mFunctionGroups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialization must come first, because later screens and menu labels read from the
		// helper that it prepares.
		initialize();
		createScreen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateScreen();
	}

	// the menu item
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.function_group_menu, menu);
		return true;
	}

	// the menu item labels
	public boolean onPrepareOptionsMenu(Menu menu) {
		USteamHelper helper = USteamHelper.getInstance();
		FunctionGroupScreen functionGroupScreen = helper
				.getFunctionGroupScreenResources();
		// Options
		MenuItem menuItemOptions = menu.findItem(R.id.action_settings);
		if (menuItemOptions != null) {
			menuItemOptions.setTitle(functionGroupScreen.menuItemOptionsLabel);
		}
		// About us
		MenuItem menuItemAboutUs = menu.findItem(R.id.action_information);
		if (menuItemAboutUs != null) {
			menuItemAboutUs.setTitle(functionGroupScreen.menuItemAboutUsLabel);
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

	@Override
	public void onClick(View view) {

		Intent intent = new Intent();
		intent.setClassName(getPackageName(), FunctionListActivity.class
				.getName());
		// The view id was set to the group's index in updateScreen, so it selects the matching
		// group.
		FunctionGroup group = mFunctionGroups.get(view.getId());
		intent.putExtra(FunctionListActivity.EXTRA_TITLE, group.label);
		intent.putExtra(FunctionListActivity.EXTRA_GROUP_ID, group.id);
		intent.putExtra(FunctionListActivity.EXTRA_SRC_IDX, group.idx);
		// Records the selected group index in the shared helper before the list screen opens.
		USteamHelper.getInstance().setFunctionGroupIdx(view.getId());
		startActivity(intent);
	}

	private void initialize() {
		// Preferences are initialized before the helper is prepared and configured from them.
		PreferenceUtil.initPreferences(getApplicationContext());
		USteamHelper.prepare(getApplicationContext());
		USteamHelper helper = USteamHelper.getInstance();
		helper.setLanguage(PreferenceUtil
				.getLanguage(getApplicationContext()));
		helper.setUnitGroup(PreferenceUtil
				.getUnitGroup(getApplicationContext()));
	}

	private void createScreen() {
		CompatibleUtil.setContentView(this, R.layout.activity_function_group);
	}

	private void updateScreen() {

		TableLayout table = findViewById(R.id.function_group_table);
		// Old rows are removed so the table is rebuilt from the helper's current groups on each
		// resume.
		table.removeAllViews();
		USteamHelper helper = USteamHelper.getInstance();
		mFunctionGroups = helper.getFunctionGroups();
		int groupCount = mFunctionGroups.size();
		TableRow row = null;
		for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
			FunctionGroup group = mFunctionGroups.get(groupIndex);
			if (row == null) {
				row = new TableRow(this);
			}
			View layout = getLayoutInflater().inflate(
					R.layout.function_group_icon, null);
			// The group index doubles as the view id for onClick.
			layout.setId(groupIndex);
			layout.setOnClickListener(this);
			TextView label = layout
					.findViewById(R.id.function_group_icon_label);
			label.setText(group.label);
			Display display = getWindowManager().getDefaultDisplay();
			// Display width divided by the column count, e.g. 1080 pixels gives 540 per label.
			label.setWidth(CompatibleUtil.getDisplayWidth(display)
					/ COLUMN_COUNT);
			ImageView image = layout
					.findViewById(R.id.function_group_icon_image);
			image.setImageResource(group.iconResId);
			row.addView(layout);
			// A row is added once it holds two icons or after the last group, so 5 groups give
			// rows of 2, 2 and 1.
			if ((row.getChildCount() >= COLUMN_COUNT)
					|| (groupIndex >= (groupCount - 1))) {
				table.addView(row);
				row = null;
			}
		}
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
