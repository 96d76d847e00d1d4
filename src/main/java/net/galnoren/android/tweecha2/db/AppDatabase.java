/*
 * Keeps the app's data in one SQLite file through SQLiteOpenHelper, with one instance shared per
 * application context and its tables created when the file is first opened. Each table has its own
 * group of methods. Saves use insert-or-replace on the table's key, so saving the same draft key,
 * mute key, keyword pair or item key overwrites the earlier row. Readers open a cursor and close
 * it in a finally block. Lists ordered by used_at put the most recently saved or used entry first.
 */
package net.galnoren.android.tweecha2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.galnoren.android.tweecha2.data.MuteSetting;
import net.galnoren.android.tweecha2.model.Draft;
import net.galnoren.android.tweecha2.model.Keyword;
import net.galnoren.util.StringUtils;

/**
 * The app's one SQLite database: drafts and templates, mutes, keywords, screen-name suggestions
 * and the timeline items that were loaded.
 */
public class AppDatabase extends SQLiteOpenHelper {

	private static final String NAME = "app.db";
	/**
	 * onCreate makes all five tables when the file is first opened at this version.
	 */
	private static final int VERSION = 1;
	private static AppDatabase instance = null;
	private final Context application;

	/** The application's database. */
	public static synchronized AppDatabase getInstance(Context context) {
		// A new helper is made when none exists or when the application context has changed, for
		// example in a fresh test application; synchronized keeps two threads from making two at
		// once.
		if (instance == null || instance.application != context.getApplicationContext())
			instance = new AppDatabase(context.getApplicationContext());
		return instance;
	}

