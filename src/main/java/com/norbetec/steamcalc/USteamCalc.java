/*
 * Java face of a native calculation engine: every method except the constructor is declared
 * native, so the work happens outside Java. The class keeps no fields, so any state lives on the
 * native side. The constructor makes sure the asset directory ends with the platform separator,
 * then passes it to nativeInit. The int constants number nine screens from 0 to 8, and
 * getScreenStrings takes an int screen index.
 */
package com.norbetec.steamcalc;

import java.io.File;

class USteamCalc {
	/**
	 * Consecutive numbers from 0 to 8, one per screen, with no gaps.
	 */
	static final int FUNCTION_GROUP_SCREEN = 0;
	static final int FUNCTION_LIST_SCREEN = 1;
	static final int FUNCTION_SCREEN = 2;
	static final int CONVERSION_SCREEN = 3;
	static final int RESULT_SCREEN = 4;
	static final int EQUATION_SCREEN = 5;
	static final int SETTINGS_SCREEN = 6;
	static final int INFORMATION_SCREEN = 7;
	static final int DISCLAIMER_SCREEN = 8;

	/**
	 * Appends File.separator only when it is missing. For example, "assets" becomes "assets/" on
	 * Android, while "assets/" is passed unchanged, so nativeInit always gets exactly one trailing
	 * separator.
	 */
	public USteamCalc(String assetDir) {
		if(!assetDir.endsWith(File.separator)) {
			assetDir += File.separator;
		}
		nativeInit(assetDir);
	}
	
	/**
	 * Private, so the engine can only be initialised through the constructor.
	 */
	private native void nativeInit(String assetDir);
	
	public native String getVersion();
	
	public native void setPrivateFuncMK(int mk);
	public native String getFuncOfImageFileNa();
	
	public native void setUnitGroupIdx(int idx);
	public native void setLanguageIdx(int idx);
	
	public native String[] getLanguageStrings();
	public native String[] getUnitGroupStrings();
	public native String[] getScreenStrings(int screenIdx);
	
	public native String[] getFunctionGroupStrings();
	public native String[] getFunctionListStrings();
	public native void setFunctionGroupIdx(int idx);
	public native void setFunctionIdx(int idx);

	public native String getFunctionListTitle();
	public native String getFunctionTitle(); 
	
	public native String getFunctionTermTitle(int index);
	public native String getFunctionTermHelp(int index);
	public native String getFunctionTermLabel(int index);
	public native String getFunctionTermValue(int index);
	public native void setFunctionTermValue(int index, String value);
	public native String[] getFunctionTermUnits(int index);
	public native int getFunctionTermCurrentUnit(int index);
	public native void setFunctionTermCurrentUnit(int index, int unitIdx);
	public native String[] getFunctionTermItems(int index);
	public native int getFunctionTermCurrentItem(int index);
	public native void setFunctionTermCurrentItem(int index, int itemIdx);
	public native boolean getFunctionTermError(int index);
	
	public native String getErrorMessage();
	
	public native int getFunctionTermNumber();
	public native int getFunctionStartIndex();
	
	public native boolean onRunCalc();
	public native void onValueCls();
	public native void onValueAllCls();
	
	public native int getResultTermNumber();
	public native String getEquation();
	public native String getFomula();
	public native String getNotes();
	public native int getResultStartIndex();
	public native  String getClipboardData();
	
	public native boolean getAdvancedMode();
	public native boolean hasAdvancedMode();
	public native void setAdvancedMode(boolean flg);
	
}
