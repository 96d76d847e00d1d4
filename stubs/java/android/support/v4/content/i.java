package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the shrunk support-library name of the loader type that the screens' callbacks
 * take: every loader of theirs runs in the background, so this is the real 28.0.0
 * AsyncTaskLoader, with {@link a_2} naming its members.
 */
public abstract class i<D> extends AsyncTaskLoader<D> {

	public i(Context context) {
		super(context);
	}
}
