package net.galnoren.android.task;

import android.os.AsyncTask;

/**
 * A background task of the screens; executeTask runs it beside other tasks.
 */
public abstract class BaseTask extends AsyncTask<Object, Object, Object> {

	public void executeTask(Object... params) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}
}
