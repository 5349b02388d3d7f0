package com.norsadex.alram.vbu;

/**
 * Weather settings: the temperature unit.
 */
public class WeatherPrefrenceActivity extends DisplayActivity {

	@Override
	protected int getPreferencesResource() {
		return R.xml.prefs_weather;
	}
}
