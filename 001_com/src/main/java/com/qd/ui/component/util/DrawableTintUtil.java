package com.qd.ui.component.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * DrawableTintHelper's tinting under the names the screens use, all with a colour resource id:
 * a tinted copy of a drawable resource, or that copy set on an image view (any other view gets it
 * as its background).
 */
public class DrawableTintUtil {

    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableId, @ColorRes int colorResId) {
        return DrawableTintHelper.getTintedDrawableByRes(context, drawableId, colorResId);
    }

    public static Drawable getTintDrawable(Context context, @DrawableRes int drawableId, @ColorRes int colorResId) {
        return getTintedDrawable(context, drawableId, colorResId);
    }

    public static void setTintedImage(Context context, View view, @DrawableRes int drawableId, @ColorRes int colorResId) {
        DrawableTintHelper.setTintedDrawable(context, view, drawableId, colorResId);
    }

    public static void tintImage(Context context, View view, @DrawableRes int drawableId, @ColorRes int colorResId) {
        setTintedImage(context, view, drawableId, colorResId);
    }

    public static void tintImageView(Context context, View view, @DrawableRes int drawableId, @ColorRes int colorResId) {
        setTintedImage(context, view, drawableId, colorResId);
    }
}
