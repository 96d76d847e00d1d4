package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.galnoren.android.StandIn;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.twitter.AccountInfo;

import twitter4j.User;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

	private AccountInfo account;
	private EditProfileActivity activity;

	@Before
	public void open() throws Exception {
		account = StandIn.signIn("editor" + System.nanoTime() % 100000);
		activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and checks that it launched an ACTION_PICK with the expected request code (1
	 * for the icon, 2 for the header). It then returns the PNG's file URI as a successful result.
	 */
	private void pick(int viewId, int requestCode) throws Exception {
		File png = File.createTempFile("pick", ".png");
		// An 8 by 8 RGB image makes the picked file a real, decodable PNG.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		activity.findViewById(viewId).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(requestCode, picker.requestCode);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void savesTheProfileAndShowsItWhenReopened() throws Exception {
		assertEquals("@" + account.getScreenName(), text(R.id.usernameTextView));
		assertEquals(account.getName(), text(R.id.nameEditText));
		// The counter shows the bio characters left out of 160, so an empty bio shows [160].
		assertEquals("[160]", text(R.id.countTextView));
		((EditText) activity.findViewById(R.id.bioEditText)).setText("Tea and trains");
		((EditText) activity.findViewById(R.id.locationEditText)).setText("Kyoto");
		pick(R.id.iconImageView, 1);
		pick(R.id.headerImageLayout, 2);

		activity.findViewById(R.id.saveChangesButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.idleUntil(activity::isFinishing);
		// The toast is read only after the wait, since the success path shows it and closes the
		// editor.
		assertEquals(activity.getString(R.string.info_profile_updated), ShadowToast.getTextOfLatestToast());

		User user = account.getTwitter().verifyCredentials();
		assertEquals("Tea and trains", user.getDescription());
		// The profile image URL differs from the one stored at sign-in, which shows the picked
		// icon was sent.
		assertNotEquals(account.profileImageUrl, user.getProfileImageURL());
		assertTrue(user.getProfileBannerURL() != null);
		// A new editor loads the profile again, so its fields show what the server now holds.
		activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		assertEquals("Tea and trains", text(R.id.bioEditText));
		assertEquals("Kyoto", text(R.id.locationEditText));
		// "Tea and trains" is 14 characters, so 160 − 14 = 146 remain.
		assertEquals("[146]", text(R.id.countTextView));
	}

	@Test
	public void secondTapDropsThePick() throws Exception {
		pick(R.id.iconImageView, 1);
		// Tapping again after a pick clears the pick instead of opening the picker. Only the tap
		// after that opens the picker again, with request code 1.
		activity.findViewById(R.id.iconImageView).performClick();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		activity.findViewById(R.id.iconImageView).performClick();
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void overLongBioIsNotSaved() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) activity.findViewById(R.id.bioEditText)).setText(new String(new char[161]).replace('\0', 'a'));
		assertEquals("[-1]", text(R.id.countTextView));
		assertEquals(activity.getColor(R.color.red), ((TextView) activity.findViewById(R.id.countTextView)).getCurrentTextColor());
		activity.findViewById(R.id.saveChangesButton).performClick();
		// With the count below zero, save shows no confirm: the latest dialog is still the one
		// from before.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void serverErrorShowsAndStays() throws Exception {
		((EditText) activity.findViewById(R.id.nameEditText)).setText(new String(new char[51]).replace('\0', 'n'));
		activity.findViewById(R.id.saveChangesButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(shadowOf(StandIn.nextDialog(confirm)).getMessage().toString().contains("Account update failed"));
		assertFalse(activity.isFinishing());
	}
}
