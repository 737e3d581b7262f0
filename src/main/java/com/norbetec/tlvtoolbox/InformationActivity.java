/*
 * Information screen: it shows the about-us text and a three-item list with labels from the
 * helper's information resources, rebuilt on each resume. A tapped position chooses the action.
 * Contact opens the contact URI, the disclaimer item opens DisclaimerActivity, and further
 * information opens a URL from a string resource. The first and last open through ACTION_VIEW
 * intents.
 */
package com.norbetec.tlvtoolbox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.steamcalc.InformationScreen;
import com.norbetec.steamcalc.USteamHelper;

public class InformationActivity extends Activity implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createScreen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateScreen();
	}

	// Go to next screen
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the item order built in updateScreen: 0 contact, 1 disclaimer, 2
		// further information.
		switch (position) {
		case 0:
			showContactUs();
			break;
		case 1:
			showDisclaimer();
			break;
		case 2:
			showMoreInformation();
			break;
		default:
			break;
		}
	}

	private void createScreen() {
		CompatibleUtil.setContentView(this, R.layout.activity_information);
	}

	private void updateScreen() {

		// About US
		USteamHelper helper = USteamHelper.getInstance();
		InformationScreen informationScreen = helper.getInformationScreenResources();
		TextView aboutus = findViewById(R.id.information_about_us);
		aboutus.setText(informationScreen.aboutUsMessage);
		// list
		String[] items = new String[3];
		items[0] = informationScreen.contactUsLabel;
		items[1] = informationScreen.disclaimerLabel;
		items[2] = informationScreen.furtherInformationLabel;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.basic_list_item, items);
		ListView view = findViewById(R.id.information_list);
		view.setAdapter(adapter);
		view.setOnItemClickListener(this);
	}

	private void showContactUs() {
		USteamHelper helper = USteamHelper.getInstance();
		InformationScreen informationScreen = helper.getInformationScreenResources();
		// The contact URI comes from the helper's resources and is opened by whichever app handles
		// ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW,
				informationScreen.contactUsUri));
	}

	private void showDisclaimer() {
		startActivity(new Intent().setClassName(getPackageName(),
				DisclaimerActivity.class.getName()));
	}

	private void showMoreInformation() {
		// The URL is read from a string resource and parsed into a Uri for viewing.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(getString(R.string.tlv_url))));
	}
}
