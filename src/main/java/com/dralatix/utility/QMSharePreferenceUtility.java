package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app wide preferences file "MyPrefsFile". A null Context falls back to
 * settings, which QMCommon opens when the configuration loads.
 */
public class QMSharePreferenceUtility {

	private static final String PREFS_NAME = "MyPrefsFile";

	public static SharedPreferences settings = null;

	private static SharedPreferences getPreferences(Context context) {
		if (context != null) {
			return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		return settings;
	}

	// A missing key gives "" rather than null
	public static String getStringSharedPreferences(Context context, String key) {
		return getStringSharedPreferences(context, key, "");
	}

	// Before any preferences can be opened the default is returned
	public static String getStringSharedPreferences(Context context, String key, String defaultValue) {
		SharedPreferences prefs = getPreferences(context);
		if (prefs == null) {
			return defaultValue;
		}
		return prefs.getString(key, defaultValue);
	}

	public static void putStringSharedPreferences(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static boolean getBooleanSharedPreferences(Context context, String key) {
		return getBooleanSharedPreferences(context, key, false);
	}

	public static boolean getBooleanSharedPreferences(Context context, String key, boolean defaultValue) {
		SharedPreferences prefs = getPreferences(context);
		if (prefs == null) {
			return defaultValue;
		}
		return prefs.getBoolean(key, defaultValue);
	}

	public static void putBooleanSharedPreferences(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putIntSharedPreferences(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
