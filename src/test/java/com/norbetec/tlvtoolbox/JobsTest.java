/*
 * Exercises each user-facing job end to end, starting from the launcher that AppDriver's setup
 * builds and reaching every screen through the same clicks and started intents a user would
 * trigger. The tests rely on that setup resetting the engine singleton before each one, so
 * defaults such as the 0.7 gauge pressure and the single Steam tables function hold whatever order
 * the tests run in. Screens are opened with openGroup and openFunction and read through rows and
 * text. Results are reached by clicking Calculate and then consuming the started ResultActivity
 * intent with next.
 */
package com.norbetec.tlvtoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

/** One test for each job of the app, driven from the launcher. */
public class JobsTest extends AppDriver {

	/**
	 * Three cells, with the first two sharing a parent row and the third in another row, show that
	 * the table is filled two cells to a row; each cell must also carry its icon drawable.
	 */
	@Test
	public void startShowsGroupsTwoToARow() {
		List<View> cells = groupCells();
		assertEquals(3, cells.size());
		assertEquals("Engineering unit conversion", text(cells.get(0), R.id.function_group_icon_label));
		assertEquals("Steam tables", text(cells.get(1), R.id.function_group_icon_label));
		assertEquals("Pipe sizing", text(cells.get(2), R.id.function_group_icon_label));
		assertEquals(cells.get(0).getParent(), cells.get(1).getParent());
		assertTrue(cells.get(1).getParent() != cells.get(2).getParent());
		for (View cell : cells)
			assertNotNull(((ImageView) cell.findViewById(R.id.function_group_icon_image)).getDrawable());
	}

	/**
	 * With extra calculation off, as the setup leaves it, Steam tables lists a single function;
	 * the row view is built straight from the adapter, with text1 holding the function label.
	 */
	@Test
	public void browseShowsGroupTitleAndFunctions() {
		FunctionListActivity list = openGroup(1);
		assertEquals("Steam tables", text(list, R.id.function_title));
		ListView view = list.getListView();
		assertEquals(1, view.getCount());
		assertEquals("Saturated steam (pressure)", text(view.getAdapter().getView(0, null, view), android.R.id.text1));
	}

	/**
	 * Item 1 of the basis spinner moves it off the Gauge default, so 0.101325 is read on the other
	 * basis; the first of the five result rows then reports 99.974 in °C.
	 */
	@Test
	public void calculateShowsResultsOfTheEnteredValues() {
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		assertEquals("Saturated steam (pressure)", text(function, R.id.function_title));
		List<View> terms = rows(function, R.id.calc_elements);
		select(terms.get(0), R.id.function_term_item, 1);
		type(terms.get(1), R.id.function_term_value, "0.101325");
		function.findViewById(R.id.calc_btn_calculate).performClick();

		ResultActivity result = next(function, ResultActivity.class);
		assertEquals("Result", text(result, R.id.result_title));
		List<View> results = rows(result, R.id.result_elements);
		assertEquals(5, results.size());
		assertEquals("Saturation temperature", text(results.get(0), R.id.result_term_label));
		assertEquals("99.974", text(results.get(0), R.id.result_term_value));
		assertEquals("°C", selected(results.get(0), R.id.result_term_unit));
	}

	/**
	 * A gauge pressure of 30 fails validation, so the engine's message appears in an Input Error
	 * dialog and no ResultActivity is started.
	 */
	@Test
	public void inputErrorShowsEngineMessageAndAlertLabel() {
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		type(rows(function, R.id.calc_elements).get(1), R.id.function_term_value, "30");
		function.findViewById(R.id.calc_btn_calculate).performClick();
		idle();

		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Input Error", shadowOf(dialog).getTitle());
		assertEquals("Pressure: out of range.", shadowOf(dialog).getMessage());
		assertNull(shadowOf(function).getNextStartedActivity());
		// Only the failing Pressure row takes the alert colour; the basis row above it keeps the
		// normal label colour.
		List<View> terms = rows(function, R.id.calc_elements);
		assertEquals(function.getColor(R.color.function_term_alart_text), labelColor(terms.get(1)));
		assertEquals(function.getColor(R.color.function_term_text), labelColor(terms.get(0)));
	}

