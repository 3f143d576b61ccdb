package format.epub.paint;

import android.graphics.Canvas;

import format.epub.common.formats.css.CssAttributes.CssStyle;
import format.epub.common.text.model.TextElement;
import format.epub.common.utils.ColorValue;
import format.epub.view.MarkerElement;
import format.epub.view.StyleNode;

/**
 * Measures and draws a page's text and images. The layout sets the font through applyFont and
 * the word spacing through setSpacing, and reads the page area through getWidth, getHeight and
 * the margins.
 */
public abstract class ZLPaintContext {
    /**
     * How an image is fitted into the space it is given.
     */
    public enum ScalingType {
        /** Scaled down to fit, keeping its aspect; small images grow to one character's width. */
        IntegerCoefficient,
        /** Scaled to the largest size that fits, keeping its aspect. */
        FitMaximum,
        /** Fitted to the whole view. */
        FULLSCREEN,
        /** Scaled to the given height. */
        SCALEHEIGHT,
        /** Scaled to the given width. */
        SCALEWIDTH,
        /** Scaled to the given width and height. */
        SCALEWH,
        /** Filling the whole page behind the text. */
        FILLSCREEN
    }

    private int fontSize;
    private int spacing;

    /**
     * Sets the font for the following measuring and drawing; family is a comma-separated list
     * tried in order, and shadow, when not null, a resolved text shadow.
     */
    public final void applyFont(String family, int size, boolean bold, boolean italic, boolean underline,
                                boolean strikeThrough, CssStyle shadow) {
        fontSize = size;
        setFont(family, size, bold, italic, underline, strikeThrough, shadow);
    }

    protected abstract void setFont(String familyList, int size, boolean bold, boolean italic, boolean underline,
                                    boolean strikeThrough, CssStyle style);

    /**
     * The size last given to applyFont.
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Extra space added after each space between words.
     */
    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * The width of the text area; the text starts at getLeftMargin().
     */
    public int getWidth() {
        return getContentWidth();
    }

    public int getHeight() {
        return getContentHeight();
    }

    public int getLeftMargin() {
        return getLeftInset();
    }

    /**
     * The part of the view right of the text area.
     */
    public int getRightMargin() {
        return Math.max(0, getViewWidth() - getLeftInset() - getContentWidth());
    }

    public abstract void setTextColor(ColorValue color);

    public abstract void fillBackground(ColorValue color, Canvas canvas);

    public abstract void setBackgroundColor(ColorValue color, int alpha);

    public abstract void drawImage(float x, float y, MarkerElement marker, TextElement textElement,
                                   ScalingType scalingType, Canvas canvas);

    public abstract void drawText(float x, float y, char[] chars, int offset, int length, Canvas canvas);

    public abstract void fillRect(float x0, float y0, float x1, float y1, Canvas canvas);

    public abstract float getAscent();

    public abstract float getDescent();

    public abstract float getSpaceWidth();

    public abstract float getLineHeight();

    public abstract float getTextHeight();

    public abstract float measureChars(char[] chars, int offset, int length);

    public abstract int getViewWidth();

    public abstract int getViewHeight();

    public abstract int getContentWidth();

    public abstract int getContentHeight();

    public abstract int getLeftInset();

    public abstract int getTopInset();

    public abstract int getImageWidth(MarkerElement marker, TextElement textElement, ScalingType scalingType,
                                      StyleNode styleNode);

    public abstract int getImageHeight(MarkerElement marker, TextElement textElement, ScalingType scalingType);
}
