/*
 * Mutable holder of text strings for the equation screen, including its note, elements, fomula and
 * menu labels.
 */
package com.norbetec.steamcalc;

public class EquationScreen {
	public String equationTitle; // Equation
	public String noteTitle;
	public String note;
	public String elements;
	public String fomula;
	public String backButtonLabel; // Back
	public String menuItemAboutUsLabel; // About Us
	public String menuItemOptionsLabel; // Settings...
}
