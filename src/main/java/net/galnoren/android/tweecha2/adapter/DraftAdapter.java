package net.galnoren.android.tweecha2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.model.Draft;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.util.StringUtils;

/**
 * Rows of saved drafts or templates in a timeline row layout: the text as the body and, when the
 * draft replies to someone, "@name" as the title line.
 */
public class DraftAdapter extends ArrayAdapter<Draft> {

	private final int layoutId;

	/**
	 * @param account the signed-in account; a draft row shows nothing of it
	 * @param layoutId a row layout with nameTextView and textTextView, such as rowset_timeline
	 */
	public DraftAdapter(Context context, AccountInfo account, int layoutId, List<Draft> drafts) {
		super(context, layoutId, drafts);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		Draft draft = getItem(position);
		TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
		String replyTo = draft.getInReplyToScreenName();
		nameTextView.setVisibility(StringUtils.isEmpty(replyTo) ? View.GONE : View.VISIBLE);
		nameTextView.setText("@" + replyTo);
		((TextView) view.findViewById(R.id.textTextView)).setText(draft.getText());
		return view;
	}
}
