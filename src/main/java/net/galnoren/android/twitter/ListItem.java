package net.galnoren.android.twitter;

import java.io.Serializable;

import twitter4j.Status;
import twitter4j.User;

/**
 * One row of a timeline: a user or a status as the server gave it. Rows are named by keys that
 * hold the account, the kind and the id, "&lt;account&gt;:&lt;kind&gt;:&lt;id&gt;".
 */
public class ListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The kinds of rows; read_more rows have a key but no item. */
	public enum ItemKind {
		status, message, user, read_more
	}

	private final User user;
	private final Status status;

	public ListItem(User user) {
		this.user = user;
		this.status = null;
	}

	public ListItem(Status status) {
		this.user = null;
		this.status = status;
	}

	public static String createKey(long accountUserId, String kind, long id) {
		return accountUserId + ":" + kind + ":" + id;
	}

	/** The id that the key names, or null when it names none. */
	public static Long parseId(String key) {
		try {
			return Long.valueOf(key.substring(key.lastIndexOf(':') + 1));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The user, or null for a status. */
	public User getUser() {
		return user;
	}

	/** The status, or null for a user. */
	public Status getStatus() {
		return status;
	}

	/** The user's screen name, or the status author's. */
	public String getScreenName() {
		return user != null ? user.getScreenName() : status.getUser().getScreenName();
	}
}
