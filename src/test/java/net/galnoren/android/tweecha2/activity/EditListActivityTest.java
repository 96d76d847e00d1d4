package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.galnoren.android.StandIn;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.UserList;

@RunWith(RobolectricTestRunner.class)
public class EditListActivityTest {

	private AccountInfo account;
	private AlertDialog error;

	@Before
	public void signIn() throws Exception {
		account = StandIn.signIn("lister" + System.nanoTime() % 100000);
	}

	private EditListActivity save(Intent intent, String name, int privacy) throws Exception {
		EditListActivity activity = Robolectric.buildActivity(EditListActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.nameEditText)).setText(name);
		((Spinner) activity.findViewById(R.id.privacySpinner)).setSelection(privacy);
		activity.findViewById(R.id.saveButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An empty name is the one case expected to fail on the server. It waits for the next
		// dialog that is not a progress dialog; waiting for the activity to finish would time out
		// after ten seconds.
		if (name.isEmpty())
			error = StandIn.nextDialog(confirm);
		else
			StandIn.idleUntil(activity::isFinishing);
		return activity;
	}

	@Test
	public void createsThenEditsAList() throws Exception {
		// Privacy position 0 is public and 1 is private, as the isPrivate and isPublic checks
		// below confirm.
		EditListActivity created = save(new Intent(), "friends", 0);
		UserList list = (UserList) shadowOf(created).getResultIntent().getSerializableExtra("user_list");
		assertTrue(list.id > 0);
		assertFalse(list.isPrivate);
		assertTrue(account.getTwitter().showUserList(list.id).isPublic());

		// Passing the returned list back in the same extra opens the editor on that list,
		// prefilled from it.
		Intent edit = new Intent().putExtra("user_list", list);
		EditListActivity reopened = Robolectric.buildActivity(EditListActivity.class, edit).setup().get();
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.privacySpinner)).getSelectedItemPosition());
		assertEquals("friends", ((EditText) reopened.findViewById(R.id.nameEditText)).getText().toString());

		UserList edited = (UserList) shadowOf(save(edit, "close friends", 1)).getResultIntent().getSerializableExtra("user_list");
		assertEquals(list.id, edited.id);
		assertTrue(edited.isPrivate);
		assertFalse(account.getTwitter().showUserList(list.id).isPublic());
	}

	@Test
	public void serverErrorKeepsTheInput() throws Exception {
		// After the server rejects the empty name, the activity stays open and spinner position 1
		// is still selected, so the input is kept.
		EditListActivity activity = save(new Intent(), "", 1);
		assertFalse(activity.isFinishing());
		assertTrue(shadowOf(error).getMessage().toString().contains("name"));
		assertEquals(1, ((Spinner) activity.findViewById(R.id.privacySpinner)).getSelectedItemPosition());
	}
}
