/*
 * Each read fetches the default SharedPreferences for the context afresh and returns the stored
 * value, or the given default when the key is absent.
 */
package net.galnoren.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's settings from the default shared preferences.
 */
public final class PreferenceHelper {

	private PreferenceHelper() {
	}

	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
		// The Boolean default is unboxed here, so passing null throws a NullPointerException.
		return getPreferences(context).getBoolean(key, defaultValue);
	}
}
