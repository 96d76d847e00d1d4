package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.content.i;

/**
 * Stand-in for the shrunk support-library name of LoaderManager: a thin bridge to the real 28.0.0
 * LoaderManager. b = restartLoader; {@link a_2} = LoaderCallbacks.
 */
public class p {

	private final LoaderManager manager;

	public p(LoaderManager manager) {
		this.manager = manager;
	}

	/** LoaderCallbacks: a(id, args) creates, a(loader, data) delivers, a(loader) resets. */
	public interface a_2<D> {
		i<D> a(int id, Bundle args);

		void a(i<D> loader, D data);

		void a(i<D> loader);
	}

	public <D> void b(int id, Bundle args, final a_2<D> callbacks) {
		manager.restartLoader(id, args, new LoaderManager.LoaderCallbacks<D>() {
			@Override
			public Loader<D> onCreateLoader(int id, Bundle args) {
				return callbacks.a(id, args);
			}

			@Override
			public void onLoadFinished(Loader<D> loader, D data) {
				callbacks.a((i<D>) loader, data);
			}

			@Override
			public void onLoaderReset(Loader<D> loader) {
				callbacks.a((i<D>) loader);
			}
		});
	}
}
