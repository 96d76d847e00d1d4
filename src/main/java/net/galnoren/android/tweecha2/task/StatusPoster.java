/*
 * Posts a text over the tweet limit in the background. doInBackground first sends the full text to
 * the long-text service through postLongText, which signs the request with the account's OAuth
 * credentials. It then tweets the short form that comes back, as a reply and with an uploaded
 * photo when these are given. Any failure becomes the task's result, and onPostExecute passes it
 * to closeScreen.
 */
package net.galnoren.android.tweecha2.task;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.galnoren.android.task.BaseTask;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.helper.AppSettings;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.android.twitter.TwitterUtils;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.android.util.common.Logger;
import net.galnoren.util.StringUtils;

import twitter4j.HttpRequest;
import twitter4j.JSONObject;
import twitter4j.RequestMethod;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.auth.OAuthAuthorization;

/**
 * Posts a tweet longer than the limit: the whole text goes to the long-text service, which keeps
 * it and answers with a short form and its link; that short form is then tweeted, with the photo
 * if there is one.
 */
public class StatusPoster extends BaseTask {

	private final Activity activity;
	/**
	 * Used only in the log line.
	 */
	private final String accountId;
	private final String status;
	private final long inReplyToStatusId;
	private final String inReplyToScreenName;
	private final String photoPath;
	private ProgressDialog progressDialog;

	public StatusPoster(Activity activity, String accountId, String status, long inReplyToStatusId, String inReplyToScreenName,
			String photoPath) {
		this.activity = activity;
		this.accountId = accountId;
		this.status = status;
		this.inReplyToStatusId = inReplyToStatusId;
		this.inReplyToScreenName = inReplyToScreenName;
		this.photoPath = photoPath;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogHelper.showProgress(activity, activity.getString(R.string.info_connecting));
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			Twitter twitter = TwitterAccounts.getSession(activity).getTwitter();
			// The service call comes first; if it fails, nothing is tweeted.
			StatusUpdate update = new StatusUpdate(postLongText(twitter));
			if (0 < inReplyToStatusId)
				update.setInReplyToStatusId(inReplyToStatusId);
			if (StringUtils.isNotEmpty(photoPath))
				update.setMediaIds(twitter.uploadMedia(new File(photoPath).getName(), TwitterUtils.openImageStream(photoPath)).getMediaId());
			Logger.log("StatusPoster: account " + accountId + " posts a long text.");
			return twitter.updateStatus(update);
		} catch (Exception e) {
			return e;
		}
	}

	/** Sends the whole text to the long-text service, signed for the account; returns the tweet it gives. */
	private String postLongText(Twitter twitter) throws Exception {
		// OAuth Echo: the service checks the user by calling this verify URL with the header made
		// here, so the header is signed for that GET and not for the service's own URL.
		String verifyUrl = twitter.getConfiguration().getRestBaseURL() + "account/verify_credentials.json";
		String echo = ((OAuthAuthorization) twitter.getAuthorization())
				.getAuthorizationHeader(new HttpRequest(RequestMethod.GET, verifyUrl, null, twitter.getAuthorization(), null));
		// reply_to_id is sent even when it is 0; a null screen name is sent as empty.
		String form = "content=" + URLEncoder.encode(status, "UTF-8") + "&reply_to_id=" + inReplyToStatusId
				+ "&reply_to_screen_name=" + URLEncoder.encode(StringUtils.nullToEmpty(inReplyToScreenName), "UTF-8");
		// The setting must end with a slash, since "2/posts" is appended to it directly.
		HttpURLConnection connection = (HttpURLConnection) new URL(AppSettings.getTwitlongerUrl(activity) + "2/posts").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		connection.setRequestProperty("X-Auth-Service-Provider", verifyUrl);
		connection.setRequestProperty("X-Verify-Credentials-Authorization", echo);
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		int code = connection.getResponseCode();
		// Error statuses read the error stream, which may be null, so the loop checks for null.
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; in != null && (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		// E.g. a 500 reply throws with 500 in the message, which becomes the task's result.
		if (code >= 400)
			throw new Exception(activity.getString(R.string.error_long_text_service, code));
		// The reply must be JSON holding post.tweet_content; anything else throws and fails the
		// post.
		return new JSONObject(body.toString("UTF-8")).getJSONObject("post").getString("tweet_content");
	}

	@Override
	protected void onPostExecute(Object result) {
		closeScreen(activity, progressDialog, result, activity.getString(R.string.info_tweeted));
	}
}
