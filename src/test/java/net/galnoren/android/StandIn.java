package net.galnoren.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.android.twitter.AccountInfo;

import twitterstub.TwitterApiStub;

/**
 * Tests' access to the Twitter API stand-in, an account signed in on it, and the main looper.
 */
public final class StandIn {

	private static TwitterApiStub server = null;

	private StandIn() {
	}

	/**
	 * The stand-in, started once, with twitter4j pointed at it through its settings. Each sandbox
	 * (one per graphics mode) has its own, so the settings are made again on every call.
	 */
	public static synchronized TwitterApiStub server() throws IOException {
		if (server == null)
			server = TwitterApiStub.start(0);
		System.setProperty("twitter4j.restBaseURL", server.getBaseUrl() + "1.1/");
		System.setProperty(AccountInfo.UPLOAD_BASE_URL, server.getBaseUrl() + "1.1/");
		System.setProperty("twitter4j.oauth.consumerKey", TwitterApiStub.CONSUMER_KEY);
		System.setProperty("twitter4j.oauth.consumerSecret", TwitterApiStub.CONSUMER_SECRET);
		return server;
	}

	/** Registers a user on the stand-in and stores it on the device as the signed-in account. */
	public static AccountInfo signIn(String screenName) throws Exception {
		TwitterApiStub s = server();
		long id = s.addUser(screenName, screenName.toUpperCase());
		AccountInfo account = new AccountInfo(s.getAccessToken(id), s.getAccessTokenSecret(id));
		account.setUser(account.getTwitter().verifyCredentials());
		TwitterAccounts.saveAccount(RuntimeEnvironment.getApplication(), account);
		return account;
	}

	/** Runs the main looper until the condition holds, as loaders and tasks work on other threads. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until a dialog shows that is neither the given one nor a progress dialog. */
	public static AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
