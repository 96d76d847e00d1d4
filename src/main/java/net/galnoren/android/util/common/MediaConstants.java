package net.galnoren.android.util.common;

/**
 * Names shared by the screens that show media.
 */
public final class MediaConstants {

	private MediaConstants() {
	}

	/** Intent extras of the media screens. */
	public enum ExtraKey {
		type
	}

	/** Values of the type extra. */
	public enum MediaType {
		animated_gif
	}
}
