package net.galnoren.android.tweecha2.store;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.twitter.ListItem;

/**
 * The timeline items that were loaded, kept in the database under their keys so that any screen
 * finds them again.
 */
public final class StatusRepository {

	private StatusRepository() {
	}

	/** Stores the item under its key, for the account's timeline of that name. */
	public static void save(Context context, String key, long accountId, String timeline, ListItem item) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(item);
		out.close();
		AppDatabase.getInstance(context).saveTimelineItem(key, accountId, timeline, item.getScreenName(), bytes.toByteArray());
	}

	/** The stored item, or null when none is stored under the key or it can't be read. */
	public static ListItem findListItem(Context context, String key) {
		byte[] data = AppDatabase.getInstance(context).loadTimelineItem(key);
		if (data == null)
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return (ListItem) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}
}
