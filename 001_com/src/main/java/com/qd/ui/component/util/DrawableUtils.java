/*
 * Builds backgrounds from platform drawables. One method makes a two-layer fill whose top layer is
 * inset from one edge. The other sets a two-color gradient, or a solid color, on an existing
 * GradientDrawable. applyGradient changes the drawable it receives and returns nothing.
 */
package com.qd.ui.component.util;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

import androidx.annotation.ColorInt;

public class DrawableUtils {

    /**
     * 多层次Drawable
     */
    public static LayerDrawable createLayeredDrawable(@ColorInt int bgColor, @ColorInt int stroke, int strokeWitch, boolean isBottom) {
        ShapeDrawable solidShape = new ShapeDrawable();
        solidShape.getPaint().setStyle(Paint.Style.FILL);
        solidShape.getPaint().setColor(bgColor);

        ShapeDrawable strokeShape = new ShapeDrawable();
        strokeShape.getPaint().setStyle(Paint.Style.FILL);
        strokeShape.getPaint().setColor(stroke);

        Drawable[] layers = new Drawable[2];
        layers[0] = solidShape;
        layers[1] = strokeShape;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Only the top or bottom inset of layer 1 is set. Example: with strokeWitch 2 and isBottom
        // true, the stroke-colored layer starts 2 px below the top, so a 2 px strip of bgColor
        // shows above it. With isBottom false, that strip is at the bottom.
        layerDrawable.setLayerInset(1, 0, isBottom ? strokeWitch : 0, 0, isBottom ? 0 : strokeWitch);
        return layerDrawable;
    }

    /**
     * 渐变drawable
     */
    public static void applyGradient(GradientDrawable drawable, int gradientStart,
                                     int gradientEnd, ColorStateList gradientColors, int gradientOrientation) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;

        // Codes 1 to 6 and 8 pick the orientations below; 0, 7 and any other value keep
        // LEFT_RIGHT.
        switch (gradientOrientation) {
            case 1:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 2:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 3:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 4:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 5:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 6:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 8:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
        }

        // Start and end both zero mean no gradient. The default color of gradientColors, or 0 when
        // it is null, is set as both stops to give a solid fill. Transparent-to-transparent
        // therefore cannot be requested through the start and end arguments.
        if (gradientStart == 0 && gradientEnd == 0) {
            int bgColor = 0;
            if (gradientColors != null) {
                bgColor = gradientColors.getDefaultColor();
            }
            drawable.setOrientation(orientation);
            drawable.setColors(new int[]{bgColor, bgColor});
        } else {
            drawable.setOrientation(orientation);
            drawable.setColors(new int[]{gradientStart, gradientEnd});
        }

    }

}
