package com.ixlefen.pay.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.ixlefen.pay.util.ColorIds;
import com.ixlefen.pay.util.ColorUtil;

/**
 * Drawables of the pay widgets in the current pay theme's main colour.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    /** YWLoadingButton's background: the theme's button. */
    public static Drawable getButtonDrawable(Context context) {
        return ColorIds.getButtonBackground(context);
    }

    /** YWCheckBox's checked mark: a dot in the theme's main colour. */
    public static Drawable getCheckDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(ColorUtil.getColor(context, ColorIds.ywpay_main_color));
        return drawable;
    }
}
