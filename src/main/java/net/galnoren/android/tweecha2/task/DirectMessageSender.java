/*
 * Sends a direct message off the main thread: onPreExecute shows a progress dialog, doInBackground
 * sends params[0] as the screen name and params[1] as the text, and onPostExecute hands the result
 * to closeScreen.
 */
package net.galnoren.android.tweecha2.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import net.galnoren.android.task.BaseTask;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.util.DialogHelper;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Sends a direct message: execute(screen name, text). On success the screen closes; on failure
 * the error shows.
 */
public class DirectMessageSender extends BaseTask {

	private final Context context;
	private final Twitter twitter;
	private ProgressDialog progressDialog;

	public DirectMessageSender(Context context, Twitter twitter) {
		this.context = context;
		this.twitter = twitter;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogHelper.showProgress(context, context.getString(R.string.info_connecting));
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return twitter.sendDirectMessage((String) params[0], (String) params[1]);
		} catch (TwitterException e) {
			// Returning the exception instead of throwing lets onPostExecute, on the main thread,
			// show it.
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// context must be an Activity, or this cast fails.
		closeScreen((Activity) context, progressDialog, result, context.getString(R.string.info_sent_direct_message));
	}
}
