package net.galnoren.android.tweecha2.helper;

import android.app.Activity;
import android.content.Context;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.util.DeviceInfo;
import net.galnoren.android.util.DialogHelper;

/**
 * Steps that every screen takes when it starts.
 */
public final class ActivityHelper {

	private ActivityHelper() {
	}

	/** Before onCreate: the light or dark theme, as set. */
	public static void applyTheme(Activity activity) {
		activity.setTheme(AppSettings.isLightTheme(activity) ? R.style.AppTheme : R.style.AppTheme_Dark);
	}

	/** Before onResume: a screen whose theme no longer matches the setting is made again. */
	public static void prepareResume(Activity activity) {
		if (DeviceInfo.isLightTheme(activity) != AppSettings.isLightTheme(activity))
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
}
