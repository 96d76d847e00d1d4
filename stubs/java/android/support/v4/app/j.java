package android.support.v4.app;

/**
 * Stand-in for the shrunk support-library name of FragmentManager: carries the real 28.0.0
 * FragmentManager to the pager adapter bridge {@link l}.
 */
public class j {

	final FragmentManager manager;

	public j(FragmentManager manager) {
		this.manager = manager;
	}
}
