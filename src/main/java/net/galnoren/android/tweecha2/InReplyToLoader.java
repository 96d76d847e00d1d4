package net.galnoren.android.tweecha2;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.ListItem;
import net.galnoren.android.twitter.TwitterUtils;

import twitter4j.Status;

/**
 * Shows a stored timeline item, such as the tweet being replied to, in an InReplyToView.
 */
public class InReplyToLoader {

	/** What the shown item is for. */
	public enum FunctionKind {
		OtherFunction
	}

	private final InReplyToView view;
	private final ListItem item;
	private final int iconId;

	/**
	 * account, list, layout, listKind and functionKind name where the item shows; the row is
	 * drawn by the view alone.
	 */
	public InReplyToLoader(Activity activity, AccountInfo account, View list, LinearLayout layout, InReplyToView view, ListItem item,
			Timelines.ListKind listKind, FunctionKind functionKind, int iconId) {
		this.view = view;
		this.item = item;
		this.iconId = iconId;
	}

	/** Shows the item's author and its text (a user's description for a user). */
	public void load() {
		Status status = item.getStatus();
		String author = status != null ? status.getUser().getName() : item.getUser().getName();
		String text = status != null ? status.getText() : item.getUser().getDescription();
		view.show(author + " " + TwitterUtils.toMention(item.getScreenName()), text, iconId);
	}
}
