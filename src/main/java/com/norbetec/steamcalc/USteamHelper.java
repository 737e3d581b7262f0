/*
 * Wraps a native steam-calculation engine, loaded as a library when the class is first
 * initialized, behind one shared instance that screens use to read and write the engine's state.
 * prepare copies the bundled resource assets into app storage and builds the engine on that
 * directory; getInstance fails until that has happened. The engine holds the current language,
 * unit group, function group, function and term values; the setters choose what later reads
 * return. Term lists are built from engine indices, pushed back with updateFunctionTerm, evaluated
 * by doCalculation and refreshed from the engine afterwards.
 */
package com.norbetec.steamcalc;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.norbetec.tlvtoolbox.PreferenceUtil;
import com.norbetec.tlvtoolbox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class USteamHelper {
	static {
		System.loadLibrary("usteamcalc");
	}

	/**
	 * Asset folder name; it is also the folder created under the app's files directory and handed
	 * to the engine.
	 */
	private static final String RESOURCE_DIR = "usteamcalc";
	private static final String IMG_DIR = "usteamimage";
	private static final String IMG_EXTENTION = ".png";

	/**
	 * Set once by prepare and then reused for the life of the process.
	 */
	private static USteamHelper mInstance = null;

	private USteamCalc mUSteamCalc;

	/**
	 * Must run before getInstance; later calls return at once, so the assets are copied and the
	 * preference read only on the first call.
	 */
	public static void prepare(Context context) {
		if (mInstance != null)
			return;
		// A copy failure is only printed, so the helper is still built on whatever files are
		// already in the directory.
		try {
			copyAssetFiles(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Same path copyAssetFiles writes to, e.g. "<files dir>/usteamcalc".
		String file = context.getFilesDir() + File.separator + RESOURCE_DIR;
		mInstance = new USteamHelper(file);
		// 機能追加を判断
		mInstance.setExtraCalculation(PreferenceUtil.isExtraCalculation(context));
	}

	private USteamHelper(String resourceDir) {
		mUSteamCalc = new USteamCalc(resourceDir);
	}

	/**
	 * Throws IllegalStateException with no message if prepare has not yet run.
	 */
	public static synchronized USteamHelper getInstance() {
		if (mInstance == null)
			throw new IllegalStateException();
		return mInstance;
	}

	/**
	 * Indexed by function group position, so entry i is the icon for the i-th string the engine
	 * returns in getFunctionGroups.
	 */
	private static final int[] FUNCTION_GROUP_ICON = {
		R.drawable.engconvrd,				// ENGINEERING UNIT CONVERSION
		R.drawable.steamtablesrd,			// STEAM TABLES
		R.drawable.pipesizingrd,			// PIPE SIZING
		R.drawable.condpiperd,				// CONDENSATE PIPING
		R.drawable.heatcalcrd,				// HEAT CALCULATIONS
		R.drawable.valveflowrd,				// VALVE FLOW CALCULATIONS
		R.drawable.other_steam_calculations5,	// OTHER STEAM CALCULATIONS
		R.drawable.condensate_recovery5,	// CONDENSATE RECOVERY
		R.drawable.water_calculations3,		// WATER CALCULATIONS
		R.drawable.air_gas_calculations8	// AIR AND GAS CALCULATIONS
		};

	public void setExtraCalculation(boolean extra) {
		// The engine receives the flag as an int: 1 for true, 0 for false.
		mUSteamCalc.setPrivateFuncMK(extra ? 1 : 0);
	}
	
	public String convertUnit(int termId, int previousUnitId, int unitId, String value) {
		// ユーザーの選択した単位に変換する
		// change unit
		mUSteamCalc.setFunctionTermCurrentUnit(termId, unitId);
		return mUSteamCalc.getFunctionTermValue(termId);
	}

	public ArrayList<Language> getLanguages(int language) {
		ArrayList<Language> languages = new ArrayList<Language>();
		String[] langs = mUSteamCalc.getLanguageStrings();
		for (int i = 0; i < langs.length; i++)
			languages.add(new Language(langs[i]));
		return languages;
	}

	public void setLanguage(int language) {
		mUSteamCalc.setLanguageIdx(language);
	}

	public ArrayList<UnitGroup> getUnitGroups() {
		ArrayList<UnitGroup> unitGroups = new ArrayList<UnitGroup>();
		String[] groups = mUSteamCalc.getUnitGroupStrings();
		for (int i = 0; i < groups.length; i++)
			unitGroups.add(new UnitGroup(groups[i]));
		return unitGroups;
	}

	public void setUnitGroup(int unitGroup) {
		mUSteamCalc.setUnitGroupIdx(unitGroup);
	}

	public String getFunctionListTitle() {
		return mUSteamCalc.getFunctionListTitle();
	}

	public ArrayList<FunctionGroup> getFunctionGroups() {
		ArrayList<FunctionGroup> FunctionGroups = new ArrayList<FunctionGroup>();
		String[] groups = mUSteamCalc.getFunctionGroupStrings();
		for (int i = 0; i < groups.length; i++)
			FunctionGroups.add(new FunctionGroup(0, groups[i], FUNCTION_GROUP_ICON[i], 0));
		return FunctionGroups;
	}

	public void setFunctionGroupIdx(int index) {
		mUSteamCalc.setFunctionGroupIdx(index);
	}

	/**
	 * The engine returns names in pairs; four strings give two functions, built from elements
	 * (1,0) and (3,2) with ids 1 and 3.
	 */
	public ArrayList<Function> getFunctions(int index) {
		ArrayList<Function> Functions = new ArrayList<Function>();
		String[] functions = mUSteamCalc.getFunctionListStrings();
		for (int i = 0; i < functions.length; i += 2)
			Functions.add(new Function(functions[i + 1], functions[i], i + 1));
		return Functions;
	}

	public void setFunctionIdx(int index) {
		mUSteamCalc.setFunctionIdx(index);
	}

	public String getTitle(int functionIdx) {
		return mUSteamCalc.getFunctionTitle();
	}

	/**
	 * Term ids are engine indices: with a start index of 5 and 3 terms, the ids are 5, 6 and 7.
	 */
	public ArrayList<Term> getFunctionTerms(int functionId, boolean advanced) {
		ArrayList<Term> terms = new ArrayList<Term>();
		int offset = mUSteamCalc.getFunctionStartIndex();
		int num = mUSteamCalc.getFunctionTermNumber();
		for (int i = 0; i < num; i++) {
			int id = i + offset;
			String help = mUSteamCalc.getFunctionTermHelp(id);
			String label = mUSteamCalc.getFunctionTermLabel(id);
			Term term;
			ItemList itemList = getItemList(id);
			// A term with any choice items becomes a selection term; otherwise it carries a value
			// and a unit list, which is null when the term has no units.
			if (itemList.size() > 0) {
				term = new Term(id, label, help, itemList);
			} else {
				String value = mUSteamCalc.getFunctionTermValue(id);
				UnitList unitList = getFunctionUnitList(id);
				term = new Term(id, label, help, value, unitList);
			}
			if (mUSteamCalc.getFunctionTermError(id))
				term.setError();
			terms.add(term);
		}
		return terms;
	}

	/**
	 * Like getFunctionTerms, but every result term is built as a value term and no error flag is
	 * read.
	 */
	public ArrayList<Term> getResultTerms(int functionId) {
		ArrayList<Term> terms = new ArrayList<Term>();
		int offset = mUSteamCalc.getResultStartIndex();
		int num = mUSteamCalc.getResultTermNumber();
		for (int i = 0; i < num; i++) {
			int id = i + offset;
			String help = mUSteamCalc.getFunctionTermHelp(id);
			String label = mUSteamCalc.getFunctionTermLabel(id);
			String value = mUSteamCalc.getFunctionTermValue(id);
			UnitList unitList = getFunctionUnitList(id);
			Term term = new Term(id, label, help, value, unitList);
			terms.add(term);
		}
		return terms;
	}
	
	private ItemList getItemList(int id) {
		ArrayList<Item> list = new ArrayList<Item>();
		String[] items = mUSteamCalc.getFunctionTermItems(id);
		for (int i = 0; i < items.length; i++)
			list.add(new Item(i, items[i]));
		// The engine's current item is used as both the default and the current index.
		int current = mUSteamCalc.getFunctionTermCurrentItem(id);
		return new ItemList(id, list, current, current);
	}
	
	public UnitList getFunctionUnitList(int id) {
		ArrayList<Unit> list = new ArrayList<Unit>();
		String[] units = mUSteamCalc.getFunctionTermUnits(id);
		// Returns null rather than an empty list, so callers must check before reading units.
		if (units.length == 0)
			return null;
		for (int i = 0; i < units.length; i++)
			list.add(new Unit(i, units[i]));
		int current =  mUSteamCalc.getFunctionTermCurrentUnit(id);
		return new UnitList(id, list, current, current);
	}

	/**
	 * Writes only fields that differ from the engine and returns true if any write happened, so
	 * callers can skip work when nothing changed.
	 */
	public boolean updateFunctionTerm(Term term) {
		int pId = term.getPIdx();
		boolean changed = false;
		if (term.isItemList()) {
			int item = term.getCurrentItemIndex();
			if (item != mUSteamCalc.getFunctionTermCurrentItem(pId)) {
				mUSteamCalc.setFunctionTermCurrentItem(pId, item);
				changed = true;
			}			
		} else {
			// The unit is set before the value check, so the value is compared with what the
			// engine reports in the newly chosen unit.
			if (term.hasUnit()) {
				int unit = term.getCurrentUnitIndex();
				if (unit != mUSteamCalc.getFunctionTermCurrentUnit(pId)) {
					mUSteamCalc.setFunctionTermCurrentUnit(pId, unit);
					changed = true;
				}
			}
			String value = term.getValue();
			if (!value.equals(mUSteamCalc.getFunctionTermValue(pId))) {
				mUSteamCalc.setFunctionTermValue(pId, value);
				changed = true;
			}
		}
		return changed;
	}
	
	/**
	 * Copies engine state back into each term, replacing selection lists and values; it always
	 * returns true.
	 */
	public boolean updateFunctionTerms(Term item, ArrayList<Term> terms) {
		for (Term term : terms) {
			if (term.isItemList()) {
				ItemList itemList = getItemList(term.getPIdx());
				term.setItemList(itemList);
				// Both indices are reset to the engine's current item, so a later comparison in
				// updateFunctionTerm starts from agreement.
				term.getItemList().setCurrentIndex(itemList.getCurrentIndex());
				term.getItemList().setDefaultIndex(itemList.getCurrentIndex());
			} else {
				term.setValue(mUSteamCalc.getFunctionTermValue(term.getPIdx()));
			}
		}
		return true;
	}
	
	public boolean doCalculation(int functionId, ArrayList<Term> terms) {
		// Error flags follow the engine after every calculation, so a success clears them.
		boolean ret = mUSteamCalc.onRunCalc();
		for (Term term : terms) {
			if (mUSteamCalc.getFunctionTermError(term.getPIdx()))
				term.setError();
			else
				term.clearError();
		}
		return ret;
	}
	
	/**
	 * Text for the most recent failure; read it after doCalculation returns false.
	 */
	public String getLastErrorMessage() {
		return mUSteamCalc.getErrorMessage();
	}
	
	public String getVersion() {
		return mUSteamCalc.getVersion();
	}

	/**
	 * Leading and trailing blanks are ignored, so an equation made only of spaces counts as none.
	 */
	public boolean hasEquation(int functionId) {
		String text = trim(mUSteamCalc.getEquation());
		return text.length() > 0;
	}

	/**
	 * Each screen's strings arrive as a positional array, so the index order here must match what
	 * the engine returns for that screen.
	 */
	public FunctionGroupScreen getFunctionGroupScreenResources() {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.FUNCTION_GROUP_SCREEN);
		FunctionGroupScreen screen = new FunctionGroupScreen();
		screen.menuItemCalculationsLabel = res[0];
		screen.menuItemOptionsLabel = res[1];
		screen.menuItemAboutUsLabel = res[2];
		return screen;
	}

	public FunctionListScreen getFunctionListScreenResources() {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.FUNCTION_LIST_SCREEN);
		FunctionListScreen screen = new FunctionListScreen();	
		screen.menuItemOptionsLabel = res[0];
		screen.menuItemAboutUsLabel = res[1];
		return screen;
	}

	public FunctionScreen getFunctionScreenResources() {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.FUNCTION_SCREEN);
		FunctionScreen screen = new FunctionScreen();
		screen.calculateButtonLabel = res[0];
		screen.equationButtonLabel = res[1];
		screen.errorDialogTitle = res[2];
		screen.errorDialogOk = res[3];
		screen.menuItemOptionsLabel = res[4];
		screen.menuItemAboutUsLabel = res[5];
		screen.clearButtonLabel = res[6];
		screen.AdvancedShowLabel = res[7];
		screen.AdvancedHideLabel = res[8];
		return screen;
	}

	public ConversionScreen getConversionScreenResources() {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.CONVERSION_SCREEN);
		ConversionScreen screen = new ConversionScreen();
		screen.calculateButtonLabel = res[0];
		screen.equationButtonLabel = res[1];
		screen.errorDialogTitle = res[2];
		screen.errorDialogOk = res[3];
		screen.menuItemOptionsLabel = res[4];
		screen.menuItemAboutUsLabel = res[5];
		screen.clearButtonLabel = res[6];
		screen.ResultLabel = res[7];
		return screen;
	}

	public ResultScreen getResultScreenResources() {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.RESULT_SCREEN);
		ResultScreen screen = new ResultScreen();	
		screen.resultTitle = res[0];
		screen.equationButtonLabel = res[1];
		screen.menuItemOptionsLabel = res[2];
		screen.menuItemAboutUsLabel = res[3];
		screen.sendButtonLabel = res[4];
		return screen;
	}

	public EquationScreen getEquationScreenResources(int functionId, boolean advanced) {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.EQUATION_SCREEN);	
		EquationScreen screen = new EquationScreen();	
		screen.equationTitle = res[0];
		screen.noteTitle = res[1];
		screen.menuItemOptionsLabel = res[2];
		screen.menuItemAboutUsLabel = res[3];
		// Formula
		screen.fomula = mUSteamCalc.getFomula();
		// Equations
		screen.elements = mUSteamCalc.getEquation();
		// Note
		screen.note = mUSteamCalc.getNotes();
		return screen;
	}

	public SettingsScreen getSettingsScreenResources() {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.SETTINGS_SCREEN);
		SettingsScreen screen = new SettingsScreen();	
		screen.settingsTitle = res[0];
		screen.languageTitle = res[1];
		screen.unitGroupTitle = res[2];
		screen.clearValuesTitle = res[3];
		screen.clearButtonLabel = res[4];
		screen.clearDialogTitle = res[5];
		screen.clearDialogMessage = res[6];
		screen.clearDialogYes = res[7];
		screen.clearDialogNo = res[8];
		// Thirteen positions are read, from 0 to 12.
		screen.calculationsTitle = res[9];
		screen.extraCalculationLabel = res[10];
		screen.versionTitle = res[11];
		screen.cancel = res[12];
		return screen;
	}

	public InformationScreen getInformationScreenResources() {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.INFORMATION_SCREEN);
		InformationScreen screen = new InformationScreen();	
		screen.aboutUsTitle = res[0];
		screen.aboutUsMessage = res[1];
		screen.contactUsLabel = res[2];
		// The fourth string is parsed as a Uri for the contact action.
		screen.contactUsUri = Uri.parse(res[3]);
		screen.disclaimerLabel = res[4];
		screen.furtherInformationLabel = res[5];
		return screen;
	}
	
	public DisclaimerScreen getDisclaimerScreenResources() {
		String[] res = mUSteamCalc.getScreenStrings(USteamCalc.DISCLAIMER_SCREEN);
		DisclaimerScreen screen = new DisclaimerScreen();	
		screen.disclaimerTitle = res[0];
		screen.disclaimerMessage = res[1];
		screen.backButtonLabel = res[2];
		return screen;
	}
	
	/**
	 * The engine resets its values first, then each term re-reads its item or value so the screen
	 * matches the engine.
	 */
	public void clearValues(ArrayList<Term> terms) {
		mUSteamCalc.onValueCls();
		for (Term term : terms) {
			int pId = term.getPIdx();
			if (term.isItemList())
				term.setCurrentItemIndex(mUSteamCalc.getFunctionTermCurrentItem(pId));
			else
				term.setValue(mUSteamCalc.getFunctionTermValue(pId));
		}
	}

	public void clearAllValues() {
		mUSteamCalc.onValueAllCls();
	}

	/**
	 * Copies every file under the asset folder into the files directory, replacing files of the
	 * same name; nothing is copied when the folder is empty or missing.
	 */
	private static void copyAssetFiles(Context context) throws IOException {
		AssetManager assetManager = context.getResources().getAssets();
		String[] files = assetManager.list(RESOURCE_DIR);
		if (files == null || files.length == 0)
			return;

		// Files are streamed in 4096-byte chunks; a file of 10000 bytes takes reads of 4096, 4096
		// and 1808 bytes, then -1 ends the loop.
		byte[] buf = new byte[4096];
		File dir = new File(context.getFilesDir().getAbsolutePath(), RESOURCE_DIR);
		if (!dir.exists())
			dir.mkdirs();

		for (String file : files) {
			String pathSrc = RESOURCE_DIR + File.separator + file;
			String pathDest = dir.getAbsolutePath() + File.separator + file;
			// Both streams are closed even if a read or write throws, and the exception then stops
			// the remaining copies.
			try (InputStream is = assetManager.open(pathSrc);
					FileOutputStream os = new FileOutputStream(pathDest)) {
				while (true) {
					int size = is.read(buf);
					if (-1 == size)
						break;
					os.write(buf, 0, size);
				}
			}
		}
	}

	public String getResultValue(int functionId) {
		// Only the first result term is read.
		return mUSteamCalc.getFunctionTermValue(mUSteamCalc.getResultStartIndex());
	}

	public String getImageResourcePath(Context context, int functionId) {
		// Relative asset path, e.g. "usteamimage/name.png" for image name "name".
		return IMG_DIR + File.separator + mUSteamCalc.getFuncOfImageFileNa() + IMG_EXTENTION;
	}

	public boolean getFunctionAdvanced() {
		return mUSteamCalc.hasAdvancedMode();
	}

	public boolean getAdvancedMode() {
		return mUSteamCalc.getAdvancedMode();
	}

	public void setAdvancedMode(boolean advancedMode) {
		mUSteamCalc.setAdvancedMode(advancedMode);
	}

	public String getClipboardData() {
		return mUSteamCalc.getClipboardData();
	}
	
	/**
	 * Strips blanks, including the ideographic space, from both ends.
	 */
	private String trim(String str) {
		str = str.replaceAll("^[\\s　]*", "");
		str = str.replaceAll("[\\s　]*$", "");
		return str;
	}
}
