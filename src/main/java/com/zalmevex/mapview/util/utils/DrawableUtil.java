/*
 * Builds state-dependent drawables and colour lists in which the first argument is the normal look
 * and the second is the pressed, or expanded, look. StateListDrawable and ColorStateList use the
 * first state set that matches the current state. For that reason each method puts the more
 * specific set first, so a pressed enabled view gets the pressed look before the broader
 * enabled-only entry can match.
 */
package com.zalmevex.mapview.util.utils;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

	public static Drawable createDrawable(Bitmap bitmap1, Bitmap bitmap2) {
		int[] status1 = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] status2 = new int[] { android.R.attr.state_enabled };
		StateListDrawable listDrawable = new StateListDrawable();
		// Added before the enabled-only entry; in reverse order a pressed view would match enabled
		// first and never show bitmap2.
		listDrawable.addState(status1, new BitmapDrawable(null, bitmap2));
		listDrawable.addState(status2, new BitmapDrawable(null, bitmap1));
		return listDrawable;
	}

	public static Drawable createDrawable(int color1, int color2) {
		StateListDrawable listDrawable = new StateListDrawable();
		int[] status1 = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] status2 = new int[] { android.R.attr.state_enabled };
		listDrawable.addState(status1, new ColorDrawable(color2));
		listDrawable.addState(status2, new ColorDrawable(color1));
		return listDrawable;
	}

	public static Drawable createExpandableDrawable(Bitmap bitmap1,
			Bitmap bitmap2) {
		int[] status1 = new int[] { android.R.attr.state_expanded };
		// An empty state set matches every state, so it serves as the default whenever the view is
		// not expanded.
		int[] status2 = new int[] {};
		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable.addState(status1, new BitmapDrawable(null, bitmap2));
		listDrawable.addState(status2, new BitmapDrawable(null, bitmap1));
		return listDrawable;
	}

	public static ColorStateList createColorList(int color1, int color2) {
		// Colours must line up with the state sets by index: the pressed colour comes first to
		// match status1.
		int[] colors = new int[] { color2, color1 };
		int[] status1 = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] status2 = new int[] { android.R.attr.state_enabled };
		int[][] status = { status1, status2 };
		return new ColorStateList(status, colors);
	}
}
