package com.garberex.blue.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int settings kept in the private SharedPreferences file "preferences".
 */
public class Preferences {
	private static final String NAME = "preferences";

	public static void setPreferences(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).apply();
	}
}
