package net.galnoren.android.tweecha2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The timelines that screens show: their kinds, and the row keys each screen shows of each
 * timeline.
 */
public final class Timelines {

	/** How a list shows its timeline. */
	public enum ListKind {
		Timeline
	}

	private static final Map<Context, Map<String, List<String>>> ROWS = new WeakHashMap<Context, Map<String, List<String>>>();

	private Timelines() {
	}

	/**
	 * The row keys that the screen shows of the named timeline: one list, which the screen's
	 * adapter shows and each loaded page changes. Main thread only.
	 */
	public static List<String> getItems(Context screen, String timelineName) {
		Map<String, List<String>> timelines = ROWS.get(screen);
		if (timelines == null) {
			timelines = new HashMap<String, List<String>>();
			ROWS.put(screen, timelines);
		}
		List<String> rows = timelines.get(timelineName);
		if (rows == null) {
			rows = new ArrayList<String>();
			timelines.put(timelineName, rows);
		}
		return rows;
	}
}
