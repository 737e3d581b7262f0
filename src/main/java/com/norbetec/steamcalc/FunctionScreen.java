package com.norbetec.steamcalc;

/**
 * Holds the localized strings for the function screen, including the labels for the advanced
 * toggle.
 */
public class FunctionScreen {
	public String calculateButtonLabel; // Calculate
	public String equationButtonLabel; // Equation
	public String clearButtonLabel; // Clear
	public String backButtonLabel; // Back
	public String AdvancedHideLabel; // Show Advanced
	public String AdvancedShowLabel; // Hide Advanced
	public String errorDialogTitle; // Input Error
	public String errorDialogOk;  // OK
	public String menuItemAboutUsLabel; // About Us
	public String menuItemOptionsLabel; // Settings...
}
