package com.norbetec.steamcalc;

public class ResultScreen {
	public String resultTitle; // Result
	public String sendButtonLabel; // Send to Apps.
	public String equationButtonLabel; // Equation
	public String backButtonLabel; // Back
	public String menuItemAboutUsLabel; // About Us
	public String menuItemOptionsLabel; // Settings...
}
