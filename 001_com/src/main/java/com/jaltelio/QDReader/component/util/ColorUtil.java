/*
 * Blends ARGB colors and classifies how bright they are. compositeColor layers each foreground
 * over the background in order. It uses blendOpaqueColors when the background alpha is 255, and
 * full source-over alpha compositing otherwise. luminance and isDarkColor give two separate
 * brightness measures.
 */
package com.jaltelio.QDReader.component.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColorUtil {
    @ColorInt
    public static int compositeColor(@ColorInt int background, @ColorInt int... foregrounds) {
        AppMethodBeat.i(128926);
        // With an opaque background the result stays opaque, so the alpha math reduces to
        // per-channel linear interpolation.
        if (Color.alpha(background) == 255) {
            int blendOpaqueColors = blendOpaqueColors(background, foregrounds);
            AppMethodBeat.o(128926);
            return blendOpaqueColors;
        }
        for (int foreground : foregrounds) {
            int foregroundAlpha = Color.alpha(foreground);
            // fully transparent layers leave the color unchanged
            if (foregroundAlpha == 0) {
                continue;
            }
            float fgAlpha = ((float) foregroundAlpha) / 255.0f;
            float bgAlpha = ((float) Color.alpha(background)) / 255.0f;
            // Source-over alpha: for example, fgAlpha 0.5 over bgAlpha 0.5 gives a = 0.5 + 0.5 *
            // 0.5 = 0.75.
            float a = fgAlpha + (bgAlpha * (1.0f - fgAlpha));
            // When both layers are nearly transparent the combined alpha is about zero, so the
            // color is set to 0 instead of dividing by it.
            if (a < 1.0E-7f) {
                background = 0;
            } else {
                // Each channel is the alpha-weighted sum divided by a, which un-premultiplies it.
                // The float-to-int casts truncate.
                background = Color.argb((int) (255.0f * a), (int) ((((((float) Color.red(foreground)) * fgAlpha) + ((((float) Color.red(background)) * bgAlpha) * (1.0f - fgAlpha))) / a)), (int) ((((((float) Color.green(foreground)) * fgAlpha) + ((((float) Color.green(background)) * bgAlpha) * (1.0f - fgAlpha))) / a)), (int) ((((((float) Color.blue(foreground)) * fgAlpha) + ((((float) Color.blue(background)) * bgAlpha) * (1.0f - fgAlpha))) / a)));
            }
        }
        AppMethodBeat.o(128926);
        return background;
    }

    private static int blendOpaqueColors(@ColorInt int background, @ColorInt int... foregrounds) {
        AppMethodBeat.i(128927);
        int r = Color.red(background);
        int g = Color.green(background);
        int b = Color.blue(background);
        for (int fgColor : foregrounds) {
            float alpha = ((float) Color.alpha(fgColor)) / 255.0f;
            // Example: red 200 at alpha 128/255 ≈ 0.502 over red 0 gives (int) 100.4 = 100. That
            // value then becomes the base for the next foreground.
            r = (int) ((((float) Color.red(fgColor)) * alpha) + (((float) r) * (1.0f - alpha)));
            g = (int) ((((float) Color.green(fgColor)) * alpha) + (((float) g) * (1.0f - alpha)));
            b = (int) ((((float) Color.blue(fgColor)) * alpha) + (((float) b) * (1.0f - alpha)));
        }
        // Foreground alpha is used up in the blend, so the returned color is always fully opaque.
        int rgb = Color.rgb(r, g, b);
        AppMethodBeat.o(128927);
        return rgb;
    }

    public static int luminance(@ColorInt int color) {
        AppMethodBeat.i(128924);
        // Weighted channel sum ranging 0 to 255, with alpha ignored. For example, pure green gives
        // (int) (255 * 0.587) = (int) 149.685 = 149.
        int luminance = (int) ((((double) Color.red(color)) * 0.299d) + (((double) Color.green(color)) * 0.587d) + (((double) Color.blue(color)) * 0.114d));
        AppMethodBeat.o(128924);
        return luminance;
    }

    public static boolean isLightnessDark(float[] hsl) {
        // Expects HSL with lightness at index 2, in the range 0 to 1. Exactly 0.5 counts as not
        // dark.
        return hsl[2] < 0.5f;
    }

    public static boolean isDarkColor(@ColorInt int color) {
        AppMethodBeat.i(128921);
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        boolean isLightnessDark = isLightnessDark(hsl);
        AppMethodBeat.o(128921);
        return isLightnessDark;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Lightness {
    }
}
