package net.galnoren.android.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.galnoren.android.media.MediaUris;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.util.DialogHelper;

import twitter4j.TwitterException;

/**
 * Twitter's text conventions, and handing a tweet on to the official app.
 */
public final class TwitterUtils {

	/** The official app's package. */
	public static final String OFFICIAL_APP = "com.twitter.android";

	private static final Pattern MENTION = Pattern.compile("(?<![\\w@])@(\\w{1,15})");
	private static final Pattern HASHTAG = Pattern.compile("(?<![\\w&#])[#＃](\\w+)");

	private TwitterUtils() {
	}

	/**
	 * A tweet split as plugins see it: the leading mentions (prefix), what the user typed (text)
	 * and the trailing hashtags (suffix).
	 */
	public static class TweetText {
		private static final Pattern PARTS = Pattern.compile("(?s)^((?:\\.?@\\w+\\s+)*)(.*?)((?:\\s+[#＃]\\w+)*)$");

		public String prefix;
		public String text;
		public String suffix;

		public TweetText(String tweet) {
			Matcher m = PARTS.matcher(tweet == null ? "" : tweet);
			m.matches();
			prefix = m.group(1);
			text = m.group(2);
			suffix = m.group(3);
		}

		public String build() {
			return prefix + text + suffix;
		}
	}

	/** "name" as a mention, "@name". */
	public static String toMention(String screenName) {
		return "@" + screenName;
	}

	/** The screen names that the text mentions, without "@". */
	public static Set<String> extractScreenNames(String text) {
		Set<String> names = new LinkedHashSet<String>();
		Matcher m = MENTION.matcher(text);
		while (m.find())
			names.add(m.group(1));
		return names;
	}

	/** The hashtags in the text, with their "#". */
	public static List<String> extractHashtags(String text) {
		List<String> tags = new ArrayList<String>();
		Matcher m = HASHTAG.matcher(text);
		while (m.find())
			tags.add("#" + m.group(1));
		return tags;
	}

	/** The photo, fitted and compressed for upload. */
	public static InputStream openImageStream(String path) throws TwitterException {
		try {
			return MediaUris.openCompressed(path, 2048, 2048, 90);
		} catch (IOException e) {
			throw new TwitterException(e.getMessage(), e);
		}
	}

	/** Hands the tweet on to the official app; its return comes back as requestCode. */
	public static void tweetWithOfficialApp(Activity activity, int requestCode, String text, long inReplyToStatusId) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(OFFICIAL_APP).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text);
		if (0 < inReplyToStatusId)
			intent.putExtra("in_reply_to_status_id", inReplyToStatusId);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			DialogHelper.showInfoDialog(activity, activity.getString(R.string.info_official_app_not_found));
		}
	}
}
