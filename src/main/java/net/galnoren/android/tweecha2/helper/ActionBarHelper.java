/*
 * Static helpers a screen calls for its action bar and header text: the title, the subtitle, an
 * app label with its version, and the speech-result setting; none of them keep state.
 */
package net.galnoren.android.tweecha2.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

import net.galnoren.android.util.PreferenceHelper;
import net.galnoren.android.util.SpeechInput;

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
		// String.valueOf turns a null title into the text "null".
		return String.valueOf(activity.getTitle());
	}

	/**
	 * The activity must be an AppCompatActivity with a support action bar.
	 */
	public static void setSubtitle(Activity activity, String subtitle) {
		((AppCompatActivity) activity).getSupportActionBar().setSubtitle(subtitle);
	}

	/** The app's name and version, e.g. "Tweet Client 1.0". */
	public static String getAppInfo(Activity activity) {
		String version;
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A package that can't be found gives, e.g., "Tweet Client ?".
			version = "?";
		}
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " " + version;
	}

	/** Which of the speech recognizer's guesses the screen takes, as set. */
	public static SpeechInput.Option getSpeechOption(Activity activity) {
		// An unset value falls back to best; a stored name that isn't an Option makes valueOf
		// throw.
		return SpeechInput.Option.valueOf(PreferenceHelper.getString(activity, "speech_result", SpeechInput.Option.best.name()));
	}
}
