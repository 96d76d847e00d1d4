package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.galnoren.android.StandIn;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.twitter.AccountInfo;

import twitter4j.Twitter;
import twitter4j.User;

@RunWith(RobolectricTestRunner.class)
public class ListMemberActivityTest {

	private AccountInfo owner;
	private long listId;
	private final List<String> names = new ArrayList<String>();
	private ListMemberActivity activity;
	private ListView listView;

	/** A list of the owner and 24 others, one page and a read-more row shown. */
	@Before
	public void open() throws Exception {
		String suffix = "" + System.nanoTime() % 100000;
		owner = StandIn.signIn("owner" + suffix);
		names.add(owner.getScreenName());
		// Starting at 1 makes names index i match both "Member i" and row i, with the owner at
		// index 0.
		for (int i = 1; i < 25; i++) {
			names.add("m" + i + "x" + suffix);
			StandIn.server().addUser(names.get(i), "Member " + i);
		}
		Twitter twitter = owner.getTwitter();
		listId = twitter.createUserList("team", true, "").getId();
		twitter.createUserListMembers(listId, names.toArray(new String[0]));
		activity = start(owner.getUserId());
	}

	private ListMemberActivity start(long ownerId) throws Exception {
		Intent intent = new Intent().putExtra("list_owner_id", ownerId).putExtra("list_id", listId).putExtra("list_name", "team");
		ListMemberActivity started = Robolectric.buildActivity(ListMemberActivity.class, intent).setup().get();
		listView = (ListView) started.findViewById(R.id.mainListView);
		// Loading runs off the main thread, so this waits for the first rows rather than reading
		// an empty list.
		StandIn.idleUntil(() -> listView.getCount() > 0);
		return started;
	}

	private String line(int position, int id) {
		return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(id)).getText().toString();
	}

	private void tap(int position) {
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
	}

	@Test
	public void showsAPageThenTheRestInPlaceOfReadMore() throws Exception {
		assertEquals("team/List members", activity.getTitle().toString());
		// 21 rows are a first page of 20 members plus the read-more row at position 20. Tapping
		// that row replaces it with the remaining 5 members, giving 25.
		assertEquals(21, listView.getCount());
		assertEquals("Member 1 @" + names.get(1), line(1, R.id.nameTextView));
		assertEquals(activity.getString(R.string.label_read_more), line(20, R.id.nameTextView));

		tap(20);
		StandIn.idleUntil(() -> listView.getCount() != 21);
		assertEquals(25, listView.getCount());
		for (int i = 0; i < 25; i++)
			assertTrue(line(i, R.id.nameTextView).endsWith("@" + names.get(i)));
	}

	@Test
	public void aMemberOpensTheirTweetsButTheOwnRowNothing() {
		tap(3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(names.get(3), intent.getStringExtra("screen_name"));
		assertEquals("sys:tweets", intent.getStringExtra("item_name"));

		// Row 0 is the owner's own entry, and tapping it starts nothing.
		tap(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Long-presses the row, picks Remove and confirms: the dialog that follows. */
	private AlertDialog remove(int position) throws Exception {
		// The menu's first item must be Remove. Clicking it opens the confirm; the confirm's
		// positive button sends the request, and the next dialog reports the outcome.
		AlertDialog menu = longPress(position);
		assertEquals(activity.getString(R.string.label_remove), ((MenuItem) menu.getListView().getItemAtPosition(0)).getTitle());
		shadowOf(menu).clickOnItem(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.confirm_remove_member_from_list), shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return StandIn.nextDialog(confirm);
	}

	/** The context menu that a long press shows, or null for none. */
	private AlertDialog longPress(int position) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// getChildAt counts only the visible children, so the list position is shifted by the
		// first visible one.
		listView.showContextMenuForChild(listView.getChildAt(position - listView.getFirstVisiblePosition()));
		// Comparing with the dialog seen before tells a new menu apart from no menu at all.
		return ShadowAlertDialog.getLatestAlertDialog() == before ? null : ShadowAlertDialog.getLatestAlertDialog();
	}

	private boolean onServer(String name) throws Exception {
		// One request for up to 100 members covers all 25, with cursor -1 asking for the first
		// page.
		for (User user : owner.getTwitter().getUserListMembers(listId, 100, -1))
			if (user.getScreenName().equals(name))
				return true;
		return false;
	}

	@Test
	public void removesAMemberOnTheServerAndFromTheList() throws Exception {
		AlertDialog info = remove(2);
		assertEquals(activity.getString(R.string.info_removed), shadowOf(info).getMessage());
		assertFalse(onServer(names.get(2)));
		assertTrue(onServer(names.get(3)));
		// The 21 rows lose the removed member, leaving 20, and row 2 now holds the member that was
		// at row 3.
		assertEquals(20, listView.getCount());
		assertTrue(line(2, R.id.nameTextView).endsWith("@" + names.get(3)));
	}

	@Test
	public void removeErrorShowsAndKeepsTheRow() throws Exception {
		// Removing the member on the server first makes the screen's own remove request fail with
		// "not a member", and the row stays.
		owner.getTwitter().destroyUserListMember(listId, owner.getTwitter().showUser(names.get(2)).getId());
		AlertDialog error = remove(2);
		assertTrue(shadowOf(error).getMessage().toString().contains("not a member"));
		assertEquals(21, listView.getCount());
		assertTrue(line(2, R.id.nameTextView).endsWith("@" + names.get(2)));
	}

	@Test
	public void othersListOffersNoRemove() throws Exception {
		// Signing in as another account makes the shown list someone else's, so a long press opens
		// no menu.
		StandIn.signIn("reader" + System.nanoTime() % 100000);
		activity = start(owner.getUserId());
		assertEquals(21, listView.getCount());
		assertNull(longPress(2));
	}
}
