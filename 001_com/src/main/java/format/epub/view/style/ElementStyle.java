/*
 * Supplies the style values a text layout needs for one styled element, computing them through
 * hooks that concrete subclasses implement. Values that do not depend on the element (name, float,
 * block, breaks, font scale) are computed once, on first request. Values that take an element are
 * recomputed together by updateStyles whenever a getter receives an element not equal to the last
 * one. Layout code hands line rectangles to addRect and later asks getBounds for one box around
 * them, widened by padding, margin, border and any left or right override set beforehand.
 */
package format.epub.view.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import format.epub.common.formats.css.CssAttributes.CssStyle;
import format.epub.common.text.model.TextElement;
import format.epub.view.StyleData;
import format.epub.view.StyleNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Two caches live here: one filled lazily by initCache, and one keyed by currentElement that every
 * element-taking getter refreshes as a whole rather than field by field.
 */
public abstract class ElementStyle extends StyleNode {
    /**
     * Starts true so the first element-independent getter fills the cache; nothing in this class
     * sets it back to true, so those values are computed at most once per instance.
     */
    private boolean needsRefresh = true;

    protected final StyleContainer container;
    protected RectF bounds;
    /**
     * Holds copies of every non-empty rectangle passed to addRect; nothing here clears it, so the
     * list grows across getBounds calls.
     */
    private List<RectF> boundsList = new ArrayList();
    /**
     * A value of 0 means no override; getBounds only replaces the merged left or right edge when
     * the stored bound is non-zero.
     */
    private float leftBound;
    private float rightBound;
    /**
     * Key of the per-element cache, compared with equals; it stays null until the first
     * updateStyles call, so the first element-taking getter always recomputes.
     */
    protected TextElement currentElement;
    private int totalHeight;
    private int totalWidth;
    protected int fontSize;
    private String styleName;
    private boolean isFloat;
    private boolean isBlock;
    private boolean breakBefore;
    private boolean breakAfter;
    private int textIndent;
    private int firstLineIndent;
    private int contentHeight;
    private int rightOffset;
    private int alignment;
    private int verticalAlign;
    private int lineSpacing;
    private int wordSpacing;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int borderLeft;
    private int borderRight;
    private int borderBottom;
    private int borderTop;
    private int whiteSpace;
    private CssStyle cssStyle;
    private float fontScale;

    protected ElementStyle(StyleNode parent, StyleData attributes) {
        // Style data falls back in order: the given attributes, then the parent's data, then the
        // shared default.
        super(parent, attributes != null ? attributes : parent != null ? parent.styleData : StyleData.DEFAULT);
        // The parent must be a StyleContainer or another ElementStyle, so every node in a chain
        // shares the container at its root; a null parent reaches the cast and the field access
        // throws NullPointerException.
        this.container = parent instanceof StyleContainer ? (StyleContainer) parent : ((ElementStyle) parent).container;
    }

    protected abstract String computeStyleName();

    protected abstract boolean computeFloat();

    protected abstract boolean computeBlock();

    protected abstract boolean computeBreakBefore();

    protected abstract boolean computeBreakAfter();

    protected abstract float computeFontScale();

    @Override
    public final float getFontScale() {
        // Any of the element-independent getters fills all six cached values at once.
        if (needsRefresh) {
            initCache();
        }

        return fontScale;
    }

    protected abstract int computeContentHeight(TextElement element, int fontSize);

    @Override
    public final int getContentHeight(TextElement element) {
        // Calling equals on the argument means a null element throws NullPointerException here and
        // in every other element-taking getter.
        if (!element.equals(currentElement)) {
            // One mismatch recomputes every per-element field, so getters called in a row with the
            // same element cost only the first call.
            updateStyles(element);
        }
        return this.contentHeight;
    }

    @Override
    public int getTextAlign() {
        return whiteSpace;
    }

    @Override
    public CssStyle getCssStyle() {
        return cssStyle;
    }

    @Override
    public final int getWidth(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }

