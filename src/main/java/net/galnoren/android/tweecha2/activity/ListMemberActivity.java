/*
 * Shows the members of one Twitter list and lets the list's owner remove them. onCreate takes the
 * owner id, list id and name from the launch extras or from saved state, and sets isOwner by
 * comparing the owner id with the current account's user id. Both background jobs end in
 * onLoadFinished, which branches on the result's action string: "get_data" rebuilds the list while
 * keeping the scroll position, and "remove_member" drops one row. progressDialog is shared across
 * these callbacks: onCreateLoader sets it and onLoadFinished dismisses it. Tapping a read-more row
 * reloads from the tracker's start id, and tapping any other member opens that user's tweets.
 */
package net.galnoren.android.tweecha2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.galnoren.android.debug.DebugUtils;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.IdTracker;
import net.galnoren.android.twitter.ListItem;
import net.galnoren.android.twitter.TimelineSource;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.Timelines;
import net.galnoren.android.tweecha2.adapter.TweetListAdapter;
import net.galnoren.android.tweecha2.data.LoaderResult;
import net.galnoren.android.tweecha2.data.RequestData;
import net.galnoren.android.tweecha2.helper.ActionBarHelper;
import net.galnoren.android.tweecha2.helper.ActivityHelper;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.android.tweecha2.store.StatusRepository;
import net.galnoren.android.tweecha2.timeline.ReadMoreHelper;
import net.galnoren.android.tweecha2.timeline.TimelineLoader;
import net.galnoren.android.tweecha2.timeline.TimelineLoader.TimelineParams;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.android.view.list.HomeListHelper;

/**
 * Shows the members of one list. The list comes from the launch extras or saved state. The remove
 * action is offered only when the current account owns the list. Both background jobs go through
 * onCreateLoader(int, Bundle): loader id 0 loads the timeline and loader id 1 removes a member.
 */
public class ListMemberActivity extends android.support.v7.app.AppCompatActivity implements LoaderManager.LoaderCallbacks<LoaderResult<Object>>, ListView.OnItemClickListener {

    // members
    private boolean isOwner = false;
    /**
     * Compared with the current account's user id in onCreate to set isOwner, and passed to the
     * timeline loader and the remove loader; it stays 0 when neither extras nor saved state supply
     * it.
     */
    private long ownerId = 0;
    private long listId = 0;
    private String listName = "";
    /**
     * Holds the dialog shown by the most recently created loader, so onLoadFinished can dismiss it
     * whichever loader finished.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Shared with the timeline loader through TimelineParams; loadTimeline stores the start id
     * here, and a read-more click passes the stored value back into loadTimeline.
     */
    private IdTracker idTracker = new IdTracker();
    private ListView listView = null;
    /**
     * Fixed source passed to every timeline load; its name is given to the TweetListAdapter when
     * onLoadFinished first builds one.
     */
    private TimelineSource timelineSource = new TimelineSource("temp", "sys:list_member", null);

    /**
     * A class to use remove a member from a list.
     */
    public static class RemoveMemberLoader extends android.support.v4.content.AsyncTaskLoader {

        /**
         * Filled from the Bundle built by removeMember, so the loader holds everything it needs
         * before it runs off the main thread.
         */
        private final Context context;
        private final long ownerId;
        private final long listId;
        private final String itemKey;

        /*
         * (非 Javadoc)
         * @see android.support.v4.content.AsyncTaskLoader#loadInBackground()
         */
        @Override public Object loadInBackground() {
            // Runs on the loader's worker thread; the LoaderResult it returns reaches
            // onLoadFinished on the main thread.
            return doRemove();
        }

        /**
         * A constructor.
         *
         * @param context A context.
         * @param data
         */
        public RemoveMemberLoader(Context context, Bundle data) {
            super(context);

            this.context = context;
            // These keys match the ones removeMember puts; a missing long key reads as 0 under
            // Bundle's defaults.
            this.ownerId = data.getLong("list_owner_id");
            this.listId = data.getLong("list_id");
            this.itemKey = data.getString("item_key");
        }

        /**
         * @return A result of API call.
         */
        public LoaderResult<Object> doRemove() {
            // The action "remove_member" routes this result in onLoadFinished. The item key is
            // echoed back so that branch knows which row to drop.
            LoaderResult<Object> result = new LoaderResult<Object>("remove_member", null);
            result.data.putString("item_key", itemKey);

            // Any exception, whether from parsing the key or from the API call, is stored in
            // result.error rather than thrown, so onLoadFinished shows it as an error dialog
            // instead of the removal notice.
            try {
                Long userId = ListItem.parseId(itemKey);
                TwitterAccounts.getSession(context).getTwitter().destroyUserListMember(listId, userId);
            } catch (Exception e) {
                result.error = e;
            }
            // A result is always returned, with or without an error, so the progress dialog is
            // always dismissed.
            return result;
        }

    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the three values that onCreate reads back when the activity is recreated without
        // launch extras.
        super.onSaveInstanceState(outState);
        outState.putLong("list_owner_id", ownerId);
        outState.putLong("list_id", listId);
        outState.putString("list_name", listName);
    }

