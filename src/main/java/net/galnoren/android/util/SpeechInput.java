/*
 * Starts the system recognizer for free-form speech under the caller's request code, then turns
 * the Intent it returns into text; with no recognizer installed, an info dialog shows instead.
 */
package net.galnoren.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

import net.galnoren.android.tweecha.prime.R;

/**
 * Speech input through the system's recognizer.
 */
public final class SpeechInput {

	/** Which of the recognizer's guesses to take. */
	public enum Option {
		best, all
	}

	private SpeechInput() {
	}

	public static void startRecognizer(Activity activity, int requestCode, String prompt) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
				.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			DialogHelper.showInfoDialog(activity, activity.getString(R.string.info_application_not_found_for_this_action));
		}
	}

	/** The best guess, or all guesses joined by spaces; "" with none. */
	public static String getResult(Intent data, Option option) {
		ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		// An absent or empty list gives "" rather than failing on get(0); data itself must be
		// non-null.
		if (results == null || results.isEmpty())
			return "";
		// With Option.all, the guesses ["hello world", "hello word"] give "hello world hello
		// word"; with best, only "hello world", the first entry.
		return option == Option.all ? String.join(" ", results) : results.get(0);
	}
}
