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

	/** The text without its trailing white space. */
	public static String trimRight(String text) {
		int end = text.length();
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1)))
			end--;
		return text.substring(0, end);
	}

	public static String join(String[] parts, String separator) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < parts.length; i++)
			joined.append(i == 0 ? "" : separator).append(parts[i]);
		return joined.toString();
	}

	private static final String UPRIGHT = "abcdefghijklmnopqrstuvwxyz!?.,'\"()[]{}<>_";
	private static final String UPSIDE_DOWN = "\u0250q\u0254p\u01dd\u025f\u0183\u0265\u0131\u027e\u029e\u05df\u026fuodb\u0279s\u0287n\u028c\u028dx\u028ez\u00a1\u00bf\u02d9',\u201e)(][}{><\u203e";

	/**
	 * The text turned half a turn: the characters in reverse order and, when upsideDown, each
	 * letter or mark that has an upside-down look-alike replaced by it.
	 */
	public static String rotate(String text, boolean upsideDown) {
		StringBuilder rotated = new StringBuilder();
		for (int i = text.length(); i > 0;) {
			int c = text.codePointBefore(i);
			i -= Character.charCount(c);
			int index = upsideDown ? UPRIGHT.indexOf(Character.toLowerCase(c)) : -1;
			if (index < 0)
				rotated.appendCodePoint(c);
			else
				rotated.append(UPSIDE_DOWN.charAt(index));
		}
		return rotated.toString();
	}
}
