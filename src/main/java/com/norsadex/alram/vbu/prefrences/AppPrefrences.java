package com.norsadex.alram.vbu.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The screens' remembered values (picker times, chosen sound), kept in one SharedPreferences file.
 */
public class AppPrefrences {
	private static final String PREFS_NAME = "alram_prefs";
	private static AppPrefrences mInstance;

	SharedPreferences mPrefs;

	private AppPrefrences(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppPrefrences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AppPrefrences(context);
		}
		return mInstance;
	}

	/**
	 * Answers -1 when nothing is saved under the key.
	 */
	public int getIntegerPrefs(String key) {
		return mPrefs.getInt(key, -1);
	}

	public void saveIntegerPrefs(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}
}
