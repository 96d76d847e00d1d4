package net.galnoren.android.tweecha2.task;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.List;

import net.galnoren.android.task.BaseTask;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.util.StringUtils;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Posts a tweet: its text, the tweet it replies to, the tweet it quotes and the uploaded media.
 * On success the draft is deleted and the screen closes; on failure the error shows and the
 * draft stays.
 */
public class TweetPoster extends BaseTask {

	private final Activity activity;
	private final Twitter twitter;
	private ProgressDialog progressDialog;
	private final StatusUpdate update;
	private final String draftKey;

	/** progressDialog: the dialog showing the sending, or null for the poster to show its own. */
	public TweetPoster(Activity activity, Twitter twitter, ProgressDialog progressDialog, String text, long inReplyToStatusId,
			String quotedTweetUrl, List<Long> mediaIds, String draftKey) {
		this.activity = activity;
		this.twitter = twitter;
		this.progressDialog = progressDialog;
		this.draftKey = draftKey;
		update = new StatusUpdate(text);
		if (0 < inReplyToStatusId)
			update.setInReplyToStatusId(inReplyToStatusId);
		if (StringUtils.isNotEmpty(quotedTweetUrl))
			update.setAttachmentUrl(quotedTweetUrl);
		long[] ids = new long[mediaIds.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = mediaIds.get(i);
		if (0 < ids.length)
			update.setMediaIds(ids);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null)
			progressDialog = DialogHelper.showProgress(activity, activity.getString(R.string.info_connecting));
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return twitter.updateStatus(update);
		} catch (TwitterException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (closeScreen(activity, progressDialog, result, activity.getString(R.string.info_tweeted)))
			AppDatabase.getInstance(activity).deleteDraft(draftKey);
	}
}
