package com.jaltelio.QDReader.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Color filters for drawn bitmaps.
 */
public class ColorFilterUtil {

    /**
     * Scales the red, green and blue channels by brightness (1 keeps the colors, below 1 darkens,
     * above 1 brightens); alpha is kept.
     */
    public static ColorMatrixColorFilter createColorFilter(float brightness) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(brightness, brightness, brightness, 1.0f);
        return new ColorMatrixColorFilter(colorMatrix);
    }
}
