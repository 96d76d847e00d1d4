package net.galnoren.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;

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
}
