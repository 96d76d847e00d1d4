package net.galnoren.android.twitter;

import java.io.Serializable;

/**
 * Which timeline a screen shows: a group, the timeline's name ("sys:list_member", "sys:tweets")
 * and what it is about, when anything.
 */
public class TimelineSource implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String group;
	private final String name;
	private final String param;

	public TimelineSource(String group, String name, String param) {
		this.group = group;
		this.name = name;
		this.param = param;
	}

	/** The timeline's name. */
	public String getName() {
		return name;
	}
}
