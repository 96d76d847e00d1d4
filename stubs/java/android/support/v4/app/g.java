package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the shrunk support-library name of Fragment: a thin bridge to the real 28.0.0
 * class, with the short names that the screens call.
 */
public class g extends Fragment {

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** onActivityCreated */
	public void d(Bundle savedInstanceState) {
	}

	/** onContextItemSelected */
	public boolean b(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/** getArguments */
	public Bundle g() {
		return getArguments();
	}

	/** setArguments */
	public void g(Bundle args) {
		setArguments(args);
	}

	/** getView */
	public View o() {
		return getView();
	}

	/** getActivity */
	public FragmentActivity h() {
		return getActivity();
	}

	/** getUserVisibleHint */
	public boolean n() {
		return getUserVisibleHint();
	}

	/** getString */
	public String a(int resId) {
		return getString(resId);
	}

	/** registerForContextMenu */
	public void a(View view) {
		registerForContextMenu(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return b(item);
	}
}
