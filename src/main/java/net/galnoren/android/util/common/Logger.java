/*
 * Writes each message at debug level under one fixed tag.
 */
package net.galnoren.android.util.common;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class Logger {

	private static final String TAG = "galnoren";

	private Logger() {
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
