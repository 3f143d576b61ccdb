/*
 * Reads screen sizes from the context's resources and display metrics, and turns scaled-pixel
 * sizes into pixels for drawing and placing the dialog.
 */
package com.torrenix.wordsearchlib;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		// getIdentifier returns 0 when the platform has no such dimension, so the height then
		// stays 0.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static int spToPx(Context context, int sp) {
		// The float result is cut to an int, e.g. 16sp at scale 1.5 gives 24 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

}
