package net.galnoren.android.twitter;

import java.io.Serializable;

/**
 * Where a paged timeline goes on: the id or cursor that its next page starts from, -1 for the
 * first page.
 */
public class IdTracker implements Serializable {

	private static final long serialVersionUID = 1L;

	private long startId = -1;

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}
}
