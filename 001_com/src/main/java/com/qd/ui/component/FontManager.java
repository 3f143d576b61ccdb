package com.qd.ui.component;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

import app.resources.ResourceHub;

/**
 * The typefaces and night mode that the host app gives the UI kit, read through
 * {@link ResourceHub}. A typeface is null while the host has none, and the widgets then keep the
 * system font.
 */
public class FontManager {

    @Nullable
    public static Typeface getNormalTypeface() {
        return ResourceHub.getRegularTypeface();
    }

    @Nullable
    public static Typeface getBoldTypeface() {
        return ResourceHub.getBoldTypeface();
    }

    public static boolean isNightMode() {
        return ResourceHub.isNightMode();
    }
}
