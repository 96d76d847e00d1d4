package net.galnoren.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows images from addresses, files and content URIs in views, through Universal Image Loader.
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	public static void init(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	/** Options that keep the images in the memory and disk caches, or not. */
	public static DisplayImageOptions createOptions(boolean cache) {
		return new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache).build();
	}

	public static void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
		init(view.getContext());
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, view, options, listener);
	}
}
