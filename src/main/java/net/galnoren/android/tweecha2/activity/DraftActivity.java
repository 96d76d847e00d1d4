/*
 * Shows saved drafts and templates on two swipeable pages and hands the one the user taps back to
 * the calling activity. onCreate loads every draft into the shared drafts map once. Each page's
 * DraftListFragment then filters that map by its section key and builds its list from the result.
 * Tapping a row puts the draft's fields into the activity result and finishes. Deleting through
 * the context menu removes the draft from both the database and the shared map, then rebuilds the
 * list.
 */
package net.galnoren.android.tweecha2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.galnoren.android.debug.DebugUtils;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.adapter.DraftAdapter;
import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.tweecha2.helper.ActivityHelper;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.android.tweecha2.model.Draft;

public class DraftActivity extends AppCompatActivity {

	private DraftPagerAdapter pagerAdapter;
	private ViewPager pager;
	private String[][] sections = null;
	/**
	 * LinkedHashMap keeps the order in which readDrafts fills it, so lists show drafts in that
	 * order. Both fragments read this same instance through getDrafts, and deletions are made on
	 * it directly.
	 */
	private Map<String, Draft> drafts = new LinkedHashMap<String, Draft>();

	public Map<String, Draft> getDrafts() {
		return drafts;
	}

	@Override
	public void onResume() {
		ActivityHelper.prepareResume(this);
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugUtils.Stopwatch.start(true);
		// Called before super.onCreate and before the content view is set.
		ActivityHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		ActivityHelper.setContentView(this, R.layout.activity_draft,
				R.string.title_activity_draft);
		// Filled before the pager adapter exists, because each fragment filters this map as soon
		// as its view is ready.
		AppDatabase.getInstance(this).readDrafts(drafts);

		// Each row is {key, title}, and the row index is the page position. The key is matched
		// against draft keys in loadDrafts, and the title is used as the tab label.
		sections = new String[][] {
				{ "draft", getString(R.string.label_draft)},
				{ "template", getString(R.string.label_template) }
		};

		pagerAdapter = new DraftPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		// An extra "draftType" equal to "template" opens page 1. Any other value, or no extras at
		// all, leaves the pager on page 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if ("template".equals(extras.getString("draftType")))
				pager.setCurrentItem(1);
		}
		DebugUtils.Stopwatch.stop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the manager holds no fragment for a position
	 * yet. Each call builds a fresh DraftListFragment whose arguments carry that section's key and
	 * title.
	 */
	public class DraftPagerAdapter extends FragmentPagerAdapter {

		public DraftPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment f = new DraftListFragment();
			Bundle b = new Bundle();
			b.putString("section_key", sections[i][0]);
			b.putString("section_title", sections[i][1]);
			f.setArguments(b);
			return f;
		}

		@Override
		public int getCount() {
			return sections.length;
		}

		@Override
		public CharSequence getPageTitle(int i) {
			return sections[i][1];
		}
	}

	public static class DraftListFragment extends Fragment {
		private String sectionKey = null;
		private List<Draft> filteredDrafts = null;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_draft, container, false);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Must be set before loadDrafts, which filters on it.
			sectionKey = getArguments().getString("section_key");
			ListView draftListView = (ListView) getView().findViewById(
					R.id.draftListView);
			draftListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// For a template, useTemplate runs before the result is built. Every
							// draft field is then returned with RESULT_OK, and the activity
							// finishes, so the caller receives the choice.
							Draft draft = (Draft) parent
									.getItemAtPosition(position);
							Intent data = new Intent();
							Bundle b = new Bundle();
							String category = draft.getCategory();
							if ("template".equals(category)) {
								AppDatabase.getInstance(getActivity())
										.useTemplate(getActivity(), draft);
							}
							b.putString("draftKey", draft.getKey());
							b.putString("category", category);
							b.putLong("inReplyToStatusId",
									draft.getInReplyToStatusId());
							b.putString("inReplyToScreenName",
									draft.getInReplyToScreenName());
							b.putString("text", draft.getText());
							b.putString("photoPath", draft.getPhotoPath());
							data.putExtras(b);
							getActivity().setResult(RESULT_OK, data);
							getActivity().finish();
						}
					});
			registerForContextMenu(draftListView);
			draftListView.requestFocus();
			loadDrafts();
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			// Item id 1 is the delete action that onContextItemSelected matches.
			menu.add(Menu.NONE, 1, Menu.NONE,
					getString(R.string.label_delete));
		}

		@Override
		public boolean onContextItemSelected(MenuItem item) {
			// Context-menu selections are offered to each fragment in turn. Only the page the user
			// can see handles it, and returning false lets the call reach the other page.
			if (!getUserVisibleHint())
				return false;
			ListView draftListView = (ListView) getView().findViewById(
					R.id.draftListView);
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();

			switch (item.getItemId()) {
			case 1:
				// Final so the dialog listener can capture it.
				final Draft draft = (Draft) draftListView
						.getItemAtPosition(info.position);
				DialogHelper
						.showOkCancelDialog(getActivity(),
								getString(R.string.dialog_confirm_delete),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
										if (DialogInterface.BUTTON_POSITIVE == which) {
											deleteDraft(draft);
											// Reloading rebuilds the list from the map that
											// deleteDraft just changed.
											loadDrafts();
										}
									}
								});
				break;
			default:
				DialogHelper.showUnknownAction(getActivity());
			}
			return true;
		}

		private void loadDrafts() {
			// A draft belongs to this page when its key contains the section key. A key containing
			// "template" shows on the template page. A key containing neither word shows on no
			// page.
			filteredDrafts = new ArrayList<Draft>();
			for (Draft draft : ((DraftActivity) getActivity()).getDrafts().values())
				if (draft.getKey().contains(sectionKey))
					filteredDrafts.add(draft);
			ListView draftListView = (ListView) getView().findViewById(
					R.id.draftListView);
			AccountInfo account = null;
			try {
				// If the account lookup throws, the error is shown and the list keeps its old
				// adapter, or none at all.
				account = TwitterAccounts.getCurrentAccount(getActivity());
			} catch (Exception e) {
				DialogHelper.showError(getActivity(), e, null);
				e.printStackTrace();
				return;
			}
			draftListView.setAdapter(new DraftAdapter(getActivity(), account,
					R.layout.rowset_timeline, filteredDrafts));
		}

		public void deleteDraft(Draft draft) {
			// Removed from both stores, so the other page will not show it after its next load.
			AppDatabase.getInstance(getActivity()).deleteDraft(draft.getKey());
			((DraftActivity) getActivity()).getDrafts().remove(draft.getKey());
		}
	}

}
