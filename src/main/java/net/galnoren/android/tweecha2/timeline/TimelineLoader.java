package net.galnoren.android.tweecha2.timeline;

import android.app.Activity;

import java.io.Serializable;

import net.galnoren.android.tweecha2.Timelines;
import net.galnoren.android.tweecha2.data.LoaderResult;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.IdTracker;
import net.galnoren.android.twitter.TimelineSource;
import net.galnoren.android.view.list.HomeListHelper;

/**
 * Loads one page of a timeline in the background. The result's action is "get_data"; its data
 * holds the page under "request_data", to apply on the main thread, and the params under
 * "update_tweet_params". A failure goes into the result's error.
 */
public class TimelineLoader extends android.support.v4.content.AsyncTaskLoader {

	/** What to load and where it goes. */
	public static class TimelineParams implements Serializable {

		private static final long serialVersionUID = 1L;

		/** The screen that shows the timeline. */
		public transient Activity activity;
		public boolean isOwner;
		public AccountInfo account;
		/** Does the per-timeline work. */
		public transient HomeListHelper listHelper;
		/** The row layout. */
		public int layoutId;
		public Timelines.ListKind listKind;
		/** The user whose timeline it is, where it is a user's. */
		public String screenName;
		/** -2 on the first load, else the position of the read-more row that was tapped. */
		public int mode;
		/** Where the next page starts; the page's load moves it on. */
		public IdTracker idTracker;
		public long ownerId;
		public long listId;
		public TimelineSource timelineSource;
		/** The read-more row's label; null shows the usual one. */
		public String readMore;
	}

	private final TimelineParams params;

	public TimelineLoader(TimelineParams params) {
		super(params.activity);
		this.params = params;
	}

	/*
	 * (非 Javadoc)
	 * @see android.support.v4.content.AsyncTaskLoader#loadInBackground()
	 */
	@Override
	public Object loadInBackground() {
		LoaderResult<Object> result = new LoaderResult<Object>("get_data", null);
		result.data.putSerializable("update_tweet_params", params);
		try {
			result.data.putSerializable("request_data", params.listHelper.load(params));
		} catch (Exception e) {
			result.error = e;
		}
		return result;
	}
}
