package net.galnoren.android.debug;

import net.galnoren.android.util.common.Logger;

/**
 * Debugging aids.
 */
public final class DebugUtils {

	private DebugUtils() {
	}

	/** Logs the time between start and stop on the main thread. */
	public static final class Stopwatch {
		private static long startTime = 0;
		private static boolean enabled = false;

		private Stopwatch() {
		}

		public static void start(boolean enable) {
			enabled = enable;
			startTime = System.nanoTime();
		}

		public static void stop() {
			if (enabled)
				Logger.log("Stopwatch: " + (System.nanoTime() - startTime) / 1000000 + " ms");
			enabled = false;
		}
	}
}
