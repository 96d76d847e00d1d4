package net.galnoren.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;

import net.galnoren.android.tweecha.prime.R;

/**
 * Facts about the device and the running app.
 */
public final class DeviceInfo {

	private DeviceInfo() {
	}

	/** Whether the context's theme is a light one. */
	public static boolean isLightTheme(Context context) {
		TypedArray a = context.obtainStyledAttributes(new int[] { R.attr.isLightTheme });
		try {
			return a.getBoolean(0, false);
		} finally {
			a.recycle();
		}
	}

	public static boolean isSdkAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	/** The app's page in the store, which a promoted tweet links to. */
	public static String getPromoCode(Context context) {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	/** The device, its system and the given app information, for a report. */
	public static String getSystemInfo(Context context, String additional) {
		return Build.MANUFACTURER + " " + Build.MODEL + " / Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT
				+ ") / " + additional;
	}

	/** The hardware menu key opens the menu item's submenu; true when it did. */
	public static boolean handleMenuKey(Menu menu, KeyEvent event, int menuItemId) {
		if (menu == null || event.getKeyCode() != KeyEvent.KEYCODE_MENU || event.getAction() != KeyEvent.ACTION_UP)
			return false;
		return menu.performIdentifierAction(menuItemId, 0);
	}
}
