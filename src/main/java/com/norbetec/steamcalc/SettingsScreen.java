package com.norbetec.steamcalc;

public class SettingsScreen {
	public String settingsTitle; // Settings
	public String clearValuesTitle; // Clear
	public String clearDialogTitle; // Warning
	public String clearDialogMessage; // Reset entered values?
	public String clearDialogYes; // Yes
	public String clearDialogNo; // No
	public String languageTitle; // Language select
	public String unitGroupTitle; // Unit
	public String cancel; // Cancel
	public String clearButtonLabel; // Default
	public String extraCalculationLabel; // Extra Calculation
	public String calculationsTitle; //Calculations
	public String versionTitle; // Version
}
