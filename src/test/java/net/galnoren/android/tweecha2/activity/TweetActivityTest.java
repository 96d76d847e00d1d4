/*
 * Covers the tweet screen end to end: posting, replies, quotes, direct messages, shared intents,
 * the character counter, drafts and templates, hand-off to the official app, the long-text service
 * and mention completion. Each test signs in a new account through StandIn, then builds its own
 * activity with `open`, so preferences written by `setting` must be in place before `open` runs.
 * After a send, tests wait with StandIn.idleUntil until the activity finishes, then read the
 * outcome back through the account's Twitter client, or through AppDatabase drafts, keywords and
 * suggestions. Dialogs are answered through ShadowAlertDialog, and the looper is idled where a
 * click posts further work.
 */
package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.galnoren.android.StandIn;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.android.tweecha2.model.Draft;
import net.galnoren.android.tweecha2.store.StatusRepository;
import net.galnoren.android.tweecha2.suggest.SuggestionStore;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.ListItem;
import net.galnoren.util.StringUtils;

import twitter4j.Paging;
import twitter4j.Status;

@RunWith(RobolectricTestRunner.class)
public class TweetActivityTest {

	private AccountInfo account;
	/**
	 * The application-wide database, read by tests to check drafts, saved screen names and
	 * hashtags.
	 */
	private AppDatabase db;
	private TweetActivity activity;

