package com.ixlefen.pay.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Colours of the pay screens' theme.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * The colour that the context's theme gives the attribute attr (a colour value or a colour
     * resource); transparent when the theme does not set it.
     */
    public static int getColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return Color.TRANSPARENT;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : Color.TRANSPARENT;
    }
}
