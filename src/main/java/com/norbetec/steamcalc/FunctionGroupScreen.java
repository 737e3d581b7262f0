/*
 * Mutable holder of three menu-item label strings for the function group screen.
 */
package com.norbetec.steamcalc;

public class FunctionGroupScreen {
	public String menuItemAboutUsLabel; // About Us
	public String menuItemOptionsLabel; // Settings...
	public String menuItemCalculationsLabel;
}
