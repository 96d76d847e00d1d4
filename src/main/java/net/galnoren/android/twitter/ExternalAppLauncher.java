package net.galnoren.android.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import net.galnoren.android.tweecha.prime.R;

import net.galnoren.android.util.DialogHelper;

/**
 * Hands the tweet on to other apps by their public protocols: Mushroom (text input helpers),
 * twicca plugins (tweet editors) and photo uploaders. Each returns its result to the screen
 * under the request code; with no app to answer, notFoundMessage shows.
 */
public final class ExternalAppLauncher {

	private ExternalAppLauncher() {
	}

	/** The tweet as a plugin sees it. */
	public static class PluginParams {
		public final TwitterUtils.TweetText tweetText;
		public final String inReplyToStatusId;
		public final int cursor;

		public PluginParams(TwitterUtils.TweetText tweetText, String inReplyToStatusId, int cursor) {
			this.tweetText = tweetText;
			this.inReplyToStatusId = inReplyToStatusId;
			this.cursor = cursor;
		}
	}

	/** Result extras of the plugins. */
	public enum ResultKey {
		text(Intent.EXTRA_TEXT);

		public final String key;

		ResultKey(String key) {
			this.key = key;
		}
	}

	/** The extra that carries Mushroom's text both ways. */
	public enum MushroomKey {
		replace_key
	}

	public static void launchMushroom(Activity activity, int requestCode, String notFoundMessage, PluginParams params) {
		Intent intent = new Intent("com.adamrocker.android.simeji.ACTION_INTERCEPT")
				.addCategory("com.adamrocker.android.simeji.REPLACE")
				.putExtra(MushroomKey.replace_key.name(), params.tweetText.build());
		start(activity, intent, requestCode, notFoundMessage);
	}

	public static void launchTwiccaPlugin(Activity activity, int requestCode, String notFoundMessage, PluginParams params) {
		Intent intent = new Intent("jp.r246.twicca.ACTION_EDIT_TWEET").addCategory(Intent.CATEGORY_DEFAULT)
				.putExtra(Intent.EXTRA_TEXT, params.tweetText.build()).putExtra("prefix", params.tweetText.prefix)
				.putExtra("suffix", params.tweetText.suffix).putExtra("user_input", params.tweetText.text)
				.putExtra("cursor", params.cursor).putExtra("in_reply_to_status_id", params.inReplyToStatusId);
		start(activity, intent, requestCode, notFoundMessage);
	}

	/** The uploader returns the photo's address as its result's data. */
	public static void launchPhotoUploader(Activity activity, int requestCode, String notFoundMessage, Uri photo, String text,
			String screenName, String inReplyToStatusId) {
		Intent intent = new Intent("jp.r246.twicca.ACTION_UPLOAD").addCategory(Intent.CATEGORY_DEFAULT).setDataAndType(photo, "image/*")
				.putExtra(Intent.EXTRA_TEXT, text).putExtra("user_screen_name", screenName)
				.putExtra("in_reply_to_status_id", inReplyToStatusId);
		start(activity, intent, requestCode, notFoundMessage);
	}

	/** Shows the photo in a viewer app, with the other attached photos to page through. */
	public static void launchImageViewer(Activity activity, String path, ArrayList<String> paths) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(path), "image/*")
				.putStringArrayListExtra("photo_paths", paths).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DialogHelper.showInfoDialog(activity, activity.getString(R.string.info_application_not_found_for_this_action));
		}
	}

	private static void start(Activity activity, Intent intent, int requestCode, String notFoundMessage) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			DialogHelper.showInfoDialog(activity, notFoundMessage);
		}
	}
}
