/*
 * Builds and shows alert dialogs, progress spinners and toasts, each method taking the caller's
 * Context and showing at once. The info, warning and error dialogs all go through showMessage and
 * differ only in their title, while showError first chooses the text. The dialogs are returned so
 * callers can close them later with dismiss.
 */
package net.galnoren.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import net.galnoren.android.tweecha.prime.R;

import twitter4j.TwitterException;

/**
 * Dialogs and toasts shown by every screen.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	/** The listener hears both buttons; which is BUTTON_POSITIVE for OK. */
	public static Dialog showOkCancelDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener).show();
	}

	/** The listener hears both buttons; which is BUTTON_POSITIVE for yes. */
	public static Dialog showYesNoDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.label_yes, listener)
				.setNegativeButton(R.string.label_no, listener).show();
	}

	public static Dialog showInfoDialog(Context context, String message) {
		return showMessage(context, R.string.title_info, message);
	}

	public static Dialog showWarningDialog(Context context, String message) {
		return showMessage(context, R.string.title_warning, message);
	}

	public static Dialog showErrorMessage(Context context, String message) {
		return showMessage(context, R.string.title_error, message);
	}

	/** Shows the message, or without one what the error says. */
	public static Dialog showError(Context context, Throwable error, String message) {
		// With no message, a TwitterException's server error message is used when it has one, and
		// otherwise the throwable's own message, which String.valueOf turns into the text "null"
		// when absent; error must be non-null in this case.
		if (message == null)
			message = (error instanceof TwitterException && ((TwitterException) error).getErrorMessage() != null)
					? ((TwitterException) error).getErrorMessage() : String.valueOf(error.getMessage());
		return showErrorMessage(context, message);
	}

	public static void showUnknownAction(Context context) {
		showToast(context, context.getString(R.string.info_unknown_action));
	}

	public static ProgressDialog showProgress(Context context, String message) {
		// The true makes the spinner indeterminate, and with a null title only the message shows.
		return ProgressDialog.show(context, null, message, true);
	}

	public static void dismiss(Dialog dialog) {
		// Null or already-closed dialogs are skipped, so calling dismiss twice, or before a dialog
		// exists, does nothing.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	private static Dialog showMessage(Context context, int titleId, String message) {
		// The OK button has no listener, so pressing it only closes the dialog.
		return new AlertDialog.Builder(context).setTitle(titleId).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
