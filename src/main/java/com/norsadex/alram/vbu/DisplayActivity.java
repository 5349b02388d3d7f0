package com.norsadex.alram.vbu;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Display settings, kept in the default SharedPreferences: "format24" switches the alarm screen's
 * picker to 24-hour time. The Weather and Advanced screens are built the same way from their own
 * xml.
 */
public class DisplayActivity extends PreferenceActivity {

	protected int getPreferencesResource() {
		return R.xml.prefs_display;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(getPreferencesResource());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
