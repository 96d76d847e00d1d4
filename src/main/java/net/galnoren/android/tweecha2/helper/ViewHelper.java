package net.galnoren.android.tweecha2.helper;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

/**
 * Readies views made outside the activity's own layout, such as a pager's page, for its theme.
 */
public final class ViewHelper {

	private ViewHelper() {
	}

	/**
	 * Sets up root (and the views under it named by ids) for the activity's theme.
	 *
	 * @param background whether root takes the theme's window background
	 * @param textColor whether the TextViews named by ids take the theme's primary text colour
	 * @param focusable whether root may take focus in touch mode, so that it, not a text field
	 *        and its keyboard, holds the first focus
	 * @param ids ids of TextViews under root
	 */
	public static void setupViews(Activity activity, boolean background, boolean textColor, boolean focusable,
			View root, int[] ids) {
		TypedArray a = activity.obtainStyledAttributes(
				new int[] { android.R.attr.textColorPrimary, android.R.attr.windowBackground });
		try {
			if (background)
				root.setBackground(a.getDrawable(1));
			for (int id : ids)
				if (textColor && root.findViewById(id) instanceof TextView)
					((TextView) root.findViewById(id)).setTextColor(a.getColorStateList(0));
		} finally {
			a.recycle();
		}
		root.setFocusableInTouchMode(focusable);
	}
}
