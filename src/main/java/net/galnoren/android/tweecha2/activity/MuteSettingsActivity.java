/*
 * Edits mute settings in four tabs, one for each mute kind. onCreate builds the sections table of
 * kind name and title, and SectionsPagerAdapter gives each tab a MuteSettingsFragment whose
 * arguments carry that tab's kind as its section key; the pager opens on the user tab. Each
 * fragment adds entries from its text field, toggles an entry on tap and deletes one from a
 * long-press menu after confirmation. Every change is written through AppDatabase, and the list is
 * rebuilt from the map returned by getMutes, which reloads from the database on each call. So the
 * fragments share state only through the database.
 */
package net.galnoren.android.tweecha2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.galnoren.android.debug.DebugUtils;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.data.MuteSetting;
import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.tweecha2.helper.ActivityHelper;
import net.galnoren.android.tweecha2.helper.ViewHelper;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.util.StringUtils;

/**
 * A class of activity to configure Mute settings.
 *
 */
public class MuteSettingsActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * A class of custom adapter to display list items.
     */
    public static class MuteListAdapter extends ArrayAdapter<MuteSetting> {

        /**
         * The row layout inflated for every item in getView.
         */
        private int layoutId;
        /**
         * The list whose entries getView binds by position; the fragment builds it in refreshList.
         */
        private List<MuteSetting> items;
        private LayoutInflater inflater;

        /**
         * A constructor.
         *
         * @param context A context.
         * @param layout A id of layout of a list item.
         */
        public MuteListAdapter(Context context, int layout, List<MuteSetting> items) {
            super(context, layout, items);
            this.layoutId = layout;
            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /*
         * (非 Javadoc)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, then sets the checkbox
            // from isEnabled and the label from the mute's text.
            View view = inflater.inflate(layoutId, null);

            CheckBox checkBox = (CheckBox) view.findViewById(R.id.enableCheckBox);
            TextView textView = (TextView) view.findViewById(R.id.muteSettingTextView);

            checkBox.setChecked(items.get(position).isEnabled());
            textView.setText(items.get(position).getText());

            return view;
        }

    }

    /**
     * A class of {@code Fragment} to handle events and commands for some list item.
     */
    public static class MuteSettingsFragment extends Fragment {

        /**
         * sectionKey stays null until onActivityCreated() reads it from the fragment arguments.
         */
        private String sectionKey = null;
        /**
         * Entries of this tab only; refreshList replaces it on each rebuild and hands it to a new
         * adapter.
         */
        private List<MuteSetting> mutes = null;

        /*
         * (非 Javadoc)
         * @see Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_mute_settings, container, false);
            ViewHelper.setupViews(getActivity(), true, true, true, root, new int[0]);
            return root;
        }

        /**
         * A initialization method.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Set by SectionsPagerAdapter.getItem to one of the MuteKind names. It scopes both new mutes
            // and the list filter.
            sectionKey = getArguments().getString("section_key");
            // Captured as final so the add button's listener can reach the text field.
            final View root = getView();
            Button addButton = (Button) root.findViewById(R.id.addButton);

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText editText = (EditText) root.findViewById(R.id.muteEditText);
                    String text = editText.getText().toString();
                    // Blank input is ignored and the field keeps its text.
                    if(StringUtils.isBlank(text))
                        return;

                    TreeMap<String, MuteSetting> mutes = ((MuteSettingsActivity) getActivity()).getMutes();
                    // The duplicate check looks up sectionKey + ":" + text; for example, section
                    // "user" and text "abc" look up "user:abc", and nothing is added if that key
                    // exists.
                    if(mutes.get(sectionKey + ":" + text) != null)
                        return;

                    // The field is cleared and the mute saved as enabled only when the account
                    // check returns true.
                    if(ActivityHelper.checkAccount(getActivity())) {
                        editText.setText("");
                        MuteSetting mute = addMute(text, true);
                        // Passing the new mute makes refreshList scroll to it.
                        refreshList(mute);
                    }
                }
            });

            ListView listView = (ListView) getView().findViewById(R.id.muteSettingListView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MuteSetting mute = (MuteSetting) parent.getItemAtPosition(position);
                    // A tap saves a setting with the same text and the opposite enabled flag, then
                    // rebuilds the list with that entry selected.
                    mute = addMute(mute.getText(), !mute.isEnabled());
                    refreshList(mute);
                }
            });

            // Long-presses on rows reach onCreateContextMenu below.
            registerForContextMenu(listView);

            listView.requestFocus();
            // The first fill has no entry to select.
            refreshList(null);

        }

        /**
         * A method to create context menu.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
            // Every long-press offers delete. Its id 1 is handled in onContextItemSelected(MenuItem).
            menu.add(0, 1, 0, getString(R.string.label_delete));
        }

        /**
         * A method to handle a selection from context menu.
         */
        @Override
        public boolean onContextItemSelected(MenuItem item) {
            // Context item selections are offered to the activity's fragments in turn, and the
            // pager keeps neighbouring tabs alive; only the tab the user sees acts, while the
            // others return false and pass it on.
            if(!getUserVisibleHint())
                return false;

            ListView listView = (ListView) getView().findViewById(R.id.muteSettingListView);
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            switch (item.getItemId()) {
            case 1:
                // The entry is read from the pressed row and captured as final for the dialog
                // callback.
                final MuteSetting mute = (MuteSetting) listView.getItemAtPosition(info.position);
                DialogHelper.showOkCancelDialog(getActivity(), getString(R.string.dialog_confirm_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the positive button deletes and rebuilds; the dialog closes for
                        // either button.
                        if(DialogInterface.BUTTON_POSITIVE == which) {
                            removeMute(mute);
                            refreshList(null);
                        }
                    }
                });
                return true;

            default:
                // Unknown ids show a notice and still return true, which ends the dispatch.
                DialogHelper.showUnknownAction(getActivity());
                return true;
            }

        }

        /**
         * @param selected A {@code MuteSetting} object to select an element
         * of the list.
         */
        private void refreshList(MuteSetting selected) {
            // Rebuilt from a fresh database load each time. It keeps every mute whose key starts
            // with the section key, as "kind:text" keys do.
            mutes = new ArrayList<MuteSetting>();
            // The prefix includes the colon, so for section "text" a key "text:foo" is kept while
            // "textx:foo" is not.
            for(MuteSetting mute : ((MuteSettingsActivity) getActivity()).getMutes().values()) {
                if(mute.getKey().startsWith(sectionKey + ":"))
                    mutes.add(mute);
            }

            ListView listView = (ListView) getView().findViewById(R.id.muteSettingListView);
            // A new adapter is set on each rebuild, so the rows always match the freshly loaded
            // list.
            listView.setAdapter(new MuteListAdapter(getActivity(), R.layout.row_mute_setting, mutes));
            if(selected != null) {
                // indexOf uses MuteSetting's equals; when it returns -1 the selection is left
                // unchanged.
                int index = mutes.indexOf(selected);
                if(index >= 0)
                    listView.setSelection(index);
            }
        }

        /**
         * @param text A text to add.
         * @return A {@code MuteSetting} object.
         */
        public MuteSetting addMute(String text, Boolean checked) {
            // Built with this tab's section key, so the new mute is listed under this tab on the
            // next refresh.
            MuteSetting mute = new MuteSetting(sectionKey, text, checked);

            AppDatabase db = AppDatabase.getInstance(getActivity());
            // Saved to the database first; refreshList reads it back from there.
            db.saveMute(mute);

            ((MuteSettingsActivity) getActivity()).getMutes().put(mute.getKey(), mute);
            return mute;
        }

        /**
         * @param mute
         */
        public void removeMute(MuteSetting mute) {
            AppDatabase db = AppDatabase.getInstance(getActivity());
            // Deleted by key; the refresh that follows reloads without it.
            db.deleteMute(mute.getKey());

            ((MuteSettingsActivity) getActivity()).getMutes().remove(mute.getKey());
        }

    }

    /**
     * A class to display a fragment for each page.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * @param fm
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /*
         * (非 Javadoc)
         * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
         */
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position with no existing fragment, so
            // each tab's arguments are set once.
            Fragment fragment = new MuteSettingsFragment();
            Bundle args = new Bundle();
            // Column 0 of a section row is the kind name and column 1 is its title.
            args.putString("section_key", sections[position][0]);
            args.putString("section_title", sections[position][1]);
            fragment.setArguments(args);
            return fragment;
        }

        /*
         * (非 Javadoc)
         * @see android.support.v4.app.FragmentPagerAdapter#getCount()
         */
        @Override
        public int getCount() {
            // Four tabs, one per row of the sections table built in onCreate.
            return sections.length;
        }

        /*
         * (非 Javadoc)
         * @see android.support.v4.app.FragmentPagerAdapter#getPageTitle(int)
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return sections[position][1];
        }

    }

    private ViewPager pager = null;
    private SectionsPagerAdapter pagerAdapter = null;
    /**
     * Filled in onCreate before the pager adapter is attached; getCount, getItem and getPageTitle
     * all read it.
     */
    private String[][] sections = null;

    /**
     * @return A {@code TreeMap}
     */
    public TreeMap<String, MuteSetting> getMutes() {
        AppDatabase db = AppDatabase.getInstance(this);
        // Each call loads a new map from the database, so callers see the latest saved entries.
        TreeMap<String, MuteSetting> mutes = db.loadMutes();
        return mutes;
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        ActivityHelper.prepareResume(this);
        super.onResume();
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugUtils.Stopwatch.start(true);
        // The account check runs before super.onCreate, and its result is not used here.
        ActivityHelper.checkAccount(this);
        super.onCreate(savedInstanceState);
        ActivityHelper.setContentView(this, R.layout.activity_mute_settings, R.string.title_activity_mute_settings);

        // setup tabs.
        sections = new String[][] {
            { MuteSetting.MuteKind.retwees.name(), getString(R.string.twitter_who_retweeted) },
            { MuteSetting.MuteKind.user.name(), getString(R.string.label_user) },
            { MuteSetting.MuteKind.app.name(), getString(R.string.label_app) },
            { MuteSetting.MuteKind.text.name(), getString(R.string.label_text) }
        };

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Index 1 is the user tab, the second row of the sections table.
        pager.setCurrentItem(1);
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

}
