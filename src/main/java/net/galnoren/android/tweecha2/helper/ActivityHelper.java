package net.galnoren.android.tweecha2.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.Map;
import java.util.WeakHashMap;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.android.util.PreferenceHelper;

/**
 * Steps that every screen takes when it starts.
 */
public final class ActivityHelper {

	private ActivityHelper() {
	}

	/** The theme that applyTheme gave each screen: light or not. */
	private static final Map<Activity, Boolean> THEMES = new WeakHashMap<Activity, Boolean>();

	/** Before onCreate: the light or dark theme, as set. */
	public static void applyTheme(Activity activity) {
		boolean light = AppSettings.isLightTheme(activity);
		activity.setTheme(light ? R.style.AppTheme : R.style.AppTheme_Dark);
		THEMES.put(activity, light);
	}

	/** Before onResume: a screen whose theme no longer matches the setting is made again. */
	public static void prepareResume(Activity activity) {
		Boolean light = THEMES.get(activity);
		if (light != null && light != AppSettings.isLightTheme(activity))
			activity.recreate();
	}

	public static void setContentView(Activity activity, int layoutId, int titleId) {
		activity.setContentView(layoutId);
		activity.setTitle(titleId);
	}

	/** Whether an account is signed in; shows why not. */
	public static boolean checkAccount(Context context) {
		try {
			TwitterAccounts.getCurrentAccount(context);
			return true;
		} catch (Exception e) {
			DialogHelper.showError(context, e, null);
			return false;
		}
	}

	private static final String CAMERA_OUTPUT = "camera_output";

	/**
	 * Starts the camera app, which saves the photo in a new media-store entry in the Pictures
	 * folder named folderName; the entry is remembered for getCameraResultUri, even across a
	 * restart of the app.
	 */
	public static void startCamera(Activity activity, int requestCode, String folderName) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, folderName + "_" + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);
		Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (output == null) {
			DialogHelper.showInfoDialog(activity, activity.getString(R.string.info_application_not_found_for_this_action));
			return;
		}
		PreferenceHelper.getPreferences(activity).edit().putString(CAMERA_OUTPUT, output.toString()).commit();
		try {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output),
					requestCode);
		} catch (ActivityNotFoundException e) {
			activity.getContentResolver().delete(output, null, null);
			DialogHelper.showInfoDialog(activity, activity.getString(R.string.info_application_not_found_for_this_action));
		}
	}

	/** Where the camera saved the photo: the data's URI, else the entry made by startCamera. */
	public static Uri getCameraResultUri(Activity activity, Intent data) {
		if (data != null && data.getData() != null)
			return data.getData();
		String output = PreferenceHelper.getString(activity, CAMERA_OUTPUT, null);
		return output == null ? null : Uri.parse(output);
	}
}
