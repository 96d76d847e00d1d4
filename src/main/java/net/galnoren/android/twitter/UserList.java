package net.galnoren.android.twitter;

import java.io.Serializable;

/**
 * A user list as the screens pass it between them.
 */
public class UserList implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0 for a list that the server does not hold yet. */
	public long id = 0;
	public String name = "";
	public String description = "";
	public boolean isPrivate = false;

	public UserList() {
	}

	public UserList(twitter4j.UserList list) {
		id = list.getId();
		name = list.getName();
		description = list.getDescription();
		isPrivate = !list.isPublic();
	}
}
