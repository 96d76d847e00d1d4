package net.galnoren.android.tweecha2.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.twitter.AccountInfo;

import twitter4j.User;

/**
 * The signed-in account, as the sign-in stores it on the device.
 */
public final class TwitterAccounts {

	private static final String PREFERENCES = "accounts";
	private static final String CURRENT_ACCOUNT = "current_account";

	private TwitterAccounts() {
	}

	/** Throws when no account is signed in or it can't be read. */
	public static AccountInfo getCurrentAccount(Context context) throws Exception {
		String stored = preferences(context).getString(CURRENT_ACCOUNT, null);
		if (stored == null)
			throw new IllegalStateException(context.getString(R.string.error_no_account));
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
		try {
			return (AccountInfo) in.readObject();
		} finally {
			in.close();
		}
	}

	/** The current account for a screen that has already checked there is one. */
	public static AccountInfo getSession(Context context) {
		try {
			return getCurrentAccount(context);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public static void saveAccount(Context context, AccountInfo account) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(account);
		out.close();
		preferences(context).edit().putString(CURRENT_ACCOUNT, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
				.commit();
	}

	/** Stores the profile that the server now holds for the current account. */
	public static void refresh(Context context, User user) throws IOException {
		AccountInfo account = getSession(context);
		account.setUser(user);
		saveAccount(context, account);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
