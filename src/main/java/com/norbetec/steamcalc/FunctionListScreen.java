package com.norbetec.steamcalc;

/**
 * Holds the localized menu and back labels for the function list screen; unset fields stay null.
 */
public class FunctionListScreen {
	public String menuItemAboutUsLabel; // About Us
	public String menuItemOptionsLabel; // Settings...
	public String backButtonLabel; // Back
}
