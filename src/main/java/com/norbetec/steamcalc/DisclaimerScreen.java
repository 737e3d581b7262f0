/*
 * Mutable holder of the disclaimer screen's title, message and back-button text.
 */
package com.norbetec.steamcalc;

public class DisclaimerScreen {
	public String disclaimerTitle; // Disclaimer
	public String disclaimerMessage;
	public String backButtonLabel; // Back
}
