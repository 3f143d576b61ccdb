package com.ixlefen.readercore;

import android.graphics.Typeface;

/**
 * The reader settings that the host installs with {@link ReaderSettingsHolder#setSettings}: the
 * reader core (ChapterLoader, the epub paint context) reads page geometry, colours, fonts and
 * flags through the holder, which falls back to built-in values while none are installed.
 *
 * Names are those the holder calls. Two keep their historical names although the holder's
 * fallbacks show what they carry: {@link #getBackgroundColor()} is the page height (fallback:
 * screen height) and {@link #getPaddingColor()} the page width (fallback: screen width).
 */
public interface ReaderSettings {

    /** Page height in px (ChapterLoader subtracts header and footer from it). */
    int getBackgroundColor();

    /** Page width in px (ChapterLoader subtracts the left and right padding from it). */
    int getPaddingColor();

    int getLeftPadding();

    int getRightPadding();

    int getFooterHeight();

    int getHeaderHeight();

    int getLineSpacing();

    int getSubTextColor();

    int getTitleColor();

    int getTextColor();

    int getHighlightColor();

    int getShadowColor();

    /** Body typeface; null means the system default. */
    Typeface getTypeface();

    /** Title typeface; null means the system default. */
    Typeface getTitleTypeface();

    String getFontName();

    String getFontFamily();

    String getTypefaceName();

    boolean isBold();

    boolean isLandscape();

    boolean isNightMode();

    boolean isAutoPage();

    boolean isVertical();

    boolean isFullScreen();

    /** Body text size in px. */
    int getTextSize();

    /** Whether images are fitted to a fixed page width (360) instead of the real one. */
    boolean usesFixedPageWidth();

    /** The y offset in px at which a chapter's first page is laid out (EpubEngine). */
    float getInitialOffsetY();

    /** Converts text for display (e.g. simplified to traditional characters); may return it as is. */
    String translate(String text);
}
