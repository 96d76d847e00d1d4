package net.galnoren.android.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import net.galnoren.android.util.DialogHelper;

/**
 * A background task of the screens; executeTask runs it beside other tasks.
 */
public abstract class BaseTask extends AsyncTask<Object, Object, Object> {

	public void executeTask(Object... params) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	/**
	 * Ends a sending screen's task: dismisses its progress; a result that is an error shows;
	 * otherwise the message shows and the screen closes. True when it closed.
	 */
	protected static boolean closeScreen(Activity activity, Dialog progressDialog, Object result, String message) {
		DialogHelper.dismiss(progressDialog);
		if (result instanceof Exception) {
			DialogHelper.showError(activity, (Exception) result, null);
			return false;
		}
		DialogHelper.showToast(activity, message);
		activity.finish();
		return true;
	}
}
