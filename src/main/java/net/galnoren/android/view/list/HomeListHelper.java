package net.galnoren.android.view.list;

import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.galnoren.android.tweecha2.data.RequestData;
import net.galnoren.android.tweecha2.store.StatusRepository;
import net.galnoren.android.tweecha2.timeline.TimelineLoader.TimelineParams;
import net.galnoren.android.twitter.ListItem;

import twitter4j.PagableResponseList;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * The per-timeline work for a list view: loads a page of the named timeline from the server and
 * stores its items. "sys:list_member" is a list's members, the tracker's start id holding the
 * next cursor; "sys:tweets" is a user's tweets, "sys:timeline" the account's home timeline and
 * "sys:mentions" its mentions, the start id holding the max id of older ones.
 */
public class HomeListHelper {

	private static final int PAGE_SIZE = 20;

	private final ListView listView;

	public HomeListHelper(ListView listView) {
		this.listView = listView;
	}

	/** Loads the page that the params' tracker points at; runs in the background. */
	public RequestData load(TimelineParams params) throws TwitterException, IOException {
		Twitter twitter = params.account.getTwitter();
		String timeline = params.timelineSource.getName();
		long startId = params.idTracker.getStartId();
		List<ListItem> items = new ArrayList<ListItem>();
		List<String> keys = new ArrayList<String>();
		long nextId;
		if ("sys:list_member".equals(timeline)) {
			PagableResponseList<User> users = twitter.getUserListMembers(params.listId, PAGE_SIZE, startId);
			for (User user : users) {
				items.add(new ListItem(user));
				keys.add(ListItem.createKey(params.account.getUserId(), ListItem.ItemKind.user.name(), user.getId()));
			}
			nextId = users.getNextCursor();
		} else if ("sys:tweets".equals(timeline) || "sys:timeline".equals(timeline) || "sys:mentions".equals(timeline)) {
			// One more than a page tells whether more remain; that one starts the next page.
			Paging paging = new Paging();
			paging.setCount(PAGE_SIZE + 1);
			if (startId > 0)
				paging.setMaxId(startId);
			ResponseList<Status> statuses = "sys:timeline".equals(timeline) ? twitter.getHomeTimeline(paging)
					: "sys:mentions".equals(timeline) ? twitter.getMentionsTimeline(paging) : twitter.getUserTimeline(params.screenName, paging);
			nextId = statuses.size() > PAGE_SIZE ? statuses.get(PAGE_SIZE).getId() : 0;
			for (Status status : statuses.subList(0, Math.min(PAGE_SIZE, statuses.size()))) {
				items.add(new ListItem(status));
				keys.add(ListItem.createKey(params.account.getUserId(), ListItem.ItemKind.status.name(), status.getId()));
			}
		} else {
			throw new IllegalArgumentException("Unknown timeline: " + timeline);
		}
		for (int i = 0; i < items.size(); i++)
			StatusRepository.save(listView.getContext(), keys.get(i), params.account.getUserId(), timeline, items.get(i));
		return new RequestData(params, keys, nextId);
	}
}