        return totalWidth;
    }

    @Override
    public final boolean isFloat() {
        if (needsRefresh) {
            initCache();
        }
        return isFloat;
    }

    @Override
    public final boolean isBlock() {
        if (needsRefresh) {
            initCache();
        }
        return isBlock;
    }

    @Override
    public final boolean isBreakAfter() {
        if (needsRefresh) {
            initCache();
        }
        return breakAfter;
    }

    @Override
    public final boolean isBreakBefore() {
        if (needsRefresh) {
            initCache();
        }
        return breakBefore;
    }

    @Override
    public void setLeftBound(float x) {
        // Read by getBounds through getLeftBound; passing 0 turns the left override off again.
        this.leftBound = x;
    }

    @Override
    public void setRightBound(float x) {
        this.rightBound = x;
    }

    public void addRect(RectF rect) {
        // Rectangles with equal left and right, such as empty line fragments, add nothing to the
        // union and are dropped.
        if (rect == null || rect.left == rect.right) {
            return;
        }
        // A copy is stored so the caller can reuse or change its RectF after this call.
        boundsList.add(new RectF(rect));
    }

    /**
     * Combines the rectangles collected via {@link #addRect} into one bounding box.
     * <p>
     * A non-zero {@link #getLeftBound()} or {@link #getRightBound()} replaces the left or the right
     * coordinate of that box. The result is then widened by the left, top and right borders
     * and by the bottom padding.
     */
    public RectF getBounds() {
        // merge bounds and save them
        bounds = unionBounds(boundsList);

        // handle bound overrides
        if (bounds != null && getLeftBound() != 0f) {
            // Example: merged box (2,15,115,68) with leftBound 40 becomes (40,15,115,68); the
            // margin and padding already applied on that side are replaced, not kept.
            bounds.left = leftBound;
        }

        if (bounds != null && getRightBound() != 0f) {
            bounds.right = rightBound;
        }

        if (bounds != null) {
            // A new RectF is returned, so callers can change it without touching the cached bounds
            // field; the box grows outward by the left, top and right borders and by the bottom
            // padding.
            return new RectF(bounds.left - getBorderLeft(), bounds.top - getBorderTop(), bounds.right + getBorderRight(), bounds.bottom + getPaddingBottom());
        }
        return null;
    }

    /**
     * Combines the collected rectangles into one box, widened by padding and margin.
     * @return the box, or null if no rectangle was collected
     */
    private RectF unionBounds(List<RectF> rects) {
        // These zeros only matter when the list is empty, and then null is returned; otherwise
        // they are overwritten by the first rectangle, so the union is not pulled toward the
        // origin.
        float left = 0f;
        float top = 0f;
        float right = 0f;
        float bottom = 0f;
        RectF bounds = null;
        // Reads the boundsList field directly; the rects argument is not consulted.
        int size = boundsList.size();

        if (size > 0) {
            bounds = new RectF();
            RectF r = boundsList.get(0);
            left = r.left;
            top = r.top;
            right = r.right;
            bottom = r.bottom;
        }

        // The first rectangle is visited again, which is harmless because min and max give the
        // same result when repeated.
        for (RectF rect : boundsList) {
            float l = rect.left;
            float t = rect.top;
            float r = rect.right;
            float b = rect.bottom;
            // Example: (10,20,110,40) and (5,40,100,60) merge to (5,20,110,60) before padding and
            // margin are applied.
            left = Math.min(left, l);
            top = Math.min(top, t);
            right = Math.max(right, r);
            bottom = Math.max(bottom, b);
        }

        if (bounds != null) {
            bounds.left = left;
            bounds.top = top;
            bounds.right = right;
            bounds.bottom = bottom;
            bounds = applyPadding(bounds);
        }
        return bounds;
	}

    private RectF applyPadding(RectF bounds) {
        // Padding and margin on each side are added together and push the edge outward; with
        // padding 2 and margin 1 on the left, a left of 5 becomes 2.
        int leftAdjust = getPaddingLeft() + getMarginLeft();
        int rightAdjust = getPaddingRight() + getMarginRight();
        int topAdjust = getPaddingTop() + getMarginTop();
        int bottomAdjust = getPaddingBottom() + getMarginBottom();

        // A fresh rectangle is built, so the merged box passed in is left unchanged.
        RectF rect = new RectF();
        rect.left = bounds.left - leftAdjust;
        rect.right = bounds.right + rightAdjust;
        rect.top = bounds.top - topAdjust;
        rect.bottom = bounds.bottom + bottomAdjust;
        return rect;
    }

    public float getLeftBound() {
        return leftBound;
    }

    public float getRightBound() {
        return rightBound;
    }

    @Override
    public final int getRightOffset(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return this.rightOffset;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    @Override
    public final String getStyleName() {
        if (needsRefresh) {
            initCache();
        }
        return styleName;
    }

    private void initCache() {
        // Each hook is called once per refresh; none of them takes an element, so their results
        // must not depend on currentElement.
        styleName = computeStyleName();
        isFloat = computeFloat();
        isBlock = computeBlock();
        breakBefore = computeBreakBefore();
        breakAfter = computeBreakAfter();
        fontScale = computeFontScale();
        // Cleared only after all six values are stored, so a hook that throws leaves the flag set
        // and the next getter retries.
        needsRefresh = false;
    }

    @Override
    public final int getFontSize(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return fontSize;
    }

    protected abstract int computeFontSize(TextElement element);

    public int getMarginTop() {
        return marginTop;
    }

    @Override
    public int getLineSpacing(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return lineSpacing;
    }

    protected abstract int computeLineSpacing(TextElement element, int fontSize);

    @Override
    public final int getFirstLineIndent(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return firstLineIndent;
    }

    @Override
    public final int getAlignment(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return alignment;
    }

    protected abstract int computeFirstLineIndent(TextElement element, int fontSize);

    protected abstract int computeAlignment(TextElement element, int fontSize);

    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getWordSpacing(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return wordSpacing;
    }

    protected abstract int computeWordSpacing(TextElement element, int fontSize);

    @Override
    public final int getTextIndent(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return textIndent;
    }

    protected abstract int computeTextIndent(TextElement element, int fontSize);

    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public final int getVerticalAlign(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return verticalAlign;
    }

    protected abstract int computeVerticalAlign(TextElement element, int fontSize);

    @Override
    public int getMarginRight() {
        return marginRight;
    }

    @Override
    public int getMarginLeft() {
        return marginLeft;
    }

    /**
     * Shares the element check with the other getters; the value returned is totalHeight, the sum
     * of top border, top padding and top margin set in updateStyles.
     */
    public final int getWhiteSpace(TextElement element) {
        if (!element.equals(currentElement)) {
            updateStyles(element);
        }
        return totalHeight;
    }

    @Override
    public int getBorderBottom() {
        return borderBottom;
    }

    @Override
    public int getBorderLeft() { return borderLeft; }

    @Override
    public int getBorderRight() {
        return borderRight;
    }

    @Override
    public int getBorderTop() {
        return borderTop;
    }

    /**
     * Draws nothing by default; subclasses that paint a background override it.
     */
    public void drawBackground(Canvas canvas, int offset, int top, int bodyTop, int bodyBottom, int lineTop, int lineBottom, float cropRight) {

    }

    /**
     * Recomputes all cached per-element values for the given element.
     */
    public void updateStyles(TextElement element) {
        // The element is stored first so that compute hooks which read currentElement see the
        // element being computed.
        this.currentElement = element;
        // Font size is computed before the rest because every later hook receives it, for example
        // to scale em-based lengths.
        fontSize = computeFontSize(element);
        contentHeight = computeContentHeight(element, fontSize);
        firstLineIndent = computeFirstLineIndent(element, fontSize);
        textIndent = computeTextIndent(element, fontSize);
        alignment = computeAlignment(element, fontSize);
        verticalAlign = computeVerticalAlign(element, fontSize);
        lineSpacing = computeLineSpacing(element, fontSize);
        wordSpacing = computeWordSpacing(element, fontSize);
        rightOffset = computeRightOffset(element, fontSize);
        paddingLeft = computePaddingLeft(element, fontSize);
        paddingRight = computePaddingRight(element, fontSize);
        paddingTop = computePaddingTop(element, fontSize);
        paddingBottom = computePaddingBottom(element, fontSize);
        borderLeft = computeBorderLeft(element, fontSize);
        borderRight = computeBorderRight(element, fontSize);
        borderTop = computeBorderTop(element, fontSize);
        borderBottom = computeBorderBottom(element, fontSize);
        marginLeft = computeMarginLeft(element, fontSize);
        marginRight = computeMarginRightValue(element, fontSize);
        marginTop = computeMarginTop(element, fontSize);
        marginBottom = computeMarginBottom(element, fontSize);
        // The values for getTextAlign and getCssStyle are filled here too, but those two getters
        // do not check the element, so they return whatever the last refresh produced.
        whiteSpace = computeWhiteSpace(element, fontSize);
        cssStyle = computeCssStyle(element, fontSize);
        // Both totals are derived after their parts are set; for example, bottom border 1, padding
        // 2 and margin 3 give totalWidth 6.
        totalWidth = borderBottom + paddingBottom + marginBottom;
        totalHeight = borderTop + paddingTop + marginTop;
    }

    protected abstract int computeRightOffset(TextElement element, int fontSize);

    /**
     * The margin, border and padding hooks below default to 0, so a subclass only overrides the
     * sides it styles and the bounds math treats the rest as absent.
     */
    public int computeMarginBottom(TextElement element, int fontSize) {
        return 0;
    }

    public int computeMarginLeft(TextElement element, int fontSize) {
        return 0;
    }

    public int computeMarginRightValue(TextElement element, int fontSize) {
        return 0;
    }

    public int computeMarginTop(TextElement element, int fontSize) {
        return 0;
    }

    public int computeBorderBottom(TextElement element, int fontSize) {
        return 0;
    }

    public int computeBorderLeft(TextElement element, int fontSize) {
        return 0;
    }

    public int computeBorderRight(TextElement element, int fontSize) {
        return 0;
    }

    public int computeBorderTop(TextElement element, int fontSize) {
        return 0;
    }

    public int computePaddingBottom(TextElement element, int fontSize) { return 0; }

    public int computePaddingLeft(TextElement element, int fontSize) {
        return 0;
    }

    public int computePaddingRight(TextElement element, int fontSize) { return 0; }

    public int computePaddingTop(TextElement element, int fontSize) { return 0; }

    public abstract CssStyle computeCssStyle(TextElement element, int fontSize);

    public abstract int computeWhiteSpace(TextElement element, int fontSize);
}
