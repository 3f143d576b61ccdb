package com.ixlefen.pay.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ixlefen.pay.R;

/**
 * The pay screens' theme colour (the attribute each YWPay theme sets) and the button backgrounds
 * made from it.
 */
public final class ColorIds {
    public static final int ywpay_main_color = R.attr.ywpay_main_color;

    private ColorIds() {
    }

    /**
     * A rounded button in the theme's main colour: darker while pressed, half transparent while
     * disabled.
     */
    public static Drawable getButtonBackground(Context context) {
        int color = ColorUtil.getColor(context, ywpay_main_color);
        float radius = 4 * context.getResources().getDisplayMetrics().density;
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, rounded(withAlpha(color, 0x80), radius));
        drawable.addState(new int[]{android.R.attr.state_pressed}, rounded(darker(color), radius));
        drawable.addState(new int[0], rounded(color, radius));
        return drawable;
    }

    static GradientDrawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5,
                Color.blue(color) * 4 / 5);
    }
}