	/**
	 * Pipe sizing starts with two terms and advanced mode off; its default result of 60.932 is the
	 * baseline for the velocity checks below.
	 */
	@Test
	public void advancedModeAddsSteamVelocity() {
		FunctionActivity function = openFunction(2, 0, FunctionActivity.class);
		TextView advance = function.findViewById(R.id.calc_btn_advance);
		assertEquals("Show Advanced", advance.getText().toString());
		assertEquals(2, rows(function, R.id.calc_elements).size());
		assertEquals("60.932", firstResult(function));

		// Showing advanced mode adds a third row, Steam velocity, below the two base terms.
		advance.performClick();
		assertEquals("Hide Advanced", advance.getText().toString());
		List<View> terms = rows(function, R.id.calc_elements);
		assertEquals(3, terms.size());
		assertEquals("Steam velocity", text(terms.get(2), R.id.function_term_label));
		type(terms.get(2), R.id.function_term_value, "15");
		// 86.17 is 60.932 × √2 rounded, the result once the velocity is set to 15; RulesTest gets
		// 60.932 with a velocity of 30.
		assertEquals("86.17", firstResult(function));

		// Hiding the advanced row does not drop the entered velocity: the result stays 86.17, so
		// the engine still uses 15.
		advance.performClick();
		assertEquals(2, rows(function, R.id.calc_elements).size());
		assertEquals("86.17", firstResult(function));
	}

	/**
	 * Clear restores the function's defaults: the basis returns to Gauge and the pressure to 0.7,
	 * and on the conversion screen both the input and the result return to 1.
	 */
	@Test
	public void clearPutsInputsBackToDefaults() {
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		List<View> terms = rows(function, R.id.calc_elements);
		select(terms.get(0), R.id.function_term_item, 1);
		type(terms.get(1), R.id.function_term_value, "5");
		clickMenu(function, R.id.action_clear);
		assertEquals("Gauge", selected(terms.get(0), R.id.function_term_item));
		assertEquals("0.7", text(terms.get(1), R.id.function_term_value));

		ConversionActivity conversion = openFunction(0, 0, ConversionActivity.class);
		type(rows(conversion, R.id.calc_elements).get(0), R.id.conversion_term_value, "3");
		clickMenu(conversion, R.id.action_clear);
		terms = rows(conversion, R.id.calc_elements);
		assertEquals("1", text(terms.get(0), R.id.conversion_term_value));
		assertEquals("1", text(terms.get(1), R.id.conversion_term_value));
	}

	/**
	 * Conversion screens hide Calculate and recompute the Result row on every edit or unit change.
	 */
	@Test
	public void convertUpdatesTheResultAtOnce() {
		ConversionActivity conversion = openFunction(0, 0, ConversionActivity.class);
		assertEquals(View.GONE, conversion.findViewById(R.id.calc_btn_calculate).getVisibility());
		List<View> terms = rows(conversion, R.id.calc_elements);
		assertEquals("Result", text(terms.get(1), R.id.conversion_term_label));
		select(terms.get(1), R.id.conversion_term_unit, 3);
		assertEquals("psi", selected(terms.get(1), R.id.conversion_term_unit));
		// With the default input of 1, unit 3 of the result gives 145.04 psi; typing 2 doubles it
		// to 290.08.
		assertEquals("145.04", text(terms.get(1), R.id.conversion_term_value));
		type(terms.get(0), R.id.conversion_term_value, "2");
		assertEquals("290.08", text(terms.get(1), R.id.conversion_term_value));
		// Changing the input unit converts the entered value, 2 becoming 20, instead of
		// reinterpreting it, so the quantity and the 290.08 result stay the same.
		select(terms.get(0), R.id.conversion_term_unit, 2);
		assertEquals("20", text(terms.get(0), R.id.conversion_term_value));
		assertEquals("290.08", text(terms.get(1), R.id.conversion_term_value));
	}

