package com.norsadex.alram.vbu;

/**
 * Advanced settings: "show_notification", whether CommonFunctions.showNotification shows the next
 * alarm in the status bar.
 */
public class AdvanceActivity extends DisplayActivity {

	@Override
	protected int getPreferencesResource() {
		return R.xml.prefs_advance;
	}
}
