/*
 * Drives one app screen inside a Robolectric test, steered by system properties. The Twitter
 * client is first pointed at the given API base, and a verified account is stored when one is
 * given. Then the launch intent is built with its action, data, extras and preferences. The
 * activity is set up and the main looper is idled, and the decor view is drawn into a bitmap that
 * is written out as a PNG. The API properties and the account must be in place before the activity
 * starts, because its creation may read them.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.android.twitter.AccountInfo;

import twitterstub.TwitterApiStub;

/**
 * The host's part of a run: starts one screen under Robolectric from its intent, as the system
 * would, and writes a PNG of its window. System properties: screen (an activity class; the
 * launcher by default), action, data (a URI), extra.NAME=VALUE and pref.NAME=VALUE (whole numbers
 * as long, true/false as boolean, else text), api (the stand-in's address), token and secret (the
 * account that the sign-in would store), out (the PNG; screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String api = System.getProperty("api");
		if (api != null) {
			System.setProperty("twitter4j.restBaseURL", api + "1.1/");
			System.setProperty(AccountInfo.UPLOAD_BASE_URL, api + "1.1/");
			System.setProperty("twitter4j.oauth.consumerKey", TwitterApiStub.CONSUMER_KEY);
			System.setProperty("twitter4j.oauth.consumerSecret", TwitterApiStub.CONSUMER_SECRET);
		}
		// The account's user is fetched from the configured API before saving, so the api property
		// must already be set; a failing call ends the test with its exception.
		if (System.getProperty("token") != null) {
			AccountInfo account = new AccountInfo(System.getProperty("token"), System.getProperty("secret"));
			account.setUser(account.getTwitter().verifyCredentials());
			TwitterAccounts.saveAccount(context, account);
		}
		String screen = System.getProperty("screen");
		// Without screen, the launcher intent of the app's own package is used; with it, the
		// intent names that class within the app.
		Intent intent = screen == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, screen);
		if (System.getProperty("action") != null)
			intent.setAction(System.getProperty("action"));
		if (System.getProperty("data") != null)
			intent.setData(Uri.parse(System.getProperty("data")));
		// Every system property is scanned, but only names with the extra. or pref. prefix are
		// used, with the prefix cut off to form the key.
		for (String name : System.getProperties().stringPropertyNames()) {
			String value = System.getProperty(name);
			// "true" and "false" are checked before the digit pattern: extra.count=42 becomes a
			// long extra 42, extra.on=true a boolean, and extra.q=abc a String.
			boolean flag = value.equals("true") || value.equals("false");
			boolean number = value.matches("-?\\d+");
			if (name.startsWith("extra.")) {
				String key = name.substring(6);
				if (flag)
					intent.putExtra(key, Boolean.parseBoolean(value));
				else if (number)
					intent.putExtra(key, Long.parseLong(value));
				else
					intent.putExtra(key, value);
			} else if (name.startsWith("pref.")) {
				// Preferences are stored only as boolean or string, so pref.size=10 is kept as the
				// string "10"; commit writes them before the activity is built.
				String key = name.substring(5);
				if (flag)
					PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, Boolean.parseBoolean(value)).commit();
				else
					PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
			}
		}

		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through creation and resume, so its window is laid out before
		// it is drawn.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// One hundred rounds of 20 ms give about two seconds: each round runs queued main-thread
		// work, and the sleep lets background work post its results back.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		View window = activity.getWindow().getDecorView();
		// The decor view's laid-out size sets the PNG size, and native graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		String out = System.getProperty("out", "screen.png");
		try (OutputStream file = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("Started " + type.getName() + "; title: " + activity.getTitle() + "; screenshot: " + out);
		// Only the latest dialog is reported, and only when it is an AlertDialog that is still
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing())
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
	}
}
