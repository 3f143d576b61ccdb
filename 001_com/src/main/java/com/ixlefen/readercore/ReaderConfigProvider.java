package com.ixlefen.readercore;

import android.graphics.Typeface;

import app.display.DensityUtils;

/**
 * The reader view's settings as the host hands them to {@link ReaderCoreSdk#setConfig}. It is the
 * reader core's {@link ReaderSettings}: the members the host implements are its own names, and the
 * ReaderSettings members are worked out from them below; the ones the host has no value for keep
 * the built-in values of {@link ReaderSettingsHolder}.
 */
public interface ReaderConfigProvider extends ReaderSettings {

    int getFontSize();

    boolean isNightMode();

    boolean isFullScreen();

    Typeface getTypeface();

    Typeface getDefaultTypeface();

    int getMarginHorizontal();

    int getLineHeight();

    int getParagraphSpacing();

    int getTitleParagraphSpacing();

    int getContentHeight();

    int getContentWidth();

    int getMarginTop();

    int getLinkColor();

    int getHintColor();

    String convertText(String text);

    boolean isQDEpubReader();

    String getCacheDirPath();

    String getBookFilePath();

    boolean isTextConvertEnabled();

    boolean isFLBook();

    String getUserKey();

    boolean isLogin();

    int getUnderlineColor();

    int getSelectedBgColor();

    /** Page height: the content height with the header and footer the loader takes off again. */
    @Override
    default int getBackgroundColor() {
        return getContentHeight() + getHeaderHeight() + getFooterHeight();
    }

    /** Page width: the content width with both side margins. */
    @Override
    default int getPaddingColor() {
        return getContentWidth() + getMarginHorizontal() * 2;
    }

    @Override
    default int getLeftPadding() {
        return getMarginHorizontal();
    }

    @Override
    default int getRightPadding() {
        return getMarginHorizontal();
    }

    @Override
    default int getHeaderHeight() {
        return getMarginTop();
    }

    @Override
    default int getFooterHeight() {
        return DensityUtils.dpToPx(40.0F);
    }

    /** The body text size: the core takes this value as its font size (its built-in value is 18dp). */
    @Override
    default int getLineSpacing() {
        return getFontSize();
    }

    @Override
    default int getSubTextColor() {
        return getHintColor();
    }

    @Override
    default int getTitleColor() {
        return 0xFFA1865E;
    }

    @Override
    default int getTextColor() {
        return 0xFF666666;
    }

    @Override
    default int getHighlightColor() {
        return getSelectedBgColor();
    }

    @Override
    default int getShadowColor() {
        return 0xAAFB8707;
    }

    @Override
    default Typeface getTitleTypeface() {
        return getTypeface() != null ? getTypeface() : getDefaultTypeface();
    }

    @Override
    default String getFontName() {
        return null;
    }

    @Override
    default String getFontFamily() {
        return null;
    }

    @Override
    default String getTypefaceName() {
        return null;
    }

    @Override
    default boolean isBold() {
        return false;
    }

    @Override
    default boolean isLandscape() {
        return false;
    }

    @Override
    default boolean isAutoPage() {
        return false;
    }

    @Override
    default boolean isVertical() {
        return false;
    }

    @Override
    default int getTextSize() {
        return getFontSize();
    }

    @Override
    default boolean usesFixedPageWidth() {
        return false;
    }

    @Override
    default float getInitialOffsetY() {
        return 0f;
    }

    /** Converted only while the host's conversion switch is on. */
    @Override
    default String translate(String text) {
        return isTextConvertEnabled() ? convertText(text) : text;
    }
}
