package net.galnoren.android.util;

import android.widget.EditText;

/**
 * Editing text in fields.
 */
public final class TextHelper {

	private TextHelper() {
	}

	/** The field's text with sub in place of its selection, or at its cursor. */
	public static String insertAtCursor(EditText editText, String sub) {
		String text = editText.getText().toString();
		int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
		int end = Math.max(start, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
		return text.substring(0, start) + sub + text.substring(end);
	}
}
