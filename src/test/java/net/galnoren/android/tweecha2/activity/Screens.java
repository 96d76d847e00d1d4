package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.android.twitter.AccountInfo;

/** Steps shared by the tests of the paged list screens. */
final class Screens {

	private Screens() {
	}

	static void signIn() throws Exception {
		// The account is stored without being verified, so no server call happens here; the token
		// pair only has to exist.
		TwitterAccounts.saveAccount(RuntimeEnvironment.getApplication(), new AccountInfo("t", "s"));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pager's page for that section key. */
	static Fragment page(FragmentActivity activity, String sectionKey) {
		// Matching on the "section_key" argument rather than pager position finds a page in any
		// order.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (sectionKey.equals(f.getArguments().getString("section_key")))
				return f;
		throw new AssertionError("no page " + sectionKey);
	}

	/** Long press on the page's row, delete (menu item 1), then the confirm's button. */
	static void delete(Fragment page, int position, int button) {
		// The RoboMenuItem carries no menu info of its own, so this supplies the info a long press
		// on that position would give the page.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		assertTrue(page.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		}));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm must carry the delete message; the given button then decides whether the row
		// goes.
		assertEquals(page.getString(R.string.dialog_confirm_delete), shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// Idling lets the delete reach the list before the caller reads it.
		idle();
	}
}
