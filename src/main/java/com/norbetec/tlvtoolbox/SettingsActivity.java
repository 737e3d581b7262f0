/*
 * Shows and applies the app's settings from R.xml.settings, hosting them in a PreferenceFragment
 * when CompatibleUtil.canUseFragment() allows, otherwise through the older PreferenceActivity
 * calls. The overrides of addPreferencesFromResource and findPreference send every lookup to
 * whichever host is in use. updateScreen relabels every preference with strings from the
 * USteamHelper singleton, fills the language and unit lists with index values, and wires listeners
 * that push each change to the helper. Picking a new language also dismisses the clear dialog and
 * relabels the screen, and the clear-values button asks for confirmation before the helper clears
 * all values.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.Window;

import com.norbetec.steamcalc.Language;
import com.norbetec.steamcalc.SettingsScreen;
import com.norbetec.steamcalc.USteamHelper;
import com.norbetec.steamcalc.UnitGroup;

import java.util.ArrayList;

public class SettingsActivity extends PreferenceActivity 
	implements Preference.OnPreferenceChangeListener {
	
	/**
	 * Dialog id for the legacy showDialog/onCreateDialog path.
	 */
	static final int DIALOG_CLEAR_VALUES = 0;
	private static final String DIALOG_CLEAR_TAG = "dialog_clear";
	
    private ListPreference mUnitGroups;
    private ListPreference mLanguages;
    /**
     * True only between onCreate and the first onResume on the non-fragment path, so updateScreen
     * does not run twice there.
     */
    private boolean mIsOnCreated = false;
    private ClearDialogFragment mClearDialogFragment;
    private SettingsPreferenceFragment mPreferenceFragment;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		if (CompatibleUtil.isTargetVersionOrLater()) {
			super.onCreate(savedInstanceState);
		}
		else {
			// A custom title must be requested before super.onCreate sets up the window, and its
			// layout can only be set afterwards.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			super.onCreate(savedInstanceState);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		}

		addPreferencesFromResource(R.xml.settings);
		// On the fragment path the preferences are added by a fragment transaction that commit()
		// only schedules, so they cannot be found yet; updateScreen waits for onResume.
		if (CompatibleUtil.canUseFragment()) {
			mClearDialogFragment = new ClearDialogFragment();
		}
		else {
			updateScreen();
			mIsOnCreated = true;
		}
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Also runs on every later resume, so labels reflect changes made in other screens.
    	if (!mIsOnCreated) {
    		updateScreen();
    	}
    	else {
    		mIsOnCreated = false;
    	}
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (!(preference instanceof ListPreference)) {
			return false;
		}
		if (!(newValue instanceof String)) {
			return false;
		}
		ListPreference listPreference = (ListPreference)preference;
		
		String value = (String)newValue;
		// Returning false for an unchanged value skips the helper calls and the relabel.
		if (value.equals(listPreference.getValue())) {
			return false;
		}
		listPreference.setValue(value);
		// The list's title shows the chosen entry, so the title changes with the selection.
		listPreference.setTitle(listPreference.getEntry());
		if (preference.equals(mLanguages)) {
			// Entry values are the indices "0".."n-1" built in updateScreen, so Integer.valueOf
			// gets the list position: choosing the second language passes 1.
			USteamHelper.getInstance().setLanguage(Integer.valueOf(value));
			// The open clear dialog was built with the old language's strings, so it is removed
			// before the screen is relabelled.
			removeClearDialog();
			updateScreen();
		}
		else if (preference.equals(mUnitGroups)) {
			USteamHelper.getInstance().setUnitGroup(Integer.valueOf(value));
		}
		return true;
	}
	
	@Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return createDialog(id);
    }
    
	/**
	 * Called again after a language change, which refills the lists and replaces the listeners
	 * with the newly found preferences.
	 */
	private void updateScreen() {
        USteamHelper helper = USteamHelper.getInstance();
    	SettingsScreen resources = helper.getSettingsScreenResources();
    	
    	setPreferenceTitle(R.string.settings_category_language, resources.languageTitle);
    	setPreferenceTitle(R.string.settings_category_units, resources.unitGroupTitle);
    	setPreferenceTitle(R.string.settings_category_clear_values, resources.clearValuesTitle);
    	setPreferenceTitle(R.string.settings_clear_values, resources.clearButtonLabel);
    	setPreferenceTitle(R.string.settings_category_calculations, resources.calculationsTitle);
    	setPreferenceTitle(R.string.settings_extra_calculation, resources.extraCalculationLabel);
    	setPreferenceTitle(R.string.settings_category_information, resources.versionTitle);
    	setPreferenceTitle(R.string.settings_version, getVersionName());

    	// Language settings
        ArrayList<Language> languages = helper.getLanguages(PreferenceUtil.getLanguage(this.getApplicationContext()));
        int size = languages.size();
        String[] labels = new String[size];
        String[] entryValues = new String[languages.size()];
        for (int i=0; i<size; i++) {
        	labels[i] = languages.get(i).label;
        	entryValues[i] = Integer.toString(i);
        }
        mLanguages = initPreferenceList(R.string.settings_language, labels, entryValues, resources.cancel);
        mLanguages.setOnPreferenceChangeListener(this);
        
        // Unit group settings
        ArrayList<UnitGroup> unitGroups = helper.getUnitGroups();
        size = unitGroups.size();
        labels = new String[size];
        entryValues = new String[unitGroups.size()];
        for (int i=0; i<size; i++) {
        	labels[i] = unitGroups.get(i).label;
        	entryValues[i] = Integer.toString(i);
        }
        mUnitGroups = initPreferenceList(R.string.settings_units, labels, entryValues, resources.cancel);
        mUnitGroups.setOnPreferenceChangeListener(this);
        
        // Clear values
        Preference clearButton = findPreference(this.getString(R.string.settings_clear_values));
        clearButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showClearValueDialog();
				return true;
			}
        });
        
        // Extra calculation check box
        CheckBoxPreference extraPreference = (CheckBoxPreference)findPreference(this.getString(R.string.settings_extra_calculation));
        extraPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
		        USteamHelper helper = USteamHelper.getInstance();
		        helper.setExtraCalculation((Boolean)newValue);
				return true;
			}
		});
	}
	
	/**
	 * A null title leaves the XML title in place, and a key missing from the XML is ignored.
	 */
	private void setPreferenceTitle(int categoryId, String title) {
        if (title == null) {
        	return;
        }
        Preference pref = findPreference(this.getString(categoryId));
        if (pref != null) {
        	pref.setTitle(title);
        }
	}
	
	/**
	 * If the stored value is not one of the new entry values, getEntry returns null and the first
	 * entry is selected: a stored "3" with two entries becomes "0". This needs at least one entry,
	 * since setValueIndex(0) indexes entryValues.
	 */
	private ListPreference initPreferenceList(int keyId, String[] entries, String[] entryValues, String negativeLabel) {
        ListPreference pref = (ListPreference)findPreference(this.getString(keyId));
        pref.setEntries(entries);
        pref.setEntryValues(entryValues);
        if (pref.getEntry() == null) {
        	pref.setValueIndex(0);
        }
        pref.setNegativeButtonText(negativeLabel);
        pref.setTitle(pref.getEntry());
        return pref;
	}
	
	private String getVersionName() {
		String result;
		PackageManager packageManager = this.getPackageManager();
		try {
		    PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
		    result = packageInfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) {
		    USteamHelper helper = USteamHelper.getInstance();
		    result = helper.getVersion();
		}
		return result;
	}

	private void showClearValueDialog() {
		// Both paths end in createClearDialog; the legacy path reaches it through showDialog,
		// onCreateDialog and createDialog.
		if (CompatibleUtil.canUseFragment()) {
			showClearDialogFragment();
		}
		else {
			showDialog(DIALOG_CLEAR_VALUES);
		}
	}
	
	/**
	 * An unknown id gives null.
	 */
	private Dialog createDialog(int id) {
    	Dialog dialog = null;
    	switch(id) {
    	case DIALOG_CLEAR_VALUES:
			dialog = createClearDialog(this);
    		break;
    	}
    	return dialog;
	}
	
	private void removeClearDialog() {
		if (CompatibleUtil.canUseFragment()) {
			if (isShowingClearDialogFragment()) {
				mClearDialogFragment.dismiss();
			}
		}
		else {
			// removeDialog drops the cached dialog, so the next showDialog builds it again with
			// current strings.
			removeDialog(DIALOG_CLEAR_VALUES);
		}
	}
	
	/**
	 * A fragment counts as showing only once its dialog exists and is on screen.
	 */
	private boolean isShowingClearDialogFragment() {
		return (mClearDialogFragment != null && 
				mClearDialogFragment.getDialog()!= null && 
				mClearDialogFragment.getDialog().isShowing());
	}
	
	private void showClearDialogFragment() {
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(DIALOG_CLEAR_TAG);
		// The tag check stops a second copy from being added if the button is tapped again while
		// the dialog is up.
		if (fragment == null) {
			mClearDialogFragment.show(fm, DIALOG_CLEAR_TAG);
		}
	}
	
	/**
	 * Static so ClearDialogFragment can build the same dialog from its host activity; No has no
	 * listener and only closes the dialog.
	 */
	static Dialog createClearDialog(Activity activity) {
		SettingsScreen resources = USteamHelper.getInstance().getSettingsScreenResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(resources.clearDialogTitle)
               .setMessage(resources.clearDialogMessage)
               .setPositiveButton(resources.clearDialogYes, 
            		   	  			new DialogInterface.OnClickListener() {
			                   		public void onClick(DialogInterface dialog, int id) {
			                        	// Only Yes clears the values in the helper.
			                        	USteamHelper.getInstance().clearAllValues();
					                }
				               })
               .setNegativeButton(resources.clearDialogNo, null);
        return builder.create();
	}
	
	@Override
	public void addPreferencesFromResource(int preferencesResId) {
		if (CompatibleUtil.canUseFragment()) {
			// The resource id travels in the fragment's arguments, which the fragment reads in its
			// own onCreate.
			mPreferenceFragment = new SettingsPreferenceFragment();

	        Bundle args = new Bundle();
			args.putInt(SettingsPreferenceFragment.ARG_RES_ID, preferencesResId);
			mPreferenceFragment.setArguments(args);		
			
			// The fragment replaces the activity's whole content view.
			getFragmentManager().beginTransaction().replace(android.R.id.content, mPreferenceFragment).commit();
		}
		else {
			super.addPreferencesFromResource(preferencesResId);
		}
	}
	
	@Override
	public Preference findPreference(CharSequence key) {
		if (CompatibleUtil.canUseFragment()) {
			// On the fragment path lookups go to the fragment, which finds keys only after its
			// onCreate has added the preferences.
			return mPreferenceFragment.findPreference(key);
		}
		return super.findPreference(key);
	}
	
    public static class SettingsPreferenceFragment extends PreferenceFragment {
    	static final String ARG_RES_ID = "arg_res_id";
    			
    	@Override
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		
    		Bundle args = getArguments();
    		// Loads the resource id stored by SettingsActivity.addPreferencesFromResource.
    		addPreferencesFromResource(args.getInt(ARG_RES_ID));
    	}
    }

    public static class ClearDialogFragment extends DialogFragment {
    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) {
    		return SettingsActivity.createClearDialog(getActivity());
    	}
    }
}
