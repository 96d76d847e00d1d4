package com.laevatein;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the image-picker library (no registry serves it): hands the pick on to the
 * system's picker (ACTION_GET_CONTENT with the given MIME types, several at once) and reads the
 * picked URIs back, after the preselected ones, at most the given count.
 */
public final class a_2 {

	private static List<Uri> preselected = new ArrayList<Uri>();
	private static int maxCount = Integer.MAX_VALUE;

	private final Activity activity;
	private Set<b_2> types;
	private int max = Integer.MAX_VALUE;
	private List<Uri> selected = new ArrayList<Uri>();
	private boolean multiple = true;

	private a_2(Activity activity) {
		this.activity = activity;
	}

	/** Starts a pick for the activity. */
	public static a_2 a(Activity activity) {
		return new a_2(activity);
	}

	/** The MIME types to offer. */
	public a_2 a(Set<b_2> types) {
		this.types = types;
		return this;
	}

	/** How many may be picked, from min to max. */
	public a_2 a(int min, int max) {
		this.max = max;
		return this;
	}

	/** The ones picked already. */
	public a_2 a(List<Uri> selected) {
		this.selected = new ArrayList<Uri>(selected);
		return this;
	}

	/** Whether several may be picked at once. */
	public a_2 a(boolean multiple) {
		this.multiple = multiple;
		return this;
	}

	/** Opens the picker; its result comes back under the request code. */
	public void a(int requestCode) {
		String[] mimeTypes = new String[types.size()];
		int i = 0;
		for (b_2 type : types)
			mimeTypes[i++] = type.mimeType;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeTypes.length == 1 ? mimeTypes[0] : "image/*")
				.addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
				.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
		preselected = selected;
		maxCount = max;
		activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
	}

	/** The preselected URIs and then the picked ones, at most the pick's count. */
	public static List<Uri> a(Intent data) {
		List<Uri> uris = new ArrayList<Uri>(preselected);
		ClipData clip = data == null ? null : data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++)
				uris.add(clip.getItemAt(i).getUri());
		} else if (data != null && data.getData() != null) {
			uris.add(data.getData());
		}
		return uris.size() > maxCount ? uris.subList(0, maxCount) : uris;
	}
}
