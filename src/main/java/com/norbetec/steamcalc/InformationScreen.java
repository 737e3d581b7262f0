package com.norbetec.steamcalc;

import android.net.Uri;

public class InformationScreen {
	public String disclaimerLabel; // Disclaimer
	public String aboutUsTitle; // About Us
	public String aboutUsMessage; // USteamCalc is a generic...
	public String contactUsLabel; // Contact us
	/**
	 * Stored as a Uri, not a String, so it can be used as a link target without parsing.
	 */
	public Uri   contactUsUri; // uri - Contact us  http Link
	public String furtherInformationLabel; // APPENDIX
}
