package net.galnoren.android.tweecha2.suggest;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The screen names that tweets mentioned, offered again while typing "@".
 */
public final class SuggestionStore {

	private static final int MAX_CANDIDATES = 20;

	private SuggestionStore() {
	}

	/**
	 * Saves the names; inTransaction saves them all or none, and touch marks the known ones as
	 * used now, so that they list first.
	 */
	public static void saveScreenNames(SQLiteDatabase db, boolean inTransaction, boolean touch, Set<String> screenNames) {
		if (inTransaction)
			db.beginTransaction();
		try {
			for (String name : screenNames) {
				ContentValues values = new ContentValues();
				values.put("screen_name", name);
				values.put("used_at", System.currentTimeMillis());
				db.insertWithOnConflict("screen_names", null, values, touch ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
			}
			if (inTransaction)
				db.setTransactionSuccessful();
		} finally {
			if (inTransaction)
				db.endTransaction();
		}
	}

	/** The saved names that start with criteria (any case; all with null or ""), the most recently used first. */
	public static List<String> findScreenNames(SQLiteDatabase db, String criteria) {
		String prefix = (criteria == null ? "" : criteria).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		Cursor c = db.rawQuery("SELECT screen_name FROM screen_names WHERE screen_name LIKE ? ESCAPE '\\'"
				+ " ORDER BY used_at DESC LIMIT " + MAX_CANDIDATES, new String[] { prefix + "%" });
		List<String> names = new ArrayList<String>();
		try {
			while (c.moveToNext())
				names.add(c.getString(0));
		} finally {
			c.close();
		}
		return names;
	}
}
