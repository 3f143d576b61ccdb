/*
 * Static arithmetic on packed ARGB color ints: hex formatting, mapping a value range to an alpha
 * byte, per-channel blending, HSV adjustments and alpha replacement. The HSV helpers convert with
 * Color.colorToHSV, overwrite components, and rebuild with the source alpha so transparency is
 * kept.
 */
package com.qd.ui.component.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.palette.graphics.Palette;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ColorHelper {

    /**
     * %08X always prints eight hex digits with alpha first, e.g. 0xFF00FF00 becomes "#FF00FF00".
     */
    public static String toHexString(@ColorInt int color) {
        AppMethodBeat.i(87753);
        String hex = String.format("#%08X", color);
        AppMethodBeat.o(87753);
        return hex;
    }

    /**
     * Integer.toHexString drops leading zeros, then only the last len digits are kept, e.g.
     * 0xFF112233 with len 6 gives "#112233". When len is at least the digit count nothing is
     * trimmed or padded, so 0x00000ABC gives "#ABC".
     */
    public static String toShortHex(@ColorInt int color, int len) {
        AppMethodBeat.i(87758);
        String hex = Integer.toHexString(color).toUpperCase();
        if (len < hex.length()) {
            hex = hex.substring(hex.length() - len, hex.length());
        }
        String result = "#" + hex;
        AppMethodBeat.o(87758);
        return result;
    }

    /**
     * Maps real linearly from [min, max] to an alpha byte, clamped and truncated, e.g. real 50,
     * min 0, max 200 gives 0.25 and then 63. If max equals min the float division gives infinity,
     * clamped to 0 or 255, or NaN when real equals min, which the cast turns into 0.
     */
    public static int toAlphaFraction(int real, int min, int max) {
        AppMethodBeat.i(87768);
        double fraction = (float) (real - min) / (max - min);
        fraction = Math.max(0, Math.min(fraction, 1));
        int alpha = (int) (fraction * 255);
        AppMethodBeat.o(87768);
        return alpha;
    }

    /**
     * 两个颜色的过渡
     * @param color1 起始颜色
     * @param color2 结束颜色
     * @param percent 百分比
     * @return 颜色
     */
    public static int blendColors(@ColorInt int color1, @ColorInt int color2, float percent) {
        AppMethodBeat.i(87766);
        // Percent is clamped to 0..1 and each channel moves from color1 toward color2 by that
        // share, truncated toward zero, e.g. red 0 to 255 at 0.5 gives 127.
        float ratio = Math.max(Math.min(percent, 1), 0);
        int a1 = Color.alpha(color1);
        int a2 = Color.alpha(color2);
        int da = (int) ((a2 - a1) * ratio);
        int alpha = a1 + da;

        int r1 = Color.red(color1);
        int r2 = Color.red(color2);
        int dr = (int) ((r2 - r1) * ratio);
        int red = r1 + dr;

        int g1 = Color.green(color1);
        int g2 = Color.green(color2);
        int dg = (int) ((g2 - g1) * ratio);
        int green = g1 + dg;

        int b1 = Color.blue(color1);
        int b2 = Color.blue(color2);
        int db = (int) ((b2 - b1) * ratio);
        int blue = b1 + db;
        int colorWith = Color.argb(alpha, red, green, blue);

        AppMethodBeat.o(87766);
        return colorWith;
    }

    /**
     * 将过低饱和度的颜色的值提高到过度稍高一点点饱和度
     */
    public static int ensureMinSaturation(int color) {
        AppMethodBeat.i(87734);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only saturations below 0.15 are raised, to exactly 0.15; hue, value and alpha are kept,
        // and more saturated colors come back unchanged.
        if (hsv[1] < 0.15f) {
            hsv[1] = 0.15f;
            int alpha = Color.alpha(color);
            int adjustedColor = Color.HSVToColor(alpha, hsv);
            AppMethodBeat.o(87734);
            return adjustedColor;
        }
        AppMethodBeat.o(87734);
        return color;
    }

    /**
     * 浅色（近白色或浅灰色）
     */
    public static int toPaleColor(int color) {
        AppMethodBeat.i(87738);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = 0.04f;//饱和度
        hsv[2] = 0.98f;//亮度
        int alpha = Color.alpha(color);
        int adjustedColor = Color.HSVToColor(alpha, hsv);
        AppMethodBeat.o(87738);
        return adjustedColor;
    }

    public static int adjustSaturationValue(int color, float saturation, float value) {
        AppMethodBeat.i(87741);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        int alpha = Color.alpha(color);
        // Hue is in degrees, so this catches colors whose hue comes out as 0, such as pure red;
        // they become a dark gray of value 0.2 and the saturation and value arguments are ignored.
        if (hsv[0] <= 0.01) {
            hsv[1] = 0;
            hsv[2] = 0.2f;
        } else {
            hsv[1] = saturation;
            hsv[2] = value;
        }
        int adjustedColor = Color.HSVToColor(alpha, hsv);
        AppMethodBeat.o(87741);
        return adjustedColor;
    }

    public static int getDarkMutedColor(Palette palette, float saturation, float value, @IntRange(from = 0, to = 255) int alpha, int defaultColor) {
        AppMethodBeat.i(87747);
        Palette.Swatch swatch = palette.getDarkMutedSwatch();
        // Only the hue is taken from the swatch's HSL, since hue uses the same degree scale in
        // HSV, and it is combined with the given saturation, value and alpha. Without a dark muted
        // swatch defaultColor is returned.
        if (swatch != null && swatch.getHsl() != null && swatch.getHsl().length >= 3) {
            float[] hsl = swatch.getHsl();
            float hue = hsl[0];
            int color = Color.HSVToColor(alpha, new float[]{hue, saturation, value});
            AppMethodBeat.o(87747);
            return color;
        }
        AppMethodBeat.o(87747);
        return defaultColor;
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        AppMethodBeat.i(87749);
        if (alpha < 0 || alpha > 255) {
            IllegalArgumentException exception = new IllegalArgumentException("alpha must be between 0 and 255.");
            AppMethodBeat.o(87749);
            throw exception;
        }

        // Clears the top byte and puts alpha there, e.g. 0x80FF0000 with alpha 255 gives
        // 0xFFFF0000.
        int result = color & 0x00ffffff;
        result |= alpha << 24;
        AppMethodBeat.o(87749);
        return result;
    }

    public static int withAlphaFraction(@ColorInt int color, float alphaFraction) {
        // Unlike withAlpha nothing is checked here, so alphaFraction must lie in 0..1; 0.5 gives
        // alpha 127 (0x7F).
        int alpha = (int) (alphaFraction * 255);
        return color & 0x00FFFFFF | (alpha << 24);
    }

}
