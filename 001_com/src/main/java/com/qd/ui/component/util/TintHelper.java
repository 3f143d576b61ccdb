package com.qd.ui.component.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * Tints a given drawable with a colour value and sets it on the view (DrawableTintHelper).
 */
public class TintHelper {

    public static void setTintedDrawable(Context context, View view, Drawable drawable, @ColorInt int tintColor) {
        DrawableTintHelper.applyTintedDrawable(context, view, drawable, tintColor);
    }
}
