package net.galnoren.android.tweecha2.data;

/**
 * One mute: its kind, its text and whether it is on. Its key is "kind:text"; two mutes with the
 * same key are equal.
 */
public class MuteSetting {

	/** Who retweeted, user, app and text mutes. */
	public enum MuteKind {
		retwees, user, app, text
	}

	private final String kind;
	private final String text;
	private final boolean enabled;

	public MuteSetting(String kind, String text, Boolean enabled) {
		this.kind = kind;
		this.text = text;
		this.enabled = enabled;
	}

	public String getKey() {
		return kind + ":" + text;
	}

	public String getKind() {
		return kind;
	}

	public String getText() {
		return text;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MuteSetting && getKey().equals(((MuteSetting) o).getKey());
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}
}
