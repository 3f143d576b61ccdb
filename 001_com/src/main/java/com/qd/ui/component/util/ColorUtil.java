package com.qd.ui.component.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;

import app.resources.ResourceHub;

/**
 * Color helpers of the UI kit: colors by resource id in the current theme, and colors with a
 * given alpha or with a set saturation and brightness.
 */
public class ColorUtil {

    /** The color of the resource in the current theme (skin and night mode). */
    @ColorInt
    public static int getThemeColor(@ColorRes int colorRes) {
        return ResourceHub.getColorValue(colorRes);
    }

    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        return ResourceHub.getColorValue(colorRes);
    }

    /** The color of the resource in the theme of the given context (skin and night mode). */
    @ColorInt
    public static int getColor(android.content.Context context, @ColorRes int colorRes) {
        return ResourceHub.getColorValueFor(context, colorRes);
    }

    /** The color with its alpha replaced by the given fraction, e.g. 0.5f for half opaque. */
    @ColorInt
    public static int getAlphaColor(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        return getAlphaColor(color, alpha);
    }

    @ColorInt
    public static int applyAlpha(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        return getAlphaColor(color, alpha);
    }

    /** The color's hue with the given HSV saturation and value; the alpha is kept. */
    @ColorInt
    public static int adjustColor(@ColorInt int color, float saturation, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.max(0f, Math.min(1f, saturation));
        hsv[2] = Math.max(0f, Math.min(1f, value));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
