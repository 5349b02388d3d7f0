package com.norsadex.alram.vbu.prefrences;

import android.content.Context;

/**
 * Hands out the one AppPrefrences, the same as AppPrefrences.getInstance.
 */
public class PrefsSingleton {
	public static AppPrefrences getInstances(Context context) {
		return AppPrefrences.getInstance(context);
	}
}