    /**
     * Loads recent statuses.
     */
    public void loadTimeline(int position, long startId) {
        // The start id is recorded before the account check, so the tracker keeps it even if the
        // load then stops on an error.
        idTracker.setStartId(startId);
        AccountInfo account;
        try {
            account = TwitterAccounts.getCurrentAccount(this);
        } catch (Exception e) {
            DialogHelper.showError(this, e, null);
            return;
        }

        // Looks up the list view again on each load so the click listener is attached even when
        // this is called from onItemClick.
        listView = (ListView) findViewById(R.id.mainListView);
        listView.setOnItemClickListener(this);

        TimelineParams params = new TimelineParams();
        params.activity = this;
        params.isOwner = isOwner;
        params.account = account;
        params.listHelper = new HomeListHelper(listView);
        params.layoutId = R.layout.rowset_timeline;
        params.listKind = Timelines.ListKind.Timeline;
        params.screenName = account.getScreenName();
        // The mode is the caller's position: -2 for the first load from onCreate, or the tapped
        // read-more row's position.
        params.mode = position;
        params.idTracker = idTracker;
        params.ownerId = ownerId;
        params.listId = listId;
        params.timelineSource = timelineSource;

        Bundle bundle = new Bundle();
        bundle.putSerializable("update_tweet_params", params);
        // Loader id 0 is built by case 0 of onCreateLoader(int, Bundle), which reads these params
        // back under "update_tweet_params".
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        // The helper runs before super.onResume.
        ActivityHelper.prepareResume(this);
        super.onResume();
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugUtils.Stopwatch.start(true);
        // The account check runs before the layout is set; its result is not used here.
        ActivityHelper.checkAccount(this);
        super.onCreate(savedInstanceState);
        ActivityHelper.setContentView(this, R.layout.activity_list_member, R.string.label_list_members);

        // restore current state.
        Bundle extras = getIntent().getExtras();
        // Launch extras take precedence over saved state, so saved values are used only when the
        // activity has no extras.
        if(null != extras) {
            ownerId = extras.getLong("list_owner_id");
            listId = extras.getLong("list_id");
            listName = extras.getString("list_name");
        } else if(null != savedInstanceState) {
            ownerId = savedInstanceState.getLong("list_owner_id");
            listId = savedInstanceState.getLong("list_id");
            listName = savedInstanceState.getString("list_name");
        }

        AccountInfo account;
        try {
            account = TwitterAccounts.getCurrentAccount(this);
            // If the current account cannot be read, the method returns after the error dialog, so
            // the title, context menu and first load are skipped.
            isOwner = account.getUserId() == ownerId;
        } catch (Exception e) {
            DialogHelper.showError(this, e, null);
            return;
        }

        // The title joins the list name and the members label with a slash, for example "friends/"
        // followed by the label text.
        ActionBarHelper.setTitle(this, listName + "/" + getString(R.string.label_list_members));

        // show timeline.
        listView = (ListView) findViewById(R.id.mainListView);
        listView.setOnItemClickListener(this);
        // Long-presses on rows go to onCreateContextMenu, which adds an item only for the owner.
        registerForContextMenu(listView);
        // The first load uses mode -2 and start id -1.
        loadTimeline(-2, -1);
        DebugUtils.Stopwatch.stop();
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no options menu entries appear.
        return true;
    }

    /*
     * (非 Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     * @see onItemClick
     * It opens a page of a user when the user is clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // The adapter's items are string keys; the repository lookup may return null for keys it
        // does not hold, such as read-more rows.
        String itemKey = (String) listView.getAdapter().getItem(position);
        ListItem listItem = StatusRepository.findListItem(this, itemKey);

        // Read-more rows are detected from their key and checked first; the reload starts only
        // when ReadMoreHelper.startLoading returns true, using the tracker's current start id.
        if(itemKey.contains(ListItem.ItemKind.read_more.name())) {
            if(ReadMoreHelper.startLoading(view, true))
                loadTimeline(position, idTracker.getStartId());
        } else if(null != listItem) {
            try {
                // check parameters.
                if(TwitterAccounts.getCurrentAccount(this).getScreenName().equals(listItem.getScreenName()))
                    return;
            } catch (Exception e) {
                DialogHelper.showError(this, e, null);
                return;
            }

            // Opens SubActivity for the tapped member with the item name "sys:tweets".
            Intent intent = new Intent(this, SubActivity.class);
            intent.putExtra("screen_name", listItem.getScreenName());
            intent.putExtra("item_name", "sys:tweets");
            startActivity(intent);
        }
    }

    /**
     * @param itemKey
     */
    public void removeMember(String itemKey) {
        // Keys match those read by the RemoveMemberLoader constructor.
        Bundle bundle = new Bundle();
        bundle.putLong("list_owner_id", ownerId);
        bundle.putLong("list_id", listId);
        bundle.putString("item_key", itemKey);
        // restartLoader drops any earlier loader with id 1, so each confirmed removal runs in a
        // fresh loader with its own key.
        getSupportLoaderManager().restartLoader(1, bundle, this);
    }

