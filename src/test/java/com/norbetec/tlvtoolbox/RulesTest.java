/*
 * Checks the rules the jobs rest on: unit conversion of entered values, how function ids travel in
 * intents, the extra-calculation switch, per-calculation error flags, unit systems, resetting all
 * values and translated errors. Like JobsTest, it relies on AppDriver resetting the engine before
 * each test. Where a covered screen must react to engine changes, the test keeps its
 * ActivityController rather than just the activity, so the screen can be resumed and then
 * observed.
 */
package com.norbetec.tlvtoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppDriver {

	/**
	 * Switching a term's unit converts the shown value: the 0.7 default becomes 700 at unit 0 (0.7
	 * × 1000) and 7 at unit 2 (0.7 × 10).
	 */
	@Test
	public void unitChangeConvertsTheValue() {
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		View pressure = rows(function, R.id.calc_elements).get(1);
		select(pressure, R.id.function_term_unit, 0);
		assertEquals("700", text(pressure, R.id.function_term_value));
		select(pressure, R.id.function_term_unit, 2);
		assertEquals("7", text(pressure, R.id.function_term_value));

		// In temperature conversion, input unit 2 shows 373.15, which is 100 + 273.15. The result
		// stays 100 and becomes 212 at unit 1, which is 100 × 1.8 + 32.
		ConversionActivity conversion = openFunction(0, 1, ConversionActivity.class);
		List<View> terms = rows(conversion, R.id.calc_elements);
		select(terms.get(0), R.id.conversion_term_unit, 2);
		assertEquals("373.15", text(terms.get(0), R.id.conversion_term_value));
		assertEquals("100", text(terms.get(1), R.id.conversion_term_value));
		select(terms.get(1), R.id.conversion_term_unit, 1);
		assertEquals("212", text(terms.get(1), R.id.conversion_term_value));
	}

	/**
	 * The adapter puts the label in text1 and the function id in text2, and a click passes both as
	 * extras. peek leaves the intent queued, so next can still consume it and start the screen.
	 */
	@Test
	public void functionListPairsEachLabelWithItsId() {
		FunctionListActivity list = openGroup(0);
		ListView view = list.getListView();
		View row = view.getAdapter().getView(1, null, view);
		assertEquals("Temperature conversion", text(row, android.R.id.text1));
		assertEquals("1512", text(row, android.R.id.text2));
		view.performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).peekNextStartedActivity();
		assertEquals(1512, intent.getIntExtra(FunctionActivity.EXTRA_FUNCTION_ID, 0));
		assertEquals("Temperature conversion", intent.getStringExtra(FunctionActivity.EXTRA_TITLE));
		assertEquals("Temperature conversion", text(next(list, ConversionActivity.class), R.id.function_title));
	}

	/**
	 * The covered list is held as a controller so it can be resumed. Toggling extra calculation
	 * makes it finish when it comes back, and a freshly opened Steam tables group then lists a
	 * second function, whose default result is 0.79205 MPa absolute.
	 */
	@Test
	public void extraCalculationListsSaturatedSteamByTemperatureAndClosesOpenScreens() {
		groupCells().get(1).performClick();
		ActivityController<FunctionListActivity> list = start(launcher, FunctionListActivity.class);
		clickMenu(list.get(), R.id.action_settings);
		SettingsActivity settings = next(list.get(), SettingsActivity.class);
		assertEquals("Extra Calculation", preference(settings, R.string.settings_extra_calculation).getTitle());
		click(settings, R.string.settings_extra_calculation);
		resume(list);
		assertTrue(list.get().isFinishing());

		FunctionListActivity steamTables = openGroup(1);
		assertEquals(2, steamTables.getListView().getCount());
		FunctionActivity function = openFunction(steamTables, 1, FunctionActivity.class);
		assertEquals("Saturated steam (temperature)", text(function, R.id.function_title));
		function.findViewById(R.id.calc_btn_calculate).performClick();
		View pressure = rows(next(function, ResultActivity.class), R.id.result_elements).get(0);
		assertEquals("Saturation pressure (absolute)", text(pressure, R.id.result_term_label));
		assertEquals("0.79205", text(pressure, R.id.result_term_value));
		assertEquals("MPa", selected(pressure, R.id.result_term_unit));
	}

	/**
	 * Non-numeric text and an out-of-range zero each add a message, joined by newlines in term
	 * order, and each one flags only its own label.
	 */
	@Test
	public void errorFlagsFollowEachCalculation() {
		FunctionListActivity list = openGroup(2);
		list.getListView().performItemClick(null, 0, 0);
		ActivityController<FunctionActivity> controller = start(list, FunctionActivity.class);
		FunctionActivity function = controller.get();
		function.findViewById(R.id.calc_btn_advance).performClick();
		List<View> terms = rows(function, R.id.calc_elements);
		type(terms.get(0), R.id.function_term_value, "abc");
		type(terms.get(2), R.id.function_term_value, "0");
		function.findViewById(R.id.calc_btn_calculate).performClick();
		idle();
		assertEquals("Steam flow rate: enter a number.\nSteam velocity: out of range.",
				shadowOf(latestDialog()).getMessage());
		int alert = function.getColor(R.color.function_term_alart_text);
		int normal = function.getColor(R.color.function_term_text);
		assertEquals(alert, labelColor(terms.get(0)));
		assertEquals(normal, labelColor(terms.get(1)));
		assertEquals(alert, labelColor(terms.get(2)));

		// After a valid calculation, resuming the function screen redraws every label in the
		// normal colour, so the flags reflect only the latest calculation.
		type(terms.get(0), R.id.function_term_value, "1000");
		type(terms.get(2), R.id.function_term_value, "30");
		assertEquals("60.932", firstResult(function));
		resume(controller);
		for (View term : rows(function, R.id.calc_elements))
			assertEquals(normal, labelColor(term));
	}

	/**
	 * Entry 1 of the units list switches terms to imperial units: the 0.7 default pressure shows
	 * as 101.53 psi, and the flow term uses lb/h.
	 */
	@Test
	public void imperialUnitsSwitchEveryTerm() {
		clickMenu(launcher, R.id.action_settings);
		choose(next(launcher, SettingsActivity.class), R.string.settings_units, 1);
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		View pressure = rows(function, R.id.calc_elements).get(1);
		assertEquals("psi", selected(pressure, R.id.function_term_unit));
		assertEquals("101.53", text(pressure, R.id.function_term_value));
		function.findViewById(R.id.calc_btn_calculate).performClick();
		View temperature = rows(next(function, ResultActivity.class), R.id.result_elements).get(0);
		assertEquals("°F", selected(temperature, R.id.result_term_unit));
		// 338.87 differs in its last digit from the 338.86 that JobsTest gets by converting the
		// displayed 170.48 °C on the result screen.
		assertEquals("338.87", text(temperature, R.id.result_term_value));

		View flow = rows(openFunction(2, 0, FunctionActivity.class), R.id.calc_elements).get(0);
		assertEquals("lb/h", selected(flow, R.id.function_term_unit));
		assertEquals("2204.6", text(flow, R.id.function_term_value));
	}

	/**
	 * Resetting asks for confirmation first: the negative button keeps the typed 5, while the
	 * positive one restores 0.7 and the conversion input of 1, across more than one function. The
	 * same settings activity is reused even though other screens were opened above it.
	 */
	@Test
	public void clearValuesAsksBeforeResettingEveryFunction() {
		type(rows(openFunction(1, 0, FunctionActivity.class), R.id.calc_elements).get(1), R.id.function_term_value, "5");
		type(rows(openFunction(0, 0, ConversionActivity.class), R.id.calc_elements).get(0), R.id.conversion_term_value, "3");
		clickMenu(launcher, R.id.action_settings);
		SettingsActivity settings = next(launcher, SettingsActivity.class);
		click(settings, R.string.settings_clear_values);
		AlertDialog dialog = latestDialog();
		assertEquals("Warning", shadowOf(dialog).getTitle());
		assertEquals("Reset entered values?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		View pressure = rows(openFunction(1, 0, FunctionActivity.class), R.id.calc_elements).get(1);
		assertEquals("5", text(pressure, R.id.function_term_value));

		click(settings, R.string.settings_clear_values);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pressure = rows(openFunction(1, 0, FunctionActivity.class), R.id.calc_elements).get(1);
		assertEquals("0.7", text(pressure, R.id.function_term_value));
		View input = rows(openFunction(0, 0, ConversionActivity.class), R.id.calc_elements).get(0);
		assertEquals("1", text(input, R.id.conversion_term_value));
	}

	/**
	 * Pressure conversion has no equation, so its button is GONE. Temperature conversion shows its
	 * formulas and then the element descriptions; with no notes, both note views are GONE.
	 */
	@Test
	public void equationButtonAndNotesFollowTheFunction() {
		ConversionActivity pressure = openFunction(0, 0, ConversionActivity.class);
		assertEquals(View.GONE, pressure.findViewById(R.id.calc_btn_equations).getVisibility());
		ConversionActivity temperature = openFunction(0, 1, ConversionActivity.class);
		temperature.findViewById(R.id.calc_btn_equations).performClick();
		EquationActivity equation = next(temperature, EquationActivity.class);
		assertTrue(text(equation, R.id.equation_text).startsWith("°F = °C × 1.8 + 32\nK = °C + 273.15\n\n°C: "));
		assertEquals(View.GONE, equation.findViewById(R.id.note_title).getVisibility());
		assertEquals(View.GONE, equation.findViewById(R.id.note_text).getVisibility());
	}

	/**
	 * A lone "-" is not a number, so it draws the enter-a-number message. Both the dialog title
	 * and the message, including the term label, come in the language chosen.
	 */
	@Test
	public void errorMessagesAreTranslated() {
		clickMenu(launcher, R.id.action_settings);
		choose(next(launcher, SettingsActivity.class), R.string.settings_language, 1);
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		type(rows(function, R.id.calc_elements).get(1), R.id.function_term_value, "-");
		function.findViewById(R.id.calc_btn_calculate).performClick();
		idle();
		assertEquals("入力エラー", shadowOf(latestDialog()).getTitle());
		assertEquals("圧力: 数値を入力してください。", shadowOf(latestDialog()).getMessage());
	}
}
