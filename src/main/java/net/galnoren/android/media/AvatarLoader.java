package net.galnoren.android.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import net.galnoren.android.util.ImageLoader;

/**
 * Shows users' profile images.
 */
public final class AvatarLoader {

	private AvatarLoader() {
	}

	/**
	 * Shows the profile image at url in the view; large asks for the bigger size of Twitter's
	 * "_normal" images. frame, when given, is shown along with the image.
	 */
	public static void load(Context context, String url, ImageView view, boolean large, View frame) {
		if (url == null)
			return;
		ImageLoader.init(context);
		ImageLoader.displayImage(large ? url.replace("_normal.", "_bigger.") : url, view, ImageLoader.createOptions(true), null);
		if (frame != null)
			frame.setVisibility(View.VISIBLE);
	}
}
