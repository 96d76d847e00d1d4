package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the shrunk support-library name of AsyncTaskLoader: a thin bridge to the real
 * 28.0.0 class. d = loadInBackground, o = forceLoad, j = getContext.
 */
public abstract class a_2<D> extends i<D> {

	public a_2(Context context) {
		super(context);
	}

	public abstract D d();

	@Override
	public D loadInBackground() {
		return d();
	}

	public void o() {
		forceLoad();
	}

	public Context j() {
		return getContext();
	}
}
