package com.norsadex.alram.vbu.database;

import android.content.Context;

/**
 * Hands out the one DatabaseHandler of the app.
 */
public class DatabaseSingleton {
	private static DatabaseHandler mInstance;

	public static synchronized DatabaseHandler getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseHandler(context.getApplicationContext());
		}
		return mInstance;
	}
}
