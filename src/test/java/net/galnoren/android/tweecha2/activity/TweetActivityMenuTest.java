/*
 * Exercises the tweet screen's options menu, context-menu items and long-press shortcuts under
 * Robolectric, checking how each one rewrites the editor text or attaches photos. Before each
 * test, `open` signs in a new account through StandIn, registers the Media provider and builds a
 * resumed TweetActivity. An action that starts another activity is finished with `answer`, which
 * checks the request code and feeds a result back; TweetActivityPhotosTest imports that helper and
 * reuses Media. Media's `file` is static, so it is shared by every instance and by both test
 * classes, and a test that needs a real image sets it before the action runs.
 */
package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import net.galnoren.android.StandIn;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.store.StatusRepository;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.ListItem;

import twitter4j.TwitterObjectFactory;

@RunWith(RobolectricTestRunner.class)
public class TweetActivityMenuTest {

	/**
	 * Signed-in account: its user id keys the statuses that `stored` saves, and its screen name is
	 * the one the timeline analysis skips.
	 */
	private AccountInfo account;
	private TweetActivity activity;
	private EditText editor;

	@Before
	public void open() throws Exception {
		// The nanoTime remainder makes the screen name "menu" plus up to five digits, so
		// successive tests usually sign in under different names.
		account = StandIn.signIn("menu" + System.nanoTime() % 100000);
		// Media has to be registered under authority "media" before the activity is built, so that
		// queries and inserts the activity makes there reach it.
		Media.setUp();
		activity = Robolectric.buildActivity(TweetActivity.class).setup().get();
		editor = (EditText) activity.findViewById(R.id.tweetEditText);
	}

	private String text() {
		return editor.getText().toString();
	}

	private boolean menu(int itemId) {
		// The menu item carries only the id, so the handler must be choosing its action by id
		// alone; the handled flag it returns is passed straight back.
		return activity.onOptionsItemSelected(new RoboMenuItem(itemId));
	}

	private String dialogMessage() {
		// String.valueOf turns the shadow's CharSequence message into a String, so assertEquals
		// can compare it with a resource string.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The app started for a result under that request code, which gives the result. */
	static Intent answer(Activity activity, int requestCode, Intent result) {
		// Start-for-result requests are consumed in the order they were made, so each call checks
		// the oldest one not yet answered.
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		// Only RESULT_OK is delivered, with `result` possibly null as in the camera case; a
		// cancelled result has to go through receiveResult directly.
		shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, result);
		return next.intent;
	}

	private void stored(String timeline, String... authors) throws Exception {
		// Author i becomes a minimal status JSON with id i and that screen name, saved under key
		// timeline+i; for "sys:timeline" and six authors the keys run from sys:timeline0 to
		// sys:timeline5.
		for (int i = 0; i < authors.length; i++) {
			ListItem item = new ListItem(TwitterObjectFactory.createStatus("{\"id\":" + i + ",\"user\":{\"screen_name\":\"" + authors[i] + "\"}}"));
			StatusRepository.save(activity, timeline + i, account.getUserId(), timeline, item);
		}
	}

	@Test
	public void rotateTurnsTheTextUpsideDown() {
		activity.setTweetText("Hi?");
		assertTrue(menu(R.id.menu_rotate_text));
		assertEquals("\u00bf\u0131\u0265", text());
	}

	@Test
	public void systemInfoGoesOnANewLine() {
		activity.setTweetText("Bug:");
		menu(R.id.menu_get_system_info);
		// The device line follows a newline after the existing text, starting with manufacturer
		// and model and ending with the app name and version "1.0".
		assertTrue(text().startsWith("Bug:\n" + Build.MANUFACTURER + " " + Build.MODEL));
		assertTrue(text().endsWith(activity.getString(R.string.app_name) + " 1.0"));
	}

	@Test
	public void timelineAnalysisAppendsTheMostFrequentOtherAuthor() throws Exception {
		// Counts here are bob 2, carol 1 and the own account 3; the own account is skipped, so bob
		// beats carol and " @bob" style output yields "Hi @bob".
		stored("sys:timeline", "carol", "bob", account.getScreenName(), "bob", account.getScreenName(), account.getScreenName());
		activity.setTweetText("Hi ");
		menu(R.id.menu_tweet_timeline_analysis);
		assertEquals("Hi @bob", text());
		// Nothing is stored for a mentions timeline, so this analysis only shows the "nobody"
		// message and leaves the text as it was.
		menu(R.id.menu_tweet_mentions_analysis);
		assertEquals(activity.getString(R.string.info_tweecha_analysis_nobody), dialogMessage());
		assertEquals("Hi @bob", text());
	}

