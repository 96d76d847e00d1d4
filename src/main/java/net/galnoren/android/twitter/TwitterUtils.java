package net.galnoren.android.twitter;

/**
 * Twitter's text conventions.
 */
public final class TwitterUtils {

	private TwitterUtils() {
	}

	/** "name" as a mention, "@name". */
	public static String toMention(String screenName) {
		return "@" + screenName;
	}
}
