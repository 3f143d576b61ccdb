/*
 * Supplies colors for the app's theme. Each getter reads a color string from app config and parses
 * it with Color.parseColor, falling back to a skin resource color when the string is null or
 * empty. getNightOrThemeColor first returns the skin color in teenager mode without reading config
 * at all.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class ThemeColorHelper {
    /**
     * Teenager mode takes priority even when config holds a color. Both fallback paths return the
     * same a2a resource color.
     */
    public static int getNightOrThemeColor() {
        AppMethodBeat.i(7844);
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            int color = SkinManager2.getColor(R.color.a2a);
            AppMethodBeat.o(7844);
            return color;
        }
        String mColor = QDAppConfigHelper.getBookShelfFont();
        if (!TextUtils.isEmpty(mColor)) {
            // A non-empty string that Color.parseColor cannot parse throws
            // IllegalArgumentException out of this method. Only a null or empty string reaches the
            // fallback.
            int color2 = Color.parseColor(mColor);
            AppMethodBeat.o(7844);
            return color2;
        }
        int color3 = SkinManager2.getColor(R.color.a2a);
        AppMethodBeat.o(7844);
        return color3;
    }

    /**
     * Reads the light bookshelf font color and falls back to a28.
     */
    public static int getTextColorFromConfig() {
        AppMethodBeat.i(7850);
        String mColor = QDAppConfigHelper.getBookShelfFontLight();
        if (!TextUtils.isEmpty(mColor)) {
            int color = Color.parseColor(mColor);
            AppMethodBeat.o(7850);
            return color;
        }
        int color2 = SkinManager2.getColor(R.color.a28);
        AppMethodBeat.o(7850);
        return color2;
    }

    /**
     * Reads the H-light bookshelf font color and falls back to a2a, the same resource as
     * getNightOrThemeColor.
     */
    public static int getSecondaryTextColor() {
        AppMethodBeat.i(7858);
        String mColor = QDAppConfigHelper.getBookShelfFontHLight();
        if (!TextUtils.isEmpty(mColor)) {
            int color = Color.parseColor(mColor);
            AppMethodBeat.o(7858);
            return color;
        }
        int color2 = SkinManager2.getColor(R.color.a2a);
        AppMethodBeat.o(7858);
        return color2;
    }

    /**
     * Reads the bookshelf surface icon color and falls back to zm.
     */
    public static int getAccentColor() {
        AppMethodBeat.i(7866);
        String mColor = QDAppConfigHelper.getBookShelfSurfaceIcon();
        if (!TextUtils.isEmpty(mColor)) {
            int color = Color.parseColor(mColor);
            AppMethodBeat.o(7866);
            return color;
        }
        int color2 = SkinManager2.getColor(R.color.zm);
        AppMethodBeat.o(7866);
        return color2;
    }

    /**
     * Despite the method name, it reads the bookshelf font-on-surface config value and falls back
     * to a22.
     */
    public static int getBackgroundColor() {
        AppMethodBeat.i(7875);
        String mColor = QDAppConfigHelper.getBookShelfFontOnSurface();
        if (!TextUtils.isEmpty(mColor)) {
            int color = Color.parseColor(mColor);
            AppMethodBeat.o(7875);
            return color;
        }
        int color2 = SkinManager2.getColor(R.color.a22);
        AppMethodBeat.o(7875);
        return color2;
    }
}