	private AppDatabase(Context context) {
		super(context, NAME, null, VERSION);
		// Only the application context reaches here, so the shared helper does not hold on to any
		// activity.
		application = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE drafts (draft_key TEXT PRIMARY KEY, text TEXT, in_reply_to_status_id INTEGER,"
				+ " in_reply_to_screen_name TEXT, photo_path TEXT, used_at INTEGER)");
		db.execSQL("CREATE TABLE mutes (mute_key TEXT PRIMARY KEY, kind TEXT, text TEXT, enabled INTEGER)");
		db.execSQL("CREATE TABLE keywords (category TEXT, keyword TEXT, used_at INTEGER, PRIMARY KEY (category, keyword))");
		db.execSQL("CREATE TABLE screen_names (screen_name TEXT PRIMARY KEY, used_at INTEGER)");
		db.execSQL("CREATE TABLE timeline_items (item_key TEXT PRIMARY KEY, account_id INTEGER, timeline TEXT,"
				+ " screen_name TEXT, data BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDatabase() {
		// Every method goes through here; the first call opens the file and runs onCreate if
		// needed, and later calls get the same open database.
		return getWritableDatabase();
	}

	/** Fills the map with the saved drafts and templates, the most recently used first. */
	public void readDrafts(Map<String, Draft> drafts) {
		// Rows arrive with the newest used_at first; whether the map keeps that order depends on
		// its type, for example a LinkedHashMap keeps it.
		Cursor c = getDatabase().rawQuery("SELECT draft_key, text, in_reply_to_status_id, in_reply_to_screen_name,"
				+ " photo_path FROM drafts ORDER BY used_at DESC", null);
		try {
			while (c.moveToNext()) {
				// The draft is built with an empty key, and the stored key then replaces it, so
				// the map and later saves use the row's own key.
				Draft draft = new Draft("", c.getString(1), c.getLong(2), c.getString(3), c.getString(4));
				draft.setKey(c.getString(0));
				drafts.put(draft.getKey(), draft);
			}
		} finally {
			c.close();
		}
	}

	/** A draft with no text, no reply and no photo is none: its row is deleted instead. */
	public boolean saveDraft(Context context, Draft draft) {
		// Empty text, a reply id of 0 or less, and an empty photo path count as no draft: for
		// example, text "", id 0 and photo null delete the row and return true.
		if (StringUtils.isEmpty(draft.getText()) && 0 >= draft.getInReplyToStatusId() && StringUtils.isEmpty(draft.getPhotoPath())) {
			deleteDraft(draft.getKey());
			return true;
		}
		ContentValues values = new ContentValues();
		values.put("draft_key", draft.getKey());
		values.put("text", draft.getText());
		values.put("in_reply_to_status_id", draft.getInReplyToStatusId());
		values.put("in_reply_to_screen_name", draft.getInReplyToScreenName());
		values.put("photo_path", draft.getPhotoPath());
		// The save time becomes used_at, so a draft just saved lists first in readDrafts.
		values.put("used_at", System.currentTimeMillis());
		// insertWithOnConflict returns -1 on failure, so true means the row was written.
		return getDatabase().insertWithOnConflict("drafts", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/** Marks the template as just used, so that it lists first. */
	public void useTemplate(Context context, Draft draft) {
		ContentValues values = new ContentValues();
		values.put("used_at", System.currentTimeMillis());
		// Only used_at changes; a key with no row updates nothing.
		getDatabase().update("drafts", values, "draft_key = ?", new String[] { draft.getKey() });
	}

	public void deleteDraft(String key) {
		getDatabase().delete("drafts", "draft_key = ?", new String[] { key });
	}

	public TreeMap<String, MuteSetting> loadMutes() {
		TreeMap<String, MuteSetting> mutes = new TreeMap<String, MuteSetting>();
		Cursor c = getDatabase().rawQuery("SELECT kind, text, enabled FROM mutes", null);
		try {
			while (c.moveToNext()) {
				// enabled is stored as 1 or 0, and any nonzero value reads back as on.
				MuteSetting mute = new MuteSetting(c.getString(0), c.getString(1), c.getInt(2) != 0);
				// Keys are "kind:text", so the TreeMap returns mutes sorted by kind first and then
				// by text.
				mutes.put(mute.getKey(), mute);
			}
		} finally {
			c.close();
		}
		return mutes;
	}

	public void saveMute(MuteSetting mute) {
		ContentValues values = new ContentValues();
		values.put("mute_key", mute.getKey());
		values.put("kind", mute.getKind());
		values.put("text", mute.getText());
		values.put("enabled", mute.isEnabled() ? 1 : 0);
		// The key is kind plus text, so saving the same mute again replaces the row, including its
		// enabled flag.
		getDatabase().insertWithOnConflict("mutes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteMute(String key) {
		getDatabase().delete("mutes", "mute_key = ?", new String[] { key });
	}

	public void saveKeyword(Keyword keyword) {
		ContentValues values = new ContentValues();
		values.put("category", keyword.getCategory());
		values.put("keyword", keyword.getKeyword());
		values.put("used_at", System.currentTimeMillis());
		// Saving an existing category and keyword pair again only refreshes its used_at, which
		// moves it to the top of loadKeywords.
		getDatabase().insertWithOnConflict("keywords", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The category's keywords, the most recently saved first. */
	public List<Keyword> loadKeywords(String category) {
		List<Keyword> keywords = new ArrayList<Keyword>();
		Cursor c = getDatabase().rawQuery("SELECT keyword FROM keywords WHERE category = ? ORDER BY used_at DESC",
				new String[] { category });
		try {
			while (c.moveToNext())
				keywords.add(new Keyword(category, c.getString(0)));
		} finally {
			c.close();
		}
		return keywords;
	}

	/** Stores a loaded timeline item (its serialized form) under its key. */
	public void saveTimelineItem(String key, long accountId, String timeline, String screenName, byte[] data) {
		ContentValues values = new ContentValues();
		values.put("item_key", key);
		values.put("account_id", accountId);
		values.put("timeline", timeline);
		values.put("screen_name", screenName);
		values.put("data", data);
		// An item saved again under the same key replaces its row, so each key keeps one row.
		getDatabase().insertWithOnConflict("timeline_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The stored item's serialized form, or null. */
	public byte[] loadTimelineItem(String key) {
		Cursor c = getDatabase().rawQuery("SELECT data FROM timeline_items WHERE item_key = ?", new String[] { key });
		try {
			// Null when no row has the key; otherwise the stored bytes as written.
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The author, other than the account itself, with the most items in the account's stored
	 * timeline of that name, as a mention; null when there is none.
	 */
	public String findAnalysisUser(String screenName, long userId, String timeline) {
		// Counts rows per author in the account's named timeline, leaving out the given screen
		// name; ties go to the alphabetically first name, so counts a:3, b:3 and c:1 give "@a".
		Cursor c = getDatabase().rawQuery("SELECT screen_name FROM timeline_items WHERE account_id = ? AND timeline = ?"
				+ " AND screen_name <> ? GROUP BY screen_name ORDER BY COUNT(*) DESC, screen_name LIMIT 1",
				new String[] { String.valueOf(userId), timeline, screenName });
		try {
			return c.moveToFirst() ? "@" + c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
