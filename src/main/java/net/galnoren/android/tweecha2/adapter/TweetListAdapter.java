package net.galnoren.android.tweecha2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.Timelines;
import net.galnoren.android.tweecha2.store.StatusRepository;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.ListItem;

import twitter4j.User;

/**
 * Shows the rows of one timeline on one screen, by item key: a user's name, @screen name and
 * description, a status's author and text, or the read-more row's label.
 */
public class TweetListAdapter extends ArrayAdapter<String> {

	private final int layoutId;
	private final String readMore;

	/**
	 * @param layoutId the row layout, with nameTextView and textTextView
	 * @param readMore the read-more row's label; null shows the usual one
	 */
	public TweetListAdapter(Activity activity, AccountInfo account, int layoutId, Timelines.ListKind listKind,
			String timelineName, String readMore) {
		super(activity, layoutId, Timelines.getItems(activity, timelineName));
		this.layoutId = layoutId;
		this.readMore = readMore != null ? readMore : activity.getString(R.string.label_read_more);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		TextView name = (TextView) row.findViewById(R.id.nameTextView);
		TextView text = (TextView) row.findViewById(R.id.textTextView);
		String key = getItem(position);
		name.setText("");
		text.setText("");
		if (key.contains(ListItem.ItemKind.read_more.name())) {
			name.setText(readMore);
			return row;
		}
		ListItem item = StatusRepository.findListItem(getContext(), key);
		if (item != null) {
			User user = item.getUser() != null ? item.getUser() : item.getStatus().getUser();
			name.setText(user.getName() + " @" + user.getScreenName());
			text.setText(item.getUser() != null ? user.getDescription() : item.getStatus().getText());
		}
		return row;
	}
}
