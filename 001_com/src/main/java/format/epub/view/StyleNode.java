package format.epub.view;

import format.epub.common.formats.css.CssAttributes.CssStyle;
import format.epub.common.text.model.TextElement;
import format.epub.common.utils.ColorValue;

/**
 * One level of the style stack that text is laid out with. Each node answers for its own block
 * or run and falls back on its parent; the root (StyleContainer) is its own parent. Lengths that
 * depend on the page's measures take a TextElement.
 */
public abstract class StyleNode {
    public StyleNode parent;
    public final StyleData styleData;

    protected StyleNode(StyleNode parent, StyleData styleData) {
        this.parent = parent;
        this.styleData = styleData;
    }

    public abstract String getStyleName();

    public abstract float getFontScale();

    public abstract int getFontSize(TextElement element);

    public abstract int getContentHeight(TextElement element);

    /** Space above the block. */
    public abstract int getTextAlign();

    /** Space below the block. */
    public abstract int getWidth(TextElement element);

    public abstract CssStyle getCssStyle();

    public abstract ColorValue getColor();

    public abstract boolean isFloat();

    public abstract boolean isBlock();

    public abstract boolean isBreakBefore();

    public abstract boolean isBreakAfter();

    public abstract boolean hasBackground();

    public abstract boolean isFeatureSupported(int feature);

    /** Alignment type: 0 and 1 left, 2 right, 3 centre, 4 justified. */
    public abstract byte getTextAlign2();

    public abstract int getLineSpacing(TextElement element);

    public abstract int getFirstLineIndent(TextElement element);

    public abstract int getAlignment(TextElement element);

    public abstract int getWordSpacing(TextElement element);

    public abstract int getTextIndent(TextElement element);

    public abstract int getVerticalAlign(TextElement element);

    public abstract int getRightOffset(TextElement element);

    public abstract int getPaddingLeft();

    public abstract int getPaddingRight();

    public abstract int getMarginLeft();

    public abstract int getMarginRight();

    public abstract int getBorderLeft();

    public abstract int getBorderRight();

    public abstract int getBorderTop();

    public abstract int getBorderBottom();

    /** Left border, margin and padding of the block, with those of the block it sits in. */
    public abstract int getTotalTopSpace();

    /** Right border, margin and padding of the block, with those of the block it sits in. */
    public abstract int getTotalBottomSpace();

    public abstract float getLeftBound();

    public abstract float getRightBound();

    public abstract void setLeftBound(float x);

    public abstract void setRightBound(float x);

    /**
     * How far text starts from the left edge of the text area.
     */
    public int getLeftIndent(TextElement element) {
        return getTotalTopSpace();
    }

    /**
     * How far text ends from the right edge of the text area.
     */
    public int getRightIndent(TextElement element) {
        return getTotalBottomSpace() + getRightOffset(element);
    }

    /**
     * The block's fixed width, or 0 when it takes the width it is given.
     */
    public int getFixedWidth() {
        return 0;
    }

    /** Space kept between a float and the text to its left. */
    public int getFloatSpacingLeft() {
        return getMarginLeft();
    }

    /** Space kept between a float and the text to its right. */
    public int getFloatSpacingRight() {
        return getMarginRight();
    }
}
