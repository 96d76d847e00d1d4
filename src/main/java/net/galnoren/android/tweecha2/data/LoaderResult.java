package net.galnoren.android.tweecha2.data;

import android.os.Bundle;

/**
 * What a loader hands back to its screen: the action it did, its data, or the error that stopped
 * it.
 */
public class LoaderResult<T> {

	public String action = null;
	public T value = null;
	public final Bundle data = new Bundle();
	public Exception error = null;

	public LoaderResult() {
	}

	public LoaderResult(String action, T value) {
		this.action = action;
		this.value = value;
	}

	public boolean hasError() {
		return error != null;
	}
}
