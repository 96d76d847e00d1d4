package net.galnoren.android.tweecha2;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galnoren.android.tweecha.prime.R;

/**
 * The compose screen's view of the item it replies to: one timeline row in the given layout.
 */
public class InReplyToView {

	private final View row;

	public InReplyToView(Activity activity, LinearLayout layout) {
		layout.removeAllViews();
		row = activity.getLayoutInflater().inflate(R.layout.rowset_timeline, layout, false);
		layout.addView(row);
	}

	/** Shows the author line, with the icon before it, and the text. */
	public void show(String author, String text, int iconId) {
		TextView authorView = (TextView) row.findViewById(R.id.nameTextView);
		authorView.setText(author);
		authorView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		((TextView) row.findViewById(R.id.textTextView)).setText(text);
	}
}
