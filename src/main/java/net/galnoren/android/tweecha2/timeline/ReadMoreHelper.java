package net.galnoren.android.tweecha2.timeline;

import android.view.View;
import android.widget.TextView;

import net.galnoren.android.tweecha.prime.R;

/**
 * The read-more row's state: while its page loads, its body line says so.
 */
public final class ReadMoreHelper {

	private ReadMoreHelper() {
	}

	/**
	 * Marks the read-more row as loading, or with false as idle again.
	 *
	 * @return whether that changed its state: false for a row that is already loading, so a
	 *         second tap loads nothing
	 */
	public static boolean startLoading(View row, boolean loading) {
		TextView text = (TextView) row.findViewById(R.id.textTextView);
		String label = loading ? row.getContext().getString(R.string.info_loading) : "";
		if (label.contentEquals(text.getText()))
			return false;
		text.setText(label);
		return true;
	}
}
