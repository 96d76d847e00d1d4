package net.galnoren.android.tweecha2.model;

/**
 * A saved keyword, such as a hashtag, in its category.
 */
public class Keyword {

	private final String category;
	private final String keyword;

	public Keyword(String category, String keyword) {
		this.category = category;
		this.keyword = keyword;
	}

	public String getCategory() {
		return category;
	}

	public String getKeyword() {
		return keyword;
	}

	@Override
	public String toString() {
		return keyword;
	}
}
