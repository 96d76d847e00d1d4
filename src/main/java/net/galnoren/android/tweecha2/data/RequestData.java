package net.galnoren.android.tweecha2.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.galnoren.android.tweecha2.Timelines;
import net.galnoren.android.tweecha2.timeline.TimelineLoader.TimelineParams;
import net.galnoren.android.twitter.ListItem;

/**
 * A loaded page of a timeline, waiting to be put into the rows that its screen shows.
 */
public class RequestData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TimelineParams params;
	private final ArrayList<String> keys;
	private final long nextId;

	/**
	 * @param keys the page's item keys, in order
	 * @param nextId where the next page starts; 0 when no more remain
	 */
	public RequestData(TimelineParams params, List<String> keys, long nextId) {
		this.params = params;
		this.keys = new ArrayList<String>(keys);
		this.nextId = nextId;
	}

	/**
	 * Puts the page into the screen's rows, on the main thread: on the first load in place of
	 * them all, else in place of the read-more row that was tapped; a read-more row follows while
	 * more remain. A page whose read-more row is no longer there is dropped.
	 */
	public void apply() {
		List<String> rows = Timelines.getItems(params.activity, params.timelineSource.getName());
		int at = params.mode;
		String readMore = ListItem.ItemKind.read_more.name();
		if (at < 0) {
			rows.clear();
			at = 0;
		} else if (at < rows.size() && rows.get(at).contains(readMore)) {
			rows.remove(at);
		} else {
			return;
		}
		rows.addAll(at, keys);
		if (nextId != 0)
			rows.add(at + keys.size(), ListItem.createKey(params.account.getUserId(), readMore, nextId));
		params.idTracker.setStartId(nextId);
	}
}