	@Before
	public void signIn() throws Exception {
		// The nanoTime remainder gives a screen name of "poster" plus up to five digits, so
		// successive tests usually use different accounts.
		account = StandIn.signIn("poster" + System.nanoTime() % 100000);
		db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	private TweetActivity open(Intent intent) {
		// setup drives the activity to resumed; each call replaces `activity`, so helpers always
		// work on the latest screen.
		activity = Robolectric.buildActivity(TweetActivity.class, intent).setup().get();
		return activity;
	}

	private EditText editor() {
		return (EditText) activity.findViewById(R.id.tweetEditText);
	}

	private TextView count() {
		return (TextView) activity.findViewById(R.id.countTextView);
	}

	private void setting(String key, Object value) {
		// Booleans are stored with putBoolean; any other value is cast to String, so passing
		// another type throws ClassCastException.
		if (value instanceof Boolean)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, (Boolean) value).commit();
		else
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, (String) value).commit();
	}

	/** Taps the tweet button and confirms. */
	private void sendAndConfirm() throws Exception {
		activity.findViewById(R.id.tweetButton).performClick();
		// Expects the confirmation dialog to appear, which needs "confirmation_tweet" left at its
		// default or set to true.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private Status latest(String screenName) throws Exception {
		// Paging(1, 1) asks for the first page of size one, so this is the newest status of that
		// user.
		return account.getTwitter().getUserTimeline(screenName, new Paging(1, 1)).get(0);
	}

	private Map<String, Draft> drafts() {
		// LinkedHashMap keeps the order readDrafts fills it in, so iterator().next() is the first
		// draft read.
		Map<String, Draft> drafts = new LinkedHashMap<String, Draft>();
		db.readDrafts(drafts);
		return drafts;
	}

	@Test
	public void postsATweetAndSavesItsNamesAndTags() throws Exception {
		// The "tweet_texts" extra prefills the editor.
		open(new Intent().putExtra("tweet_texts", "Tea with @kyoko and @" + account.getScreenName() + " #matcha"));
		sendAndConfirm();
		StandIn.idleUntil(activity::isFinishing);
		assertEquals(activity.getString(R.string.info_tweeted), ShadowToast.getTextOfLatestToast());
		assertEquals("Tea with @kyoko and @" + account.getScreenName() + " #matcha", latest(account.getScreenName()).getText());
		// A successful post leaves no draft behind.
		assertTrue(drafts().isEmpty());
		// Only "kyoko" is saved as a screen name; the sender's own name is left out.
		assertEquals(Arrays.asList("kyoko"), SuggestionStore.findScreenNames(db.getDatabase(), ""));
		assertEquals("#matcha", db.loadKeywords("hashtags").get(0).getKeyword());
	}

	@Test
	public void failedPostShowsTheErrorAndKeepsTheDraft() throws Exception {
		setting("confirmation_tweet", false);
		// Moving the button to the left hides the usual button layout, so the send goes through
		// tweetButton2.
		setting("tweet_button_position", "left");
		// No status 999999 exists, so the reply target cannot be shown and the post fails.
		open(new Intent().putExtra("in_reply_to_status_id", 999999L).putExtra("in_reply_to_screen_name", "ghost"));
		editor().setText("Reply to a deleted tweet");
		// With no stored tweet to show, the toggle button for the replied-to tweet is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.showInReplyToImageButton).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tweetButtonLayout).getVisibility());
		activity.findViewById(R.id.tweetButton2).performClick();
		AlertDialog error = StandIn.nextDialog(null);
		assertTrue(shadowOf(error).getMessage().toString().contains("deleted or not visible"));
		assertFalse(activity.isFinishing());
		// After the error the typed text is kept as a draft.
		assertEquals("Reply to a deleted tweet", drafts().values().iterator().next().getText());
	}

	@Test
	public void counterCountsUrlsAndTurnsRed() {
		open(new Intent());
		int red = activity.getColor(R.color.red);
		// An empty editor shows the full 140 and colors it red.
		assertEquals("140", count().getText().toString());
		assertEquals(red, count().getCurrentTextColor());
		editor().setText("see https://example.com/a/very/long/address/indeed");
		// A URL counts as 23 whatever its length, so "see " (4) plus the link leaves 140 - 4 - 23
		// = 113, not red.
		assertEquals(String.valueOf(140 - 4 - 23), count().getText().toString());
		assertTrue(red != count().getCurrentTextColor());
		editor().setText(new String(new char[130]).replace('\0', 'a'));
		// 130 characters leave 10, which is shown red again.
		assertEquals("10", count().getText().toString());
		assertEquals(red, count().getCurrentTextColor());
		editor().setText(new String(new char[141]).replace('\0', 'a'));
		assertEquals("-1", count().getText().toString());
		activity.findViewById(R.id.tweetButton).performClick();
		// At -1 the tap is refused without opening the confirmation dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void replyShowsTheStoredTweetAndItsButtonTogglesIt() throws Exception {
		long friendId = StandIn.server().addUser("friend" + System.nanoTime() % 100000, "Friend");
		// The friend posts the tweet that will be replied to, using its own access tokens.
		Status original = new AccountInfo(StandIn.server().getAccessToken(friendId), StandIn.server().getAccessTokenSecret(friendId))
				.getTwitter().updateStatus("Anyone for tea?");
		// Saving the status under its ListItem key lets the screen find and show the replied-to
		// tweet without fetching it.
		StatusRepository.save(RuntimeEnvironment.getApplication(), ListItem.createKey(account.getUserId(), "status", original.getId()), account.getUserId(),
				"sys:timeline", new ListItem(original));
		setting("confirmation_tweet", false);
		open(new Intent().putExtra("in_reply_to_status_id", original.getId()).putExtra("in_reply_to_screen_name", "friend")
				.putExtra("tweet_texts", "@friend yes"));
		LinearLayout inReplyTo = (LinearLayout) activity.findViewById(R.id.inReplyToLayout);
		assertEquals(View.VISIBLE, inReplyTo.getVisibility());
		assertEquals("Anyone for tea?", ((TextView) inReplyTo.findViewById(R.id.textTextView)).getText().toString());
		// The button toggles the replied-to tweet's panel, here from visible to gone.
		activity.findViewById(R.id.showInReplyToImageButton).performClick();
		assertEquals(View.GONE, inReplyTo.getVisibility());

		activity.findViewById(R.id.tweetButton).performClick();
		StandIn.idleUntil(activity::isFinishing);
		// The posted tweet carries the original's id as its reply target.
		assertEquals(original.getId(), latest(account.getScreenName()).getInReplyToStatusId());
	}

	@Test
	public void quoteGoesWithTheTweetAndRefusesPhotos() throws Exception {
		setting("confirmation_tweet", false);
		open(new Intent().putExtra("quoted_tweet_url", "https://twitter.com/someone/status/42").putExtra("tweet_texts", "So true"));
		// The quote extra changes the title to the quote label.
		assertEquals(activity.getString(R.string.label_quote_tweet), activity.getTitle().toString());
		// Photos cannot be attached to a quote; the tap only shows a dialog.
		activity.findViewById(R.id.photoImageButton).performClick();
		assertEquals(activity.getString(R.string.cannot_attach_images_into_quoted_tweets),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		activity.findViewById(R.id.tweetButton).performClick();
		StandIn.idleUntil(activity::isFinishing);
		// The quoted URL goes out as part of the posted text.
		assertTrue(latest(account.getScreenName()).getText().contains("https://twitter.com/someone/status/42"));
	}

	@Test
	public void sharedTextAndPhotosFillTheScreen() {
		open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "body").putExtra(Intent.EXTRA_SUBJECT, "Title")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/a.png")));
		// ACTION_SEND puts the subject first, then a space and the text.
		assertEquals("Title body", editor().getText().toString());
		assertEquals("file:///sdcard/a.png", activity.findViewById(R.id.photo0_image_view).getTag());

		ArrayList<Uri> streams = new ArrayList<Uri>(Arrays.asList(Uri.parse("file:///sdcard/b.png"), Uri.parse("file:///sdcard/c.png")));
		// Opens a second activity with two streams; the second one lands in photo1.
		open(new Intent(Intent.ACTION_SEND_MULTIPLE).putExtra(Intent.EXTRA_TEXT, "two").putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams));
		assertEquals("two", editor().getText().toString());
		assertEquals("file:///sdcard/c.png", activity.findViewById(R.id.photo1_image_view).getTag());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.photos_layout).getVisibility());
	}

	@Test
	public void textSizeSettingAndPromotion() throws Exception {
		setting("tweet_size_text", "24");
		setting("confirmation_tweet", false);
		open(new Intent().putExtra("tweet_texts", "Hi"));
		// Dividing pixels by scaledDensity gives sp, so the "24" setting becomes a 24sp editor
		// text.
		assertEquals(24f, editor().getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_promote_tweecha)));
		assertTrue(activity.getTitle().toString().endsWith("(" + activity.getString(R.string.promote) + ")"));
		// Promotion appends " #tweechapromo" (14) plus a space and a URL counted as 23, 38 in all,
		// so "Hi" leaves 140 - 2 - 38 = 100.
		assertEquals(String.valueOf(140 - 2 - 38), count().getText().toString());
		activity.findViewById(R.id.tweetButton).performClick();
		StandIn.idleUntil(activity::isFinishing);
		assertTrue(latest(account.getScreenName()).getText().startsWith("Hi #tweechapromo https://"));
	}

	@Test
	public void directMessageGoesToTheUser() throws Exception {
		String friend = "pal" + System.nanoTime() % 100000;
		long friendId = StandIn.server().addUser(friend, "Pal");
		// The "sender_screen_name" extra switches the screen to a direct message to that user.
		open(new Intent().putExtra("sender_screen_name", friend));
		assertEquals(View.GONE, activity.findViewById(R.id.photoImageButton).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.draftImageButton).getVisibility());
		assertTrue(activity.getSupportActionBar().getSubtitle().toString().endsWith("to @" + friend));
		// With no menu passed, onPrepareOptionsMenu reports false in message mode.
		assertFalse(activity.onPrepareOptionsMenu(null));
		editor().setText("See you at six");
		// The counter starts from 10000 here: "See you at six" is 14 characters, leaving 9986.
		assertEquals("9986", count().getText().toString());
		sendAndConfirm();
		StandIn.idleUntil(activity::isFinishing);
		AccountInfo pal = new AccountInfo(StandIn.server().getAccessToken(friendId), StandIn.server().getAccessTokenSecret(friendId));
		assertEquals("See you at six", pal.getTwitter().getDirectMessages(10).get(0).getText());
	}

	@Test
	public void overTheLimitGoesThroughTheLongTextService() throws Exception {
		setting("twitlonger", true);
		// Sends the long-text service to the same server's base URL, so the test can fetch the
		// stored text.
		setting("twitlonger_url", StandIn.server().getBaseUrl());
		String text = new String(new char[150]).replace('\0', 'w');
		open(new Intent().putExtra("tweet_texts", text));
		sendAndConfirm();
		StandIn.idleUntil(activity::isFinishing);
		String tweet = latest(account.getScreenName()).getText();
		String link = tweet.substring(tweet.lastIndexOf(' ') + 1);
		// Measured with URLs counted as 23, the posted tweet fits in 140, and its last word links
		// to the service.
		assertTrue(StringUtils.countLength(tweet, 23) <= 140 && link.startsWith(StandIn.server().getBaseUrl()));
		// The "\\A" delimiter makes Scanner read the whole stream as one token, which must equal
		// the full 150 characters.
		assertEquals(text, new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A").next());
	}

	@Test
	public void overTheLimitIsRefusedForAProtectedAccount() throws Exception {
		setting("twitlonger", true);
		// The account is saved as protected so the activity sees the flag when it loads the
		// account.
		account.isProtected = true;
		TwitterAccounts.saveAccount(RuntimeEnvironment.getApplication(), account);
		open(new Intent().putExtra("tweet_texts", new String(new char[150]).replace('\0', 'w')));
		activity.findViewById(R.id.tweetButton).performClick();
		assertEquals(activity.getString(R.string.info_please_use_public_account_for_twitlonger),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void officialAppTakesTheTweetAndItsReturnEndsTheScreen() throws Exception {
		// This setting sends tweets to the official app instead of posting them.
		setting("tweet_app", "tweecha_app_twitter_app");
		setting("confirmation_tweet", false);
		open(new Intent().putExtra("tweet_texts", "Via the app"));
		activity.findViewById(R.id.tweetButton).performClick();
		ShadowActivity.IntentForResult handOff = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(8, handOff.requestCode);
		assertEquals("com.twitter.android", handOff.intent.getPackage());
		assertEquals("Via the app", handOff.intent.getStringExtra(Intent.EXTRA_TEXT));
		// A draft is saved while the official app has the tweet.
		assertFalse(drafts().isEmpty());
		// A cancelled return from the official app still ends the screen and removes that draft.
		shadowOf(activity).receiveResult(handOff.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
		assertTrue(drafts().isEmpty());

		// Makes Robolectric resolve started activities against installed packages, so the official
		// app is not found and an error dialog shows.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		open(new Intent().putExtra("tweet_texts", "No app"));
		activity.findViewById(R.id.tweetButton).performClick();
		assertEquals(activity.getString(R.string.info_official_app_not_found),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private void back() {
		// Calls onKeyDown directly, so the key does not go through dispatchKeyEvent.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Unlike TweetActivityMenuTest.answer, this one clicks a button of the latest dialog, then
	 * idles the looper so the click's posted work completes.
	 */
	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backKeySavesOrDeletesTheDraft() {
		// Text that only came from the intent and was not edited closes without asking and saves
		// nothing.
		open(new Intent().putExtra("tweet_texts", "Prefilled"));
		back();
		assertTrue(activity.isFinishing());
		assertTrue(drafts().isEmpty());

		// Typed text asks on back; the positive button saves it as a draft.
		open(new Intent());
		editor().setText("Keep me");
		back();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals("Keep me", drafts().values().iterator().next().getText());

		// Reopening that draft, editing it and choosing the negative button deletes the draft as
		// well.
		open(new Intent().putExtra("draft_key", drafts().keySet().iterator().next()));
		editor().setText("Changed");
		back();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(drafts().isEmpty());

		// A draft whose text is emptied closes without a dialog and is deleted.
		db.saveDraft(activity, new Draft("draft", "Old", 0, "", null));
		open(new Intent().putExtra("draft_key", drafts().keySet().iterator().next()).putExtra("tweet_texts", "Old"));
		editor().setText("");
		back();
		assertTrue(activity.isFinishing());
		assertTrue(drafts().isEmpty());
	}

	@Test
	public void stoppedScreenWithNothingTypedAddsNoDraft() {
		// Stopping an untouched screen after saving its state writes no draft.
		Robolectric.buildActivity(TweetActivity.class).setup().pause().saveInstanceState(new Bundle()).stop();
		assertTrue(drafts().isEmpty());
	}

	@Test
	public void loadsADraftAndRefusesAnEmptyTemplate() {
		open(new Intent());
		// With an empty editor, saving a template only shows "nothing to save" and writes nothing.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_as_template)));
		assertEquals(activity.getString(R.string.label_nothing_to_save), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(drafts().isEmpty());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_load_template));
		ShadowActivity.IntentForResult draftScreen = shadowOf(activity).getNextStartedActivityForResult();
		// Loading a template opens the draft screen under request code 3, filtered to type
		// "template".
		assertEquals(3, draftScreen.requestCode);
		assertEquals("template", draftScreen.intent.getStringExtra("draftType"));
		// The returned extras fill the editor with the template text.
		shadowOf(activity).receiveResult(draftScreen.intent, Activity.RESULT_OK, new Intent().putExtra("category", "template")
				.putExtra("draftKey", "template:1").putExtra("text", "Good morning").putExtra("inReplyToStatusId", 0L));
		assertEquals("Good morning", editor().getText().toString());
	}

	@Test
	public void hashtagFromTheKeywordsScreenIsAppended() {
		open(new Intent().putExtra("tweet_texts", "Lunch "));
		activity.findViewById(R.id.hashtagsImageButton).performClick();
		ShadowActivity.IntentForResult keywords = shadowOf(activity).getNextStartedActivityForResult();
		// The hashtag button opens KeywordsActivity for the "hashtags" category.
		assertEquals(KeywordsActivity.class.getName(), keywords.intent.getComponent().getClassName());
		assertEquals("hashtags", keywords.intent.getStringExtra("category"));
		shadowOf(activity).receiveResult(keywords.intent, Activity.RESULT_OK, new Intent().putExtra("keyword", "#ramen"));
		// The returned keyword is appended to the existing text.
		assertEquals("Lunch #ramen", editor().getText().toString());
	}

	@Test
	public void typedMentionOffersSavedNamesAndATapReplacesTheWord() {
		// Three saved names; after "@ab" is typed only abby and abe match.
		SuggestionStore.saveScreenNames(db.getDatabase(), true, true, new HashSet<String>(Arrays.asList("abby", "abe", "bob")));
		open(new Intent());
		LinearLayout candidates = (LinearLayout) activity.findViewById(R.id.autoCompleteLinearLayout);
		editor().setText("hi @a more");
		editor().setSelection(5);
		// With the cursor at 5, after "@a", inserting "b" makes the word "@ab" and triggers the
		// candidate list.
		editor().getText().insert(5, "b");
		assertEquals(View.VISIBLE, candidates.getVisibility());
		assertEquals(2, candidates.getChildCount());
		// Candidate order is not fixed, so the "@abe" view is found by its text.
		TextView abe = (TextView) candidates.getChildAt(((TextView) candidates.getChildAt(0)).getText().equals("@abe") ? 0 : 1);
		abe.performClick();
		assertEquals("hi @abe more", editor().getText().toString());
		// The cursor lands after the completed name: "hi " is 3 characters and "@abe" is 4, so 7.
		assertEquals(7, editor().getSelectionStart());
		assertEquals(View.GONE, candidates.getVisibility());

		editor().setText("x");
		editor().setSelection(1);
		activity.findViewById(R.id.screenNameImageButton).performClick();
		// The screen-name button appends " @" at the cursor and lists every saved name, three
		// here.
		assertEquals("x @", editor().getText().toString());
		assertEquals(3, candidates.getChildCount());
	}
}
