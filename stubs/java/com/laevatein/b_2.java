package com.laevatein;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the image-picker library's MIME types (no registry serves that library): the
 * types a pick may take.
 */
public enum b_2 {
	JPEG("image/jpeg"), PNG("image/png");

	final String mimeType;

	b_2(String mimeType) {
		this.mimeType = mimeType;
	}

	/** The set of the given types. */
	public static Set<b_2> a(b_2... types) {
		return new LinkedHashSet<b_2>(Arrays.asList(types));
	}
}