	@Test
	public void nowPlayingAppendsTheTrackAndItsAlbumArt() throws Exception {
		Media.file = TweetActivityPhotosTest.png().getPath();
		// Fakes a music app's track-change broadcast; the id 3 it carries does not show up in the
		// expected album art.
		activity.getApplicationContext().sendBroadcast(new Intent("com.android.music.metachanged").putExtra("id", 3L)
				.putExtra("track", "Blue").putExtra("artist", "Joni").putExtra("album", "Blue"));
		// Idling the main looper lets the activity's receiver handle the broadcast before the menu
		// is used.
		shadowOf(Looper.getMainLooper()).idle();
		activity.setTweetText("Now:");
		assertTrue(menu(R.id.menu_tweet_now_playing));
		assertEquals("Now: #NowPlaying Blue - Joni", text());
		// The album art id is 7 because Media answers 7 in every column except "_data", whatever
		// the broadcast said.
		assertEquals(Arrays.asList(Uri.parse("content://media/external/audio/albumart/7")), activity.getPhotoUris());
	}

	@Test
	public void nothingPlayingSaysSo() {
		// With no track broadcast sent in this test, the menu reports false and shows the error
		// dialog.
		assertFalse(menu(R.id.menu_tweet_now_playing));
		assertEquals(activity.getString(R.string.error_cannot_get_playing_info), dialogMessage());
	}

	@Test
	public void twiccaPluginTextReplacesTheTweet() {
		activity.setTweetText("@bob see this #tag");
		menu(R.id.menu_launch_twicca_plugin);
		// Request code 5 is the plugin; the text it returns replaces the whole tweet rather than
		// being inserted.
		Intent plugin = answer(activity, 5, new Intent().putExtra(Intent.EXTRA_TEXT, "@bob look #tag"));
		assertEquals("jp.r246.twicca.ACTION_EDIT_TWEET", plugin.getAction());
		// The plugin is given the text with the leading mention and the hashtag removed, here "see
		// this".
		assertEquals("see this", plugin.getStringExtra("user_input"));
		assertEquals("@bob look #tag", text());
	}

	@Test
	public void mushroomTextTakesThePlaceOfTheSelection() {
		activity.setTweetText("Hello world");
		// Selects "world" at offsets 6 to 11; only that range is sent to the result screen and
		// replaced.
		editor.setSelection(6, 11);
		menu(R.id.menu_launch_mushroom);
		Intent mushroom = answer(activity, 7, new Intent().putExtra("replace_key", "Earth"));
		assertEquals("world", mushroom.getStringExtra("replace_key"));
		assertEquals("Hello Earth", text());
	}

	@Test
	public void uploaderAddressIsAppendedUnlessOnApiTwitter() throws Exception {
		Media.file = TweetActivityPhotosTest.png().getPath();
		// Attaches a camera photo first, through context item 1002 answered under request code 2
		// as in the camera test.
		activity.onContextItemSelected(new RoboMenuItem(1002));
		answer(activity, 2, null);
		activity.setTweetText("Look");
		activity.onContextItemSelected(new RoboMenuItem(1004));
		// An address under api.twitter.com is refused with a dialog, and the text stays "Look".
		answer(activity, 6, new Intent().setData(Uri.parse("https://api.twitter.com/p/1")));
		assertEquals(activity.getString(R.string.info_sorry_this_twicca_plugin_not_be_used), dialogMessage());
		assertEquals("Look", text());
		activity.onContextItemSelected(new RoboMenuItem(1004));
		answer(activity, 6, new Intent().setData(Uri.parse("http://img.example/p/1")));
		// Any other address is appended after a single space.
		assertEquals("Look http://img.example/p/1", text());
	}

	@Test
	public void speechByALongPressOnTheAvatarGoesAtTheCursor() {
		activity.setTweetText("Hi !");
		// The cursor sits after the space, at offset 3 of "Hi !".
		editor.setSelection(3);
		assertTrue(activity.findViewById(R.id.senderImageView).performLongClick());
		// Only the first recognition result, "there", is inserted at the cursor, giving "Hi
		// there!".
		Intent recognizer = answer(activity, 9, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("there", "their"))));
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
		assertEquals("Hi there!", text());
	}

	@Test
	public void menuKeyOpensTheActionMenu() {
		// Idles first so the activity's window is in place before the key events arrive.
		shadowOf(Looper.getMainLooper()).idle();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		// The popup shows up as a second view root next to the activity's own window.
		assertTrue(WindowManagerGlobal.getInstance().getViewRootNames()[1].startsWith("PopupWindow"));
	}

	/** The media store: every row is row 7, whose file is the one set. */
	public static class Media extends ContentProvider {
		/**
		 * Path that every query returns in its "_data" column; it stays null until a test sets it.
		 */
		static String file;

		static void setUp() {
			Robolectric.setupContentProvider(Media.class, "media");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Every query returns a single row; for columns {"_id", "_data"} the row is {7L,
			// file}.
			Object[] row = new Object[columns.length];
			for (int i = 0; i < row.length; i++)
				row[i] = "_data".equals(columns[i]) ? file : (Object) 7L;
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(row);
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Each insert reports id 7 appended to the given uri, matching the ids that query
			// returns.
			return ContentUris.withAppendedId(uri, 7);
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			// Delete reports one row removed whatever it is asked.
			return 1;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