    /*
     * (非 Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader<LoaderResult<Object>> onCreateLoader(int id, Bundle args) {
        // Each case shows the progress dialog and calls forceLoad so work starts at once; any
        // other id returns null and shows no dialog.
        switch (id) {
        case 0:
            progressDialog = DialogHelper.showProgress(this, getString(R.string.info_connecting));
            TimelineParams params = (TimelineParams) args.getSerializable("update_tweet_params");
            TimelineLoader loader = new TimelineLoader(params);
            loader.forceLoad();
            return loader;

        case 1:
            progressDialog = DialogHelper.showProgress(this, getString(R.string.info_connecting));
            RemoveMemberLoader loader2 = new RemoveMemberLoader(this, args);
            loader2.forceLoad();
            return loader2;
        }
        return null;
    }

    /*
     * (非 Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(Loader<LoaderResult<Object>> loader, LoaderResult<Object> result) {
        // Dismissed before checking the result, so the dialog closes for both success and error.
        DialogHelper.dismiss(progressDialog);

        // On error the list is left unchanged for both actions.
        if(result.hasError()) {
            DialogHelper.showError(this, result.error, null);
        } else {
            String action = result.action;
            ListView listView = (ListView) findViewById(R.id.mainListView);

            if("get_data".equals(action)) {
                RequestData requestData = (RequestData) result.data.getSerializable("request_data");
                TimelineParams params = (TimelineParams) result.data.getSerializable("update_tweet_params");

                TweetListAdapter adapter;
                try {
                    // The request data is applied before the adapter is reused; a new adapter is
                    // built only when the list has none yet.
                    requestData.apply();
                    adapter = (TweetListAdapter) listView.getAdapter();
                    if(null == adapter) {
                        adapter = new TweetListAdapter(this, params.account,
                                                       params.layoutId,
                                                       params.listKind,
                                                       params.timelineSource.getName(),
                                                       params.readMore);
                    }
                } catch (Exception e) {
                    DialogHelper.showError(this, e, null);
                    return;
                }

                // save the position.
                int firstPosition = listView.getFirstVisiblePosition();
                // Saves the first visible position and the pixel top of its view; for example,
                // position 5 with top -30 is restored by setSelectionFromTop(5, -30) after
                // setAdapter resets the scroll.
                int offset = listView.getCount() > 0 && listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;

                // show timeline.
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // restore the position.
                listView.setSelectionFromTop(firstPosition, offset);
            } else if("remove_member".equals(action)) {
                // The key echoed by doRemove identifies the row to drop from the current adapter.
                String itemKey = result.data.getString("item_key");
                TweetListAdapter adapter = (TweetListAdapter) listView.getAdapter();
                adapter.remove(itemKey);
                adapter.notifyDataSetChanged();
                DialogHelper.showInfoDialog(this, getString(R.string.info_removed));
            }
        }
    }

    /*
     * (非 Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader<LoaderResult<Object>> loader) {
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The super call runs first, so any items it adds make the size check below skip this
        // activity's item.
        super.onCreateContextMenu(menu, v, menuInfo);

        // if menu was already created, skip.
        if(menu.size() > 0)
            return;

        // check current context.
        if(!isOwner || R.id.mainListView != v.getId())
            return;

        // Item id 1 matches case 1 in onContextItemSelected.
        menu.add(0, 1, 0, getString(R.string.label_remove));
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ListView listView = (ListView) findViewById(R.id.mainListView);
        // Carries the position of the long-pressed row.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if(null == listView) {
            DialogHelper.showWarningDialog(this, "The listView is null.");
            return false;
        }
        if(null == menuInfo) {
            DialogHelper.showWarningDialog(this, "The menuinfo is null.");
            return false;
        }

        // The row key is captured as final so the dialog callback can pass it to removeMember.
        final String member = (String) listView.getItemAtPosition(menuInfo.position);

        switch (item.getItemId()) {
        case 1:
            DialogHelper.showOkCancelDialog(this, getString(R.string.confirm_remove_member_from_list), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog is dismissed for either button; only the positive button starts
                    // the removal.
                    if(DialogInterface.BUTTON_POSITIVE == which)
                        removeMember(member);
                }
            });
            break;

        default:
            // Unknown item ids show a notice, and the method still returns true.
            DialogHelper.showUnknownAction(this);
        }
        return true;
    }

}