	/**
	 * Calculating with untouched inputs (0.7 gauge) yields these five results in row order.
	 */
	@Test
	public void resultsConvertSendAndOpenTheEquation() {
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		function.findViewById(R.id.calc_btn_calculate).performClick();
		ResultActivity result = next(function, ResultActivity.class);
		List<View> results = rows(result, R.id.result_elements);
		String[] expected = {"170.48", "0.23995", "721.32", "2768.4", "2047.1"};
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], text(results.get(i), R.id.result_term_value));
		select(results.get(0), R.id.result_term_unit, 1);
		// The shown 170.48 °C is converted: 170.48 * 1.8 + 32.
		assertEquals("338.86", text(results.get(0), R.id.result_term_value));

		// The shared text is the title, then each input and each result as "label: value unit". It
		// carries 338.86 °F rather than the °C value, so a unit change on the result screen
		// reaches the text.
		clickMenu(result, R.id.action_send);
		Intent send = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Saturated steam (pressure)\nPressure basis: Gauge\nPressure: 0.7 MPa\n"
				+ "Saturation temperature: 338.86 °F\nSpecific volume of steam: 0.23995 m³/kg\n"
				+ "Specific enthalpy of water: 721.32 kJ/kg\nSpecific enthalpy of steam: 2768.4 kJ/kg\n"
				+ "Latent heat: 2047.1 kJ/kg", send.getStringExtra(Intent.EXTRA_TEXT));

		// The result screen has its own equations button, which opens the same EquationActivity as
		// the function screen.
		result.findViewById(R.id.calc_btn_equations).performClick();
		next(result, EquationActivity.class);
	}

	/**
	 * The steam function's equation is text only: the formula, a blank line, then the element
	 * descriptions, with no image and with the notes shown.
	 */
	@Test
	public void equationShowsFormulaOrImageWithElementsAndNotes() {
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		function.findViewById(R.id.calc_btn_equations).performClick();
		EquationActivity equation = next(function, EquationActivity.class);
		assertEquals("Equation", text(equation, R.id.equation_title));
		assertTrue(text(equation, R.id.equation_text).startsWith("p(abs) = p + 101.325 kPa (gauge)\n"));
		assertTrue(text(equation, R.id.equation_text).contains("\n\np: pressure\n"));
		assertNull(((ImageView) equation.findViewById(R.id.equation_image)).getDrawable());
		assertEquals("Notes", text(equation, R.id.note_title));
		assertTrue(text(equation, R.id.note_text).contains("IAPWS-IF97"));

		// Pipe sizing shows its equation as an image instead, so its text starts directly with the
		// element descriptions.
		function = openFunction(2, 0, FunctionActivity.class);
		function.findViewById(R.id.calc_btn_equations).performClick();
		equation = next(function, EquationActivity.class);
		assertNotNull(((ImageView) equation.findViewById(R.id.equation_image)).getDrawable());
		assertTrue(text(equation, R.id.equation_text).startsWith("D: pipe inner diameter\n"));
	}

	/**
	 * Picking entry 1 relabels the settings screen at once. The launcher beneath it shows the new
	 * labels only after resume cycles it, and screens opened after that, menus included, use the
	 * new language.
	 */
	@Test
	public void settingsLanguageChangesEveryScreen() {
		clickMenu(launcher, R.id.action_settings);
		SettingsActivity settings = next(launcher, SettingsActivity.class);
		assertEquals("English", preference(settings, R.string.settings_language).getTitle());
		assertEquals("Units", preference(settings, R.string.settings_category_units).getTitle());
		assertEquals("1.0", preference(settings, R.string.settings_version).getTitle());
		choose(settings, R.string.settings_language, 1);
		assertEquals("日本語", preference(settings, R.string.settings_language).getTitle());
		assertEquals("単位", preference(settings, R.string.settings_category_units).getTitle());

		resume(launcherController);
		assertEquals("蒸気表", text(groupCells().get(1), R.id.function_group_icon_label));
		FunctionActivity function = openFunction(1, 0, FunctionActivity.class);
		assertEquals("飽和蒸気（圧力基準）", text(function, R.id.function_title));
		assertEquals("圧力", text(rows(function, R.id.calc_elements).get(1), R.id.function_term_label));
		assertEquals("計算する", text(function, R.id.calc_btn_calculate));
		assertEquals("クリア", menu(function).findItem(R.id.action_clear).getTitle());
	}

	/**
	 * The link rows are clicked out of list order: position 0 and position 2 each start an
	 * ACTION_VIEW intent (a mail URI and a web page), while position 1 opens DisclaimerActivity
	 * inside the app.
	 */
	@Test
	public void informationShowsAboutAndOpensLinks() {
		clickMenu(launcher, R.id.action_information);
		InformationActivity information = next(launcher, InformationActivity.class);
		assertTrue(text(information, R.id.information_about_us).startsWith("This app performs steam"));
		ListView links = information.findViewById(R.id.information_list);
		assertEquals("Contact Us", links.getAdapter().getItem(0));

		links.performItemClick(null, 0, 0);
		Intent contact = shadowOf(information).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertEquals("mailto:support@example.com", contact.getDataString());
		links.performItemClick(null, 2, 2);
		assertEquals("https://www.example.com/", shadowOf(information).getNextStartedActivity().getDataString());
		links.performItemClick(null, 1, 1);
		DisclaimerActivity disclaimer = next(information, DisclaimerActivity.class);
		assertTrue(text(disclaimer, R.id.disclaimer_message).startsWith("The results are estimates"));
	}

	/**
	 * Every screen type shows the same Settings and About Us titles; screens that act on input add
	 * Clear or Send to Apps.
	 */
	@Test
	public void menusHaveEngineLabelsAndOpenSettingsAndAboutUs() {
		assertMenu(launcher, "Settings...", "About Us");
		FunctionListActivity list = openGroup(2);
		assertMenu(list, "Settings...", "About Us");
		FunctionActivity function = openFunction(list, 0, FunctionActivity.class);
		assertMenu(function, "Settings...", "About Us");
		assertEquals("Clear", menu(function).findItem(R.id.action_clear).getTitle());
		function.findViewById(R.id.calc_btn_calculate).performClick();
		ResultActivity result = next(function, ResultActivity.class);
		assertMenu(result, "Settings...", "About Us");
		assertEquals("Send to Apps", menu(result).findItem(R.id.action_send).getTitle());
		result.findViewById(R.id.calc_btn_equations).performClick();
		assertMenu(next(result, EquationActivity.class), "Settings...", "About Us");
		ConversionActivity conversion = openFunction(0, 1, ConversionActivity.class);
		assertMenu(conversion, "Settings...", "About Us");
		assertEquals("Clear", menu(conversion).findItem(R.id.action_clear).getTitle());

		// The result and conversion screens are still live while covered, and their menu clicks
		// start Settings and Information from those screens.
		clickMenu(result, R.id.action_settings);
		next(result, SettingsActivity.class);
		clickMenu(conversion, R.id.action_information);
		next(conversion, InformationActivity.class);
	}

	/**
	 * Builds the menu as the framework does before showing it, and checks the two titles that
	 * every screen shares.
	 */
	private static void assertMenu(Activity activity, String settings, String aboutUs) {
		Menu menu = menu(activity);
		assertEquals(settings, menu.findItem(R.id.action_settings).getTitle());
		assertEquals(aboutUs, menu.findItem(R.id.action_information).getTitle());
	}
}
