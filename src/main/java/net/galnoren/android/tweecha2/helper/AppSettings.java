package net.galnoren.android.tweecha2.helper;

import android.content.Context;

import net.galnoren.android.util.PreferenceHelper;

/**
 * The app's settings, each with its default.
 */
public final class AppSettings {

	private AppSettings() {
	}

	public static boolean isLightTheme(Context context) {
		return !"dark".equals(PreferenceHelper.getString(context, "theme", "light"));
	}
}
