/*
 * A serializable saved tweet whose key joins a category and the creation time in milliseconds;
 * getCategory reads the category back from the key, and the other fields hold the text, the reply
 * target and the photo path.
 */
package net.galnoren.android.tweecha2.model;

import java.io.Serializable;

/**
 * A saved tweet: a draft or a template. Its key holds its category, e.g. "draft:1700000000000".
 */
public class Draft implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String text = "";
	private long inReplyToStatusId = 0;
	private String inReplyToScreenName = "";
	private String photoPath = null;

	public Draft(String category) {
		// Two drafts of one category made in the same millisecond get the same key.
		this.key = category + ":" + System.currentTimeMillis();
	}

	public Draft(String category, String text, long inReplyToStatusId, String inReplyToScreenName, String photoPath) {
		this(category);
		this.text = text;
		this.inReplyToStatusId = inReplyToStatusId;
		this.inReplyToScreenName = inReplyToScreenName;
		this.photoPath = photoPath;
	}

	public String getCategory() {
		int colon = key.indexOf(':');
		// Cuts at the first colon, so "draft:1700000000000" gives "draft"; a key with no colon,
		// which setKey allows, is its own category.
		return colon < 0 ? key : key.substring(0, colon);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getInReplyToStatusId() {
		return inReplyToStatusId;
	}

	public void setInReplyToStatusId(long inReplyToStatusId) {
		this.inReplyToStatusId = inReplyToStatusId;
	}

	public String getInReplyToScreenName() {
		return inReplyToScreenName;
	}

	public void setInReplyToScreenName(String inReplyToScreenName) {
		this.inReplyToScreenName = inReplyToScreenName;
	}

	public String getPhotoPath() {
		return photoPath;
	}
}
