/*
 * Shows the result terms for one calculation, chosen by the function id passed in the starting
 * intent, with labels taken from the USteamHelper singleton. onCreate only sets the layout and
 * records the extra-calculation setting. Each onResume either rebuilds the term list or closes the
 * screen if that setting changed meanwhile, for example in the Settings screen opened from this
 * menu. The options menu can send the results as text, open settings or information, and an
 * equation button opens the equation screen for the same function id.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.steamcalc.ResultScreen;
import com.norbetec.steamcalc.Term;
import com.norbetec.steamcalc.USteamHelper;
import com.norbetec.widget.ResultTermView;

import java.util.ArrayList;

public class ResultActivity extends Activity {
	
	static final String EXTRA_FUNCTION_ID = "extra_function_id";
	static final String EXTRA_FUNCTION_CODE = "extra_function_code";
	static final String EXTRA_TITLE = "extra_title";
	static final String FOMULA_SEPARATOR = "\n\n";
	
	private ArrayList<Term> mResultTerms;
	private int mFunctionId;
	private boolean mExtraCalculation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Snapshot compared in onResume to detect a change made while this screen was in the
		// background.
		mExtraCalculation = PreferenceUtil.isExtraCalculation(this.getApplicationContext());
		createScreen();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The same setting rebuilds the views; a changed one ends this screen instead of redrawing
		// the old result set.
		if (mExtraCalculation == PreferenceUtil.isExtraCalculation(this.getApplicationContext())) {
			updateScreen();
		}
		else {
			finish();
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.result_menu, menu);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Runs each time the menu is prepared, so the titles follow the language currently held by
    	// the helper rather than the menu XML.
    	USteamHelper helper = USteamHelper.getInstance();
    	ResultScreen resources = helper.getResultScreenResources();
    	
    	MenuItem item = menu.findItem(R.id.action_settings);
    	// Each item is checked for null because the inflated menu may not contain it.
    	if (item != null) {
    		item.setTitle(resources.menuItemOptionsLabel);
    	}
    	item = menu.findItem(R.id.action_information);
    	if (item != null) {
    		item.setTitle(resources.menuItemAboutUsLabel);
    	}
    	item = menu.findItem(R.id.action_send);
    	if (item != null) {
    		item.setTitle(resources.sendButtonLabel);
    	}
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
		case R.id.action_send:
			sendResults();
			// Only send is consumed here; settings and information start their activity and still
			// fall through to super.
			return true;
        case R.id.action_settings:
        	showSettings();
            break;
        case R.id.action_information:
        	showInformation();
        	break;
		}
        return super.onOptionsItemSelected(item);
    }
    
	private void createScreen() {
		CompatibleUtil.setContentView(this, R.layout.activity_result);
	}
	
	/**
	 * Runs on every resume, so it clears the container first; without removeAllViews the terms
	 * would be appended again each time.
	 */
	private void updateScreen() {
        USteamHelper helper = USteamHelper.getInstance();
    	ResultScreen resources = helper.getResultScreenResources();
    	
    	TextView textView = this.findViewById(R.id.result_title);
    	textView.setText(resources.resultTitle);
    	
        // A missing extra yields function id 0.
        mFunctionId = getIntent().getIntExtra(EXTRA_FUNCTION_ID, 0);
        mResultTerms = helper.getResultTerms(mFunctionId);
        
        LinearLayout resultLayout = this.findViewById(R.id.result_elements);
        resultLayout.removeAllViews();
        
        for (Term term : mResultTerms) {
        	// The child count includes separators already added, so a separator goes before every
        	// term except the first: three terms give term, separator, term, separator, term, five
        	// children.
        	if (resultLayout.getChildCount() > 0) {
        		View.inflate(this, R.layout.term_separator, resultLayout);
        	}
        	View view = ResultTermView.inflate(this, term);
        	resultLayout.addView(view);
        }
        
        // The button is only switched to visible here, never hidden, and gets its label and
        // listener only when the function has an equation.
        if (helper.hasEquation(mFunctionId)) {
        	Button button = this.findViewById(R.id.calc_btn_equations);
        	button.setText(resources.equationButtonLabel);
        	button.setOnClickListener(
        			new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showEquation();
						}
        			});
        	button.setVisibility(View.VISIBLE);
        }
	}	
	
	private void showEquation() {
    	Intent intent = new Intent();
    	intent.setClassName(this.getPackageName(), EquationActivity.class.getName());
    	// Forwards the same function id under the same extra key used to start this screen.
    	intent.putExtra(EXTRA_FUNCTION_ID, mFunctionId);
    	startActivity(intent);
	}
	
	private void sendResults() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setAction(Intent.ACTION_SEND);
		// The rfc822 type limits the chooser to apps that accept e-mail style messages; the body
		// is the helper's clipboard text.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_TEXT, getClipboardData());
		try {
			startActivity(intent);
		}
		catch (ActivityNotFoundException ex) {
		}
	}
	
	/**
	 * The text comes from the helper as a whole, not from the term views built here.
	 */
	public String getClipboardData() {
		USteamHelper helper = USteamHelper.getInstance();
		return helper.getClipboardData();
	}
	
	private void showSettings() {
    	Intent intent = new Intent();
    	intent.setClassName(this.getPackageName(), SettingsActivity.class.getName());
    	startActivity(intent);
	}
	
	private void showInformation() {
    	Intent intent = new Intent();
    	intent.setClassName(this.getPackageName(), InformationActivity.class.getName());
    	startActivity(intent);
	}
}
