/*
 * Tests the mute settings screen, a pager of four pages keyed by kind, with mutes saved to and
 * read from the app database. rows renders each row through the adapter as its text and checkbox
 * state. open runs the main looper so the pages are filled before anything is read. One test adds
 * a user mute, which takes effect only once signed in and skips blank or repeated input. The other
 * flips a mute with a tap and deletes one with a long press. Both check the result again on a
 * freshly opened screen.
 */
package net.galnoren.android.tweecha2.activity;

import static net.galnoren.android.tweecha2.activity.Screens.page;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.data.MuteSetting;
import net.galnoren.android.tweecha2.db.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class MuteSettingsActivityTest {

	private static MuteSettingsActivity open() {
		MuteSettingsActivity activity = Robolectric.buildActivity(MuteSettingsActivity.class).setup().get();
		Screens.idle();
		return activity;
	}

	private static ListView list(MuteSettingsActivity activity, String kind) {
		return (ListView) page(activity, kind).getView().findViewById(R.id.muteSettingListView);
	}

	/** Each row as shown: "text on" or "text off". */
	private static List<String> rows(MuteSettingsActivity activity, String kind) {
		ListView list = list(activity, kind);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.muteSettingTextView)).getText()
					+ (((CheckBox) row.findViewById(R.id.enableCheckBox)).isChecked() ? " on" : " off"));
		}
		return rows;
	}

	@Test
	public void addsToTheUserTabOnceSignedIn() throws Exception {
		MuteSettingsActivity activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The screen has four pages and opens on the user page.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(activity.getString(R.string.label_user), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		View page = page(activity, "user").getView();
		EditText field = (EditText) page.findViewById(R.id.muteEditText);
		field.setText("bob");
		// Before sign-in, pressing add adds no row.
		page.findViewById(R.id.addButton).performClick();
		assertEquals(List.of(), rows(activity, "user"));

		Screens.signIn();
		// Once signed in, the same press saves "bob" and clears the field.
		page.findViewById(R.id.addButton).performClick();
		assertEquals("", field.getText().toString());
		// A blank entry and then a second "bob" add nothing: the final check finds one row, and
		// the refused duplicate is left in the field.
		field.setText(" ");
		page.findViewById(R.id.addButton).performClick();
		field.setText("bob");
		page.findViewById(R.id.addButton).performClick();
		assertEquals("bob", field.getText().toString());

		// A fresh screen reads from the database, so the added mute shows as enabled on the user
		// page and does not appear on the app page.
		assertEquals(List.of("bob on"), rows(open(), "user"));
		assertEquals(List.of(), rows(open(), "app"));
	}

	@Test
	public void tapFlipsAndLongPressDeletes() throws Exception {
		AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
		db.saveMute(new MuteSetting("user", "amy", true));
		db.saveMute(new MuteSetting("user", "carl", true));
		// The "text" mute is keyed to another kind, so the user page holds only amy and carl and
		// the app page stays empty.
		db.saveMute(new MuteSetting("text", "happy user", true));
		MuteSettingsActivity activity = open();
		assertEquals(List.of(), rows(activity, "app"));
		// Tapping row 0 flips amy from on to off.
		list(activity, "user").performItemClick(null, 0, 0);
		assertEquals(List.of("amy off", "carl on"), rows(activity, "user"));
		// Confirming the delete removes carl (row 1). The reopened screen shows that both the flip
		// and the delete were stored.
		Screens.delete(page(activity, "user"), 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("amy off"), rows(activity, "user"));
		assertEquals(List.of("amy off"), rows(open(), "user"));
	}
}
