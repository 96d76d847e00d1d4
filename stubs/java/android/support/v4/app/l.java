package android.support.v4.app;

/**
 * Stand-in for the shrunk support-library name of FragmentPagerAdapter: a thin bridge to the real
 * 28.0.0 class. a = getItem, b = getCount, c = getPageTitle.
 */
public abstract class l extends FragmentPagerAdapter {

	public l(j fm) {
		super(fm.manager);
	}

	public abstract g a(int position);

	public abstract int b();

	public CharSequence c(int position) {
		return null;
	}

	@Override
	public Fragment getItem(int position) {
		return a(position);
	}

	@Override
	public int getCount() {
		return b();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return c(position);
	}
}
