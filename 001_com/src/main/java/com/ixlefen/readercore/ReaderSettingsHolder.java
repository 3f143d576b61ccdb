/*
 * Gives the reader one place to read display settings. Each call is passed to the ReaderSettings
 * object given to setSettings, or falls back to a fixed default while none is set. The single
 * holder is created lazily by getInstance or setSettings. ChapterLoader reads it for page size,
 * paddings, font sizing and the night-mode switch that decides which loader its getInstance
 * builds. release drops both the settings and the holder, so later calls return the defaults
 * again.
 */
package com.ixlefen.readercore;

import android.graphics.Typeface;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.DensityUtils;
import app.display.ScreenUtils;

public class ReaderSettingsHolder {

    /**
     * Null until setSettings is called, and null again after release. Every getter checks it and
     * uses its own default when it is null.
     */
    private ReaderSettings settings;
    private static ReaderSettingsHolder instance;

    /**
     * Creates the holder if needed and replaces its settings. Passing null makes every getter
     * return its default.
     */
    public static void setSettings(ReaderSettings s) {
        AppMethodBeat.i(54163);
        if (instance == null) {
            instance = new ReaderSettingsHolder();
        }
        instance.settings = s;
        AppMethodBeat.o(54163);
    }


    /**
     * Lazily creates the holder. A new holder has no settings, so every getter returns its default
     * until setSettings is called.
     */
    public static ReaderSettingsHolder getInstance() {
        AppMethodBeat.i(54166);
        if (instance == null) {
            instance = new ReaderSettingsHolder();
        }
        ReaderSettingsHolder readerSettingsHolder = instance;
        AppMethodBeat.o(54166);
        return readerSettingsHolder;
    }

    public int getBackgroundColor() {
        AppMethodBeat.i(54191);
        int rc;
        if (settings != null) {
            rc = settings.getBackgroundColor();
        } else {
            // Without settings this returns the screen height. ChapterLoader subtracts the header
            // and footer from it to get the page height.
            rc = ScreenUtils.getScreenHeight();
        }
        AppMethodBeat.o(54191);
        return rc;
    }

    public int getPaddingColor() {
        AppMethodBeat.i(54192);
        int rc;
        if (settings != null) {
            rc = settings.getPaddingColor();
        } else {
            // Without settings this returns the screen width. ChapterLoader.getPageWidth subtracts
            // both paddings from it.
            rc = ScreenUtils.getScreenWidth();
        }
        AppMethodBeat.o(54192);
        return rc;
    }

    public int getLeftPadding() {
        AppMethodBeat.i(54199);
        int rc;
        if (settings != null) {
            rc = settings.getLeftPadding();
        } else {
            // The default is dpToPx(20) on each side, the same value getRightPadding uses.
            rc = DensityUtils.dpToPx(20.0F);
        }
        AppMethodBeat.o(54199);
        return rc;
    }

    public int getRightPadding() {
        AppMethodBeat.i(54198);
        int rc;
        if (settings != null) {
            rc = settings.getRightPadding();
        } else {
            rc = DensityUtils.dpToPx(20.0F);
        }
        AppMethodBeat.o(54198);
        return rc;
    }

    public int getFooterHeight() {
        AppMethodBeat.i(54203);
        int rc;
        if (settings != null) {
            rc = settings.getFooterHeight();
        } else {
            // The footer default is dpToPx(40) and the header default is dpToPx(30). ChapterLoader
            // subtracts both from the page height.
            rc = DensityUtils.dpToPx(40.0F);
        }
        AppMethodBeat.o(54203);
        return rc;
    }

    public int getHeaderHeight() {
        AppMethodBeat.i(54206);
        int rc;
        if (settings != null) {
            rc = settings.getHeaderHeight();
        } else {
            rc = DensityUtils.dpToPx(30.0F);
        }
        AppMethodBeat.o(54206);
        return rc;
    }

    public int getTextSize() {
        if (settings != null) {
            return settings.getTextSize();
        }
        return DensityUtils.dpToPx(18.0F);
    }

    public boolean usesFixedPageWidth() {
        return settings != null && settings.usesFixedPageWidth();
    }

    /** With no settings the first page starts at the top, 0. */
    public float getInitialOffsetY() {
        return settings != null ? settings.getInitialOffsetY() : 0f;
    }

    public int getLineSpacing() {
        AppMethodBeat.i(54216);
        int rc;
        if (settings != null) {
            rc = settings.getLineSpacing();
        } else {
            // ChapterLoader.buildPages feeds this value to the font-size option and clears its
            // measure cache when the value changes.
            rc = DensityUtils.dpToPx(18.0F);
        }
        AppMethodBeat.o(54216);
        return rc;
    }

