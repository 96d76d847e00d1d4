package net.galnoren.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public final class StringUtils {

	private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

	private StringUtils() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static String nullToEmpty(Object value) {
		return value == null ? "" : value.toString();
	}

	public static String valueOf(long value) {
		return String.valueOf(value);
	}

	/** The length in code points, each URL counting as urlLength. */
	public static int countLength(String text, int urlLength) {
		String s = nullToEmpty(text);
		Matcher m = URL.matcher(s);
		int length = 0;
		int last = 0;
		while (m.find()) {
			length += s.codePointCount(last, m.start()) + urlLength;
			last = m.end();
		}
		return length + s.codePointCount(last, s.length());
	}
}
