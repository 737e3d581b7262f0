package com.norbetec.steamcalc;

/**
 * Holds the localized strings for the conversion screen; the trailing comments show the English
 * text.
 */
public class ConversionScreen {
	public String calculateButtonLabel; // Convert
	public String clearButtonLabel; // Clear
	public String backButtonLabel; // Back
	public String equationButtonLabel; // Equation
	public String errorDialogTitle; // Input Error
	public String errorDialogOk;  // OK
	public String menuItemAboutUsLabel; // About Us
	public String menuItemOptionsLabel; // Settings...
	public String ResultLabel;
}
