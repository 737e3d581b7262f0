/*
 * Reads and writes the app's settings in the default SharedPreferences, each key being the string
 * resource named by an R.string id. List settings are stored as strings and parsed to int, check
 * boxes are stored as booleans, and a missing key reads as 0 or false.
 */
package com.norbetec.tlvtoolbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * {@link SharedPreferences} utilities
 */
public class PreferenceUtil {
	
	/**
	 * Passing true re-reads the defaults in R.xml.settings on every call, but setDefaultValues
	 * only fills keys that have no stored value, so user choices survive.
	 */
	public static void initPreferences(Context context) {
		PreferenceManager.setDefaultValues(context, R.xml.settings, true);
	}
	
	public static int getLanguage(Context context) {
		return getIntValue(context, R.string.settings_language);
	}
	
	public static int getUnitGroup(Context context) {
		return getIntValue(context, R.string.settings_units);
	}
	
	public static boolean isAdvancedMode(Context context) {
		return getBooleanValue(context, R.string.settings_advanced_mode);
	}
	
	/**
	 * Set Advanced Mode status to SharedPreferences.
	 * @param context Context
	 * @param aAdvancedMode status
	 */
	public static void SetAdvancedMode(Context context, boolean aAdvancedMode) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(context.getString(R.string.settings_advanced_mode), aAdvancedMode);
		// commit() writes synchronously before returning, so a read straight after sees the new
		// value.
		editor.commit();
	}
	
	public static boolean isExtraCalculation(Context context) {
		return getBooleanValue(context, R.string.settings_extra_calculation);
	}
	
	/**
	 * List preferences keep their value as a string, so a stored "2" returns 2 and an absent key
	 * falls back to "0" and returns 0; a stored string that is not a decimal integer makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private static int getIntValue(Context context, int aKeyId) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String valueString = pref.getString(context.getString(aKeyId), "0");
		return Integer.valueOf(valueString);
	}

	private static boolean getBooleanValue(Context context, int aKeyId) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(context.getString(aKeyId), false);
	}

}
