package com.norbetec.tlvtoolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbetec.steamcalc.USteamHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user does, from the launcher on. The engine lives for the whole run, so each
 * test starts from English, SI units, advanced mode off, extra calculation off and default values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	protected ActivityController<FunctionGroupActivity> launcherController;
	protected FunctionGroupActivity launcher;

	@Before
	public void startApp() {
		launcherController = Robolectric.buildActivity(FunctionGroupActivity.class).setup();
		launcher = launcherController.get();
		USteamHelper helper = USteamHelper.getInstance();
		helper.setAdvancedMode(false);
		helper.setExtraCalculation(false);
		helper.clearAllValues();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that {@code from} asked for, checking that it is a {@code type}. */
	protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(from, type).get();
	}

	/** The launcher's group cells, row by row. */
	protected List<View> groupCells() {
		List<View> cells = new ArrayList<View>();
		ViewGroup table = launcher.findViewById(R.id.function_group_table);
		for (int row = 0; row < table.getChildCount(); row++) {
			ViewGroup cellRow = (ViewGroup) table.getChildAt(row);
			for (int cell = 0; cell < cellRow.getChildCount(); cell++)
				cells.add(cellRow.getChildAt(cell));
		}
		return cells;
	}

	protected FunctionListActivity openGroup(int group) {
		groupCells().get(group).performClick();
		return next(launcher, FunctionListActivity.class);
	}

	protected static <T extends Activity> T openFunction(FunctionListActivity list, int position, Class<T> type) {
		ListView view = list.getListView();
		view.performItemClick(null, position, view.getAdapter().getItemId(position));
		return next(list, type);
	}

	protected <T extends Activity> T openFunction(int group, int position, Class<T> type) {
		return openFunction(openGroup(group), position, type);
	}

	/** The term rows of a screen, separators left out. */
	protected static List<View> rows(Activity activity, int containerId) {
		List<View> rows = new ArrayList<View>();
		ViewGroup container = activity.findViewById(containerId);
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof ViewGroup)
				rows.add(container.getChildAt(i));
		return rows;
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Goes back to an activity that another one covered. */
	protected static void resume(ActivityController<?> controller) {
		controller.pause().stop().restart().start().resume();
		idle();
	}

	protected static void type(View row, int id, String value) {
		((TextView) row.findViewById(id)).setText(value);
		idle();
	}

	protected static void select(View row, int spinnerId, int position) {
		Spinner spinner = row.findViewById(spinnerId);
		idle();
		spinner.setSelection(position);
		idle();
	}

	protected static String selected(View row, int spinnerId) {
		return ((Spinner) row.findViewById(spinnerId)).getSelectedItem().toString();
	}

	/** The options menu as the framework builds it before showing it. */
	protected static Menu menu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	protected static void clickMenu(Activity activity, int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		idle();
	}

	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static Preference preference(SettingsActivity settings, int keyId) {
		return settings.findPreference(settings.getString(keyId));
	}

	/** Clicks a preference as its row in the settings list does. */
	protected static void click(SettingsActivity settings, int keyId) {
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content);
		preference(settings, keyId).performClick(fragment.getPreferenceScreen());
		idle();
	}

	/** Picks an entry of a list preference in its dialog. */
	protected static void choose(SettingsActivity settings, int keyId, int entry) {
		click(settings, keyId);
		shadowOf(latestDialog()).clickOnItem(entry);
		idle();
	}

	protected static int labelColor(View term) {
		return ((TextView) term.findViewById(R.id.function_term_label)).getCurrentTextColor();
	}

	/** Calculates and reads the first result, leaving the result screen. */
	protected static String firstResult(FunctionActivity function) {
		function.findViewById(R.id.calc_btn_calculate).performClick();
		ResultActivity result = next(function, ResultActivity.class);
		return text(rows(result, R.id.result_elements).get(0), R.id.result_term_value);
	}
}