    public int getSubTextColor() {
        AppMethodBeat.i(54220);
        // This fallback constant is the same one getTextColor uses.
        int rc = 0xFF666666;
        if (settings != null) {
            rc = settings.getSubTextColor();
        }
        AppMethodBeat.o(54220);
        return rc;
    }

    public int getTitleColor() {
        AppMethodBeat.i(54240);
        int rc = 0xFFA1865E;
        if (settings != null) {
            rc = settings.getTitleColor();
        }
        AppMethodBeat.o(54240);
        return rc;
    }

    public Typeface getTypeface() {
        AppMethodBeat.i(54224);
        // The typeface, title typeface, font name, font family and typeface name getters all
        // return null when no settings are set.
        Typeface rc = null;
        if (settings != null) {
            rc = settings.getTypeface();
        }
        AppMethodBeat.o(54224);
        return rc;
    }

    public Typeface getTitleTypeface() {
        AppMethodBeat.i(54227);
        Typeface rc = null;
        if (settings != null) {
            rc = settings.getTitleTypeface();
        }
        AppMethodBeat.o(54227);
        return rc;
    }

    public boolean isLandscape() {
        AppMethodBeat.i(54210);
        boolean rc = false;
        if (settings != null) {
            rc = settings.isLandscape();
        }
        AppMethodBeat.o(54210);
        return rc;
    }

    public boolean isNightMode() {
        AppMethodBeat.i(54232);
        // False without settings, so ChapterLoader.getInstance builds a plain ChapterLoader.
        boolean rc = false;
        if (settings != null) {
            rc = settings.isNightMode();
        }
        AppMethodBeat.o(54232);
        return rc;
    }

    public boolean isAutoPage() {
        AppMethodBeat.i(54234);
        boolean rc = false;
        if (settings != null) {
            rc = settings.isAutoPage();
        }
        AppMethodBeat.o(54234);
        return rc;
    }

    public String getFontName() {
        AppMethodBeat.i(54236);
        String rc = null;
        if (settings != null) {
            rc = settings.getFontName();
        }
        AppMethodBeat.o(54236);
        return rc;
    }

    public boolean isVertical() {
        AppMethodBeat.i(54238);
        boolean rc = false;
        if (settings != null) {
            rc = settings.isVertical();
        }
        AppMethodBeat.o(54238);
        return rc;
    }

    public String translate(String encoded) {
        AppMethodBeat.i(54239);
        // Returns the input unchanged when no settings are set.
        String rc = encoded;
        if (settings != null) {
            rc = settings.translate(encoded);
        }
        AppMethodBeat.o(54239);
        return rc;
    }

    public int getTextColor() {
        AppMethodBeat.i(54243);
        int rc = 0xFF666666;
        if (settings != null) {
            rc = settings.getTextColor();
        }
        AppMethodBeat.o(54243);
        return rc;
    }

    public int getHighlightColor() {
        AppMethodBeat.i(54242);
        int rc = 0x99666666;
        if (settings != null) {
            rc = settings.getHighlightColor();
        }
        AppMethodBeat.o(54242);
        return rc;
    }

    public int getShadowColor() {
        AppMethodBeat.i(54246);
        int rc = 0xAAFB8707;
        if (settings != null) {
            rc = settings.getShadowColor();
        }
        AppMethodBeat.o(54246);
        return rc;
    }

    public String getFontFamily() {
        AppMethodBeat.i(54176);
        String rc = null;
        if (settings != null) {
            rc = settings.getFontFamily();
        }
        AppMethodBeat.o(54176);
        return rc;
    }

    public String getTypefaceName() {
        AppMethodBeat.i(54180);
        String rc = null;
        if (settings != null) {
            rc = settings.getTypefaceName();
        }
        AppMethodBeat.o(54180);
        return rc;
    }

    public boolean isBold() {
        AppMethodBeat.i(54173);
        boolean rc = false;
        if (settings != null) {
            rc = settings.isBold();
        }
        AppMethodBeat.o(54173);
        return rc;
    }

    public boolean isFullScreen() {
        AppMethodBeat.i(54248);
        // Unlike the other boolean getters, which default to false, this one defaults to true.
        boolean rc = true;
        if (settings != null) {
            rc = settings.isFullScreen();
        }
        AppMethodBeat.o(54248);
        return rc;
    }

    public static void release() {
        // The settings are cleared on the old holder before it is dropped, so code still holding
        // that holder also gets the defaults. The next getInstance creates a fresh holder.
        if (instance != null) {
            instance.settings = null;
        }
        instance = null;
    }
}
