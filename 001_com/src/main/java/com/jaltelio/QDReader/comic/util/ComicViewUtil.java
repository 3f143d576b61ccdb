package com.jaltelio.QDReader.comic.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes for the comic reader's barrage views: dp to pixels, and a dimension resource in pixels.
 */
public class ComicViewUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float getDimensionValue(Context context, int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }
}
