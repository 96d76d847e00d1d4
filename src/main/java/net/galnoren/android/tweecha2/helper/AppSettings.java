package net.galnoren.android.tweecha2.helper;

import android.content.Context;

import net.galnoren.android.util.PreferenceHelper;

/**
 * The app's settings, each with its default.
 */
public final class AppSettings {

	/** Which app posts the tweets. */
	public enum TweetApp {
		tweecha_app_tweecha, tweecha_app_twitter_app
	}

	/** The long-text service's address; a setting so that runs can point it elsewhere. */
	public static final String TWITLONGER_URL = "twitlonger_url";

	private AppSettings() {
	}

	public static boolean isLightTheme(Context context) {
		return !"dark".equals(PreferenceHelper.getString(context, "theme", "light"));
	}

	/** Whether a tweet over the limit goes through the long-text service. */
	public static boolean isTwitlongerEnabled(Context context) {
		return PreferenceHelper.getBoolean(context, "twitlonger", false);
	}

	public static String getTwitlongerUrl(Context context) {
		return PreferenceHelper.getString(context, TWITLONGER_URL, "http://api.twitlonger.com/");
	}

	/** "right" or "left". */
	public static String getTweetButtonPosition(Context context) {
		return PreferenceHelper.getString(context, "tweet_button_position", "right");
	}

	/** Whether the compose screen shows the tweet it replies to. */
	public static boolean isInReplyToVisible(Context context) {
		return PreferenceHelper.getBoolean(context, "show_in_reply_to", true);
	}

	public static TweetApp getTweetApp(Context context) {
		return TweetApp.valueOf(PreferenceHelper.getString(context, "tweet_app", TweetApp.tweecha_app_tweecha.name()));
	}

	/** The signed-in account's screen name, or "" with none. */
	public static String getScreenName(Context context) {
		try {
			return TwitterAccounts.getCurrentAccount(context).getScreenName();
		} catch (Exception e) {
			return "";
		}
	}
}
