package net.galnoren.android.tweecha2.helper;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * The action bar's title and subtitle.
 */
public final class ActionBarHelper {

	private ActionBarHelper() {
	}

	public static void setTitle(Activity activity, String title) {
		activity.setTitle(title);
	}

	public static String getTitle(Activity activity) {
		return String.valueOf(activity.getTitle());
	}

	public static void setSubtitle(Activity activity, String subtitle) {
		((AppCompatActivity) activity).getSupportActionBar().setSubtitle(subtitle);
	}
}
