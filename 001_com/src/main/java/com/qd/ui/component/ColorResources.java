package com.qd.ui.component;

import com.jaltelio.QDReader.R;

/**
 * The app's color resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class ColorResources {
    public static final int primary_red_500 = R.color.primary_red_500;
    public static final int surface_gray_300 = R.color.surface_gray_300;
    public static final int surface_gray_900 = R.color.surface_gray_900;
    public static final int transparent = R.color.transparent;
}
