/*
 * Exercises how the tweet screen attaches, limits, removes, views and uploads photos, under
 * Robolectric in native graphics mode so that real PNG files can be decoded. Photos are 8×8
 * temporary PNGs made by `png` and delivered as ClipData by `attach`, which taps the photo button
 * and answers request code 1 through TweetActivityMenuTest.answer. `open` signs in and registers
 * TweetActivityMenuTest's Media provider before the activity is built, and `send` turns off the
 * confirmation preference so that a single tap posts. Uploads are checked against the account's
 * timeline; failures are checked against the next dialog StandIn reports.
 */
package net.galnoren.android.tweecha2.activity;

import static net.galnoren.android.tweecha2.activity.TweetActivityMenuTest.answer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.galnoren.android.StandIn;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.util.PreferenceHelper;

import twitter4j.Status;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TweetActivityPhotosTest {

	private AccountInfo account;
	private TweetActivity activity;

	@Before
	public void open() throws Exception {
		// The nanoTime remainder gives a screen name of "photos" plus up to five digits, so
		// successive tests usually get different accounts.
		account = StandIn.signIn("photos" + System.nanoTime() % 100000);
		// Camera capture and media lookups go through this provider, so it must be registered
		// before the activity exists.
		TweetActivityMenuTest.Media.setUp();
		activity = Robolectric.buildActivity(TweetActivity.class).setup().get();
	}

	static Uri png() throws Exception {
		// Each call writes a new temp file, so every returned uri is distinct and can be told
		// apart in order checks.
		File png = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		return Uri.fromFile(png);
	}

	private static Intent picked(Uri... uris) {
		Intent result = new Intent();
		// At least one uri is required, since uris[0] is read unconditionally; the first starts
		// the ClipData and the rest are added after it in order.
		result.setClipData(ClipData.newRawUri(null, uris[0]));
		for (int i = 1; i < uris.length; i++)
			result.getClipData().addItem(new ClipData.Item(uris[i]));
		return result;
	}

	private void attach(Uri... uris) {
		activity.findViewById(R.id.photoImageButton).performClick();
		answer(activity, 1, picked(uris));
	}

	private void send() {
		// commit writes synchronously, so the tap right after reads confirmation as off and posts
		// without a dialog.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("confirmation_tweet", false).commit();
		((EditText) activity.findViewById(R.id.tweetEditText)).setText("photos");
		activity.findViewById(R.id.tweetButton).performClick();
	}

	@Test
	public void menuAndPhotoButtonPickJpegOrPngAfterTheCurrentOnesFourAtMost() throws Exception {
		Uri a = png(), b = png(), c = png(), d = png();
		// Context item 1007 starts the same request code 1 pick as the photo button, so the two
		// results add up.
		assertTrue(activity.onContextItemSelected(new RoboMenuItem(1007)));
		answer(activity, 1, picked(a, b));
		activity.findViewById(R.id.photoImageButton).performClick();
		// Two photos are already attached and five more are picked, so only c and d fit under the
		// limit of four and the fifth is dropped. The launched intent is a chooser whose
		// EXTRA_INTENT is the actual GET_CONTENT pick.
		Intent pick = answer(activity, 1, picked(c, d, png())).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertArrayEquals(new String[] { "image/jpeg", "image/png" }, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
		assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
		// New picks are appended after the existing ones, keeping the order in which they were
		// picked.
		assertEquals(Arrays.asList(a, b, c, d), activity.getPhotoUris());
	}

	@Test
	public void photosFromAnotherAppAreAddedUpToFour() throws Exception {
		Uri a = png(), b = png(), c = png(), d = png();
		// With three already attached, only the first of the two photos from request code 11, d,
		// fits.
		attach(a, b, c);
		activity.onContextItemSelected(new RoboMenuItem(1008));
		Intent pick = answer(activity, 11, picked(d, png())).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals(Arrays.asList(a, b, c, d), activity.getPhotoUris());
	}

	@Test
	public void cameraPhotoIsAttached() throws Exception {
		// Points Media's "_data" at a real PNG, so the capture output the activity resolves
		// through Media is a readable image.
		TweetActivityMenuTest.Media.file = png().getPath();
		activity.onContextItemSelected(new RoboMenuItem(1002));
		// The camera returns no data; the photo is found through the EXTRA_OUTPUT uri the activity
		// handed it.
		Intent camera = answer(activity, 2, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Arrays.asList(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), activity.getPhotoUris());
	}

	@Test
	public void cancelledCaptureIsDeleted() {
		activity.onContextItemSelected(new RoboMenuItem(1002));
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled result is sent directly, because `answer` only delivers RESULT_OK.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// On cancel, the pre-made output uri is deleted and nothing is attached.
		assertEquals(Arrays.asList(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), shadowOf(activity.getContentResolver()).getDeletedUris());
		assertTrue(activity.getPhotoUris().isEmpty());
		// With the "camera_output" preference removed, a second cancel finds no pending uri, so
		// the deleted count stays at one.
		PreferenceHelper.getPreferences(activity).edit().remove("camera_output").commit();
		activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertEquals(1, shadowOf(activity.getContentResolver()).getDeletedUris().size());
	}

	@Test
	public void officialAppTakesTheTweet() {
		((EditText) activity.findViewById(R.id.tweetEditText)).setText("hello");
		activity.onContextItemSelected(new RoboMenuItem(1006));
		// Request code 8 hands the tweet text to the official app's package, and the screen then
		// finishes.
		Intent official = answer(activity, 8, null);
		assertEquals("com.twitter.android", official.getPackage());
		assertEquals("hello", official.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void photosWithoutTextKeepTheCounterFromRedUntilRemoved() throws Exception {
		TextView count = (TextView) activity.findViewById(R.id.countTextView);
		// The counter shows red while there is no text, as it does when the screen first opens.
		int red = activity.getColor(R.color.red);
		attach(png(), png());
		// Attached photos count as content, so the counter leaves red even though no text was
		// typed.
		assertTrue(red != count.getCurrentTextColor());
		activity.findViewById(R.id.remove_photos_button).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.remove_all_attached_pictures_q), shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work triggered by the dialog's click run before the photo list and the
		// color are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getPhotoUris().isEmpty());
		assertEquals(red, count.getCurrentTextColor());
	}

	@Test
	public void sendUploadsEachPhotoAndTweetsTheirIds() throws Exception {
		attach(png(), png());
		send();
		// Waits until the send completes and the activity finishes, so the dialogs and the
		// timeline can be read.
		StandIn.idleUntil(activity::isFinishing);
		List<CharSequence> progress = new ArrayList<CharSequence>();
		// Collects the messages of every progress dialog in the order shown; other dialogs are
		// skipped.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog)
				progress.add(shadowOf((AlertDialog) d).getMessage());
		// Each upload has its own message numbered against the total, here 1 of 2 and then 2 of 2.
		assertEquals(activity.getString(R.string.sending_images, 1, 2), progress.get(0));
		assertEquals(activity.getString(R.string.sending_images, 2, 2), progress.get(1));
		Status tweet = account.getTwitter().getUserTimeline().get(0);
		assertTrue(tweet.getText().startsWith("photos"));
		assertEquals(2, tweet.getMediaEntities().length);
	}

	@Test
	public void uploadErrorShows() throws Exception {
		// A text file cannot be decoded, so its upload fails before any tweet is posted.
		attach(Uri.fromFile(File.createTempFile("notes", ".txt")));
		send();
		assertTrue(String.valueOf(shadowOf(StandIn.nextDialog(null)).getMessage()).contains("Not an image"));
		// On failure the screen stays open with its content, and the timeline stays empty.
		assertFalse(activity.isFinishing());
		assertTrue(account.getTwitter().getUserTimeline().isEmpty());
	}

	/** Like a file provider, it answers only the columns it knows: here none. */
	public static class Shared extends TweetActivityMenuTest.Media {
		/**
		 * Returns no columns and one empty row, so the activity finds no "_data" path for the uri.
		 */
		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[0]);
			c.addRow(new Object[0]);
			return c;
		}
	}

	@Test
	public void photoWithNoFileShowsAnErrorAndKeepsTheTweet() throws Exception {
		// Registers the provider under authority "shared", which the content uri below points at.
		Robolectric.setupContentProvider(Shared.class, "shared");
		attach(Uri.parse("content://shared/photo.png"));
		send();
		assertTrue(String.valueOf(shadowOf(StandIn.nextDialog(null)).getMessage()).contains("Not an image"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void tapOnPhotoOpensItInAViewerWithTheOthers() throws Exception {
		Uri a = png(), b = png();
		attach(a, b);
		activity.findViewById(R.id.photo1_image_view).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// Tapping photo1 opens the second photo, b, and the viewer also receives every attached
		// uri in order.
		assertEquals(b, viewer.getData());
		assertEquals(Arrays.asList(a.toString(), b.toString()), viewer.getStringArrayListExtra("photo_paths"));
	}
}
