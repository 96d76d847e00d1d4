/*
 * Shows one timeline page by page through a restartable loader. onCreate builds the TimelineSource
 * from the extras, reads the current account and starts the first load. Tapping a read-more row
 * reloads with that row's position. Each load packs TimelineParams into a bundle for
 * TimelineLoader. The finished RequestData is then applied to the row list that Timelines keeps
 * for this screen, and the list adapter is notified. The screen's IdTracker and TimelineSource are
 * shared by every load.
 */
package net.galnoren.android.tweecha2.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.Timelines;
import net.galnoren.android.tweecha2.adapter.TweetListAdapter;
import net.galnoren.android.tweecha2.data.LoaderResult;
import net.galnoren.android.tweecha2.data.RequestData;
import net.galnoren.android.tweecha2.helper.ActionBarHelper;
import net.galnoren.android.tweecha2.helper.ActivityHelper;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.android.tweecha2.timeline.ReadMoreHelper;
import net.galnoren.android.tweecha2.timeline.TimelineLoader;
import net.galnoren.android.tweecha2.timeline.TimelineLoader.TimelineParams;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.IdTracker;
import net.galnoren.android.twitter.ListItem;
import net.galnoren.android.twitter.TimelineSource;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.android.view.list.HomeListHelper;

/**
 * Shows a timeline, named by the launch extras item_name ("sys:tweets": the tweets of the user
 * named by screen_name; "sys:timeline": the home timeline; "sys:mentions": the mentions), a page
 * at a time with a read-more row.
 */
public class SubActivity extends android.support.v7.app.AppCompatActivity implements LoaderManager.LoaderCallbacks<LoaderResult<Object>>, ListView.OnItemClickListener {

	/**
	 * One tracker per screen is passed to every load, so each page continues from the start id
	 * that RequestData.apply last set.
	 */
	private final IdTracker idTracker = new IdTracker();
	private AccountInfo account = null;
	private String screenName = null;
	private TimelineSource timelineSource = null;
	private ProgressDialog progressDialog = null;

	@Override
	public void onResume() {
		ActivityHelper.prepareResume(this);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		ActivityHelper.setContentView(this, R.layout.activity_sub, R.string.title_activity_sub);
		screenName = getIntent().getStringExtra("screen_name");
		// The source's name keys the row list in Timelines that both RequestData.apply and
		// TweetListAdapter use.
		timelineSource = new TimelineSource("temp", getIntent().getStringExtra("item_name"), screenName);
		// With screen_name "abc" the title is "@abc/" followed by the screen title; without one,
		// just the title.
		ActionBarHelper.setTitle(this, (screenName == null ? "" : "@" + screenName + "/") + getString(R.string.title_activity_sub));
		try {
			account = TwitterAccounts.getCurrentAccount(this);
		} catch (Exception e) {
			DialogHelper.showError(this, e, null);
			return;
		}
		((ListView) findViewById(R.id.mainListView)).setOnItemClickListener(this);
		// A negative mode makes RequestData.apply replace all rows, so -2 asks for the first page.
		loadTimeline(-2);
	}

	/** Loads the first page (position -2) or the page of the read-more row at the position. */
	private void loadTimeline(int position) {
		TimelineParams params = new TimelineParams();
		params.activity = this;
		params.account = account;
		params.listHelper = new HomeListHelper((ListView) findViewById(R.id.mainListView));
		params.layoutId = R.layout.rowset_timeline;
		params.listKind = Timelines.ListKind.Timeline;
		params.screenName = screenName;
		// The mode carries the tapped row's position, and apply replaces the read-more row found
		// there; if a read-more row is no longer at that position, the page is dropped.
		params.mode = position;
		params.idTracker = idTracker;
		params.timelineSource = timelineSource;
		Bundle bundle = new Bundle();
		bundle.putSerializable("update_tweet_params", params);
		// Every load uses loader id 0, so restartLoader replaces any load still running, and only
		// the newest request's result reaches onLoadFinished.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String itemKey = (String) parent.getItemAtPosition(position);
		// Only read-more rows load, and only when ReadMoreHelper.startLoading accepts the tapped
		// view.
		if (itemKey.contains(ListItem.ItemKind.read_more.name()) && ReadMoreHelper.startLoading(view, true))
			loadTimeline(position);
	}

	@Override
	public Loader<LoaderResult<Object>> onCreateLoader(int id, Bundle args) {
		// A progress dialog opens for each load and is dismissed in onLoadFinished.
		progressDialog = DialogHelper.showProgress(this, getString(R.string.info_connecting));
		TimelineLoader loader = new TimelineLoader((TimelineParams) args.getSerializable("update_tweet_params"));
		// forceLoad starts the background work as soon as the loader is made.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<Object>> loader, LoaderResult<Object> result) {
		DialogHelper.dismiss(progressDialog);
		// On error the rows stay unchanged; on success the page is put into the shared row list
		// here, on the main thread.
		if (result.hasError())
			DialogHelper.showError(this, result.error, null);
		else
			((RequestData) result.data.getSerializable("request_data")).apply();
		ListView listView = (ListView) findViewById(R.id.mainListView);
		// The adapter is created on the first result, over the same list that apply changes, so
		// later results only need a refresh.
		if (listView.getAdapter() == null)
			listView.setAdapter(new TweetListAdapter(this, account, R.layout.rowset_timeline, Timelines.ListKind.Timeline,
					timelineSource.getName(), null));
		// Rebinding also puts a read-more row whose page failed back to idle.
		((TweetListAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * The screen holds no data from the loader, so there is nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<LoaderResult<Object>> loader) {
	}
}
