/*
 * Gives a text mark a box with optional rounded corners and resolves the mark's layout values:
 * font size, spacing, indents, margins, borders, padding, colour and flags. Each compute method
 * checks a numbered property on the mark with element.hasProperty. When the property is absent it
 * defers to the parent node. Several values instead add the mark's resolved value to the border
 * parent's value, and that border parent is found once by walking up the node chain and then
 * cached. drawBackground builds one closed outline for the fill and four separate side paths,
 * fills the outline, draws any background bitmap, strokes each side, then restores the bounds it
 * shifted. Paints and paths are created once in the constructor and reused on every draw.
 */
package format.epub.view.style;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import app.log2.Logger2;
import format.epub.common.formats.css.CssAttributes.BorderStyle;
import format.epub.common.formats.css.CssAttributes.CssStyle;
import format.epub.common.text.model.BorderStyles;
import format.epub.common.text.model.TextElement;
import format.epub.common.text.model.TextMark;
import format.epub.common.text.model.entry.WordMark;
import format.epub.common.utils.ColorUtils;
import format.epub.common.utils.ColorValue;
import format.epub.options.ZLBoolean3;
import format.epub.paint.BitmapRectCalculator;
import format.epub.paint.ZLPaintContext;
import format.epub.view.StyleData;
import format.epub.view.StyleNode;
import library.core.image.ImageData;

public class RoundedBorderStyle extends ElementStyle {
    /**
     * The mark whose properties drive every compute method here. It is fixed at construction.
     */
    private final TextMark element;

    /**
     * Cached result of findBorderParent. It stays null until the first getBorderParent call and is
     * never reset, so later changes to the node chain are not seen.
     */
    private StyleNode borderParent;

    /**
     * Fills the rounded outline with the background colour. It is also the paint passed to
     * drawBitmap for the background image.
     */
    private Paint fillPaint;
    private Path borderPath;

    private Paint topPaint;          //笔画（上）
    private Paint rightPaint;        //笔画（右）
    private Paint bottomPaint;       //笔画（下）
    private Paint leftPaint;         //笔画（左）
    /**
     * Each side path holds one straight edge plus the 45-degree halves of its two neighbouring
     * corner arcs, so each side can get its own colour, width and dash.
     */
    private Path topPath;
    private Path rightPath;
    private Path bottomPath;
    private Path leftPath;
    /**
     * A 10-on, 10-off dash. All four side paints share it when their side's style is dashed.
     */
    private DashPathEffect dashEffect;

    /**
     * The public constructor reuses the parent's own styleData instead of taking separate data.
     */
    public RoundedBorderStyle(StyleNode parenet, TextMark mark) {
        this(parenet, mark, parenet.styleData);
    }

    protected RoundedBorderStyle(StyleNode parenet, TextMark mark, StyleData data) {
        super(parenet, data);
        fillPaint = new Paint();
        borderPath = new Path();
        topPaint = new Paint();
        rightPaint = new Paint();
        bottomPaint = new Paint();
        leftPaint = new Paint();
        topPath = new Path();
        rightPath = new Path();
        bottomPath = new Path();
        leftPath = new Path();
        dashEffect = new DashPathEffect(new float[]{10, 10}, 0);

        element = mark;

        // Side paints only stroke. The fill paint's style is set in drawBackground, and only when
        // a background colour exists.
        topPaint.setStyle(Paint.Style.STROKE);
        topPaint.setAntiAlias(true);    //去除锯齿
        rightPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setAntiAlias(true);    //去除锯齿
        bottomPaint.setStyle(Paint.Style.STROKE);
        bottomPaint.setAntiAlias(true);    //去除锯齿
        leftPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setAntiAlias(true);    //去除锯齿
        fillPaint.setAntiAlias(true);
    }

    /**
     * For layoutMode 0 this returns the grandparent directly. Otherwise it walks up from parent
     * and stops at a node that is its own parent, at a RoundedBorderStyle whose layoutMode
     * differs, or at the second non-RoundedBorderStyle node met. Example: parent A (plain), then B
     * (rounded, same mode), then C (plain). A sets depth to 1, B is skipped, C sets depth to 2 and
     * is returned. The chain must end in a self-parented node, because the loop has no other exit.
     */
    private StyleNode findBorderParent() {
        if (element.layoutMode == 0) {
            return parent.parent;
        } else {
            int depth = 0;
            StyleNode currentParent = parent;
            while (true) {
                final StyleNode nextParent = currentParent.parent;
                if (currentParent == nextParent) {
                    return currentParent;
                }
                if (currentParent instanceof RoundedBorderStyle) {
                    if (((RoundedBorderStyle) currentParent).element.layoutMode != element.layoutMode) {
                        return currentParent;
                    }
                } else {
                    if (++depth > 1) {
                        return currentParent;
                    }
                }
                currentParent = nextParent;
            }
        }
    }

    /**
     * Lazy lookup so the walk runs at most once per instance. Callers get the same node on every
     * later call.
     */
    private StyleNode getBorderParent() {
        if (borderParent == null) {
            borderParent = findBorderParent();
        }
        return borderParent;
    }

    /**
     * Tri-state flag 8 decides directly when it is B3_TRUE or B3_FALSE. Any other value inherits
     * the parent's answer.
     */
    @Override
    protected boolean computeBreakAfter() {
        switch (element.getTriState((byte) 8)) {
            case B3_TRUE:
                return true;
            case B3_FALSE:
                return false;
        }
        return parent.isBreakAfter();
    }

    /**
     * Same pattern as computeBreakAfter, using tri-state flag 4.
     */
    @Override
    protected boolean computeBreakBefore() {
        switch (element.getTriState((byte) 4)) {
            case B3_TRUE:
                return true;
            case B3_FALSE:
                return false;
        }
        return parent.isBreakBefore();
    }

    @Override
    public void drawBackground(Canvas canvas, final int pageWidth, final int pageHeight,
                               int paddingTop, int paddingLeft, int paddingBottom, int paddingRight, float scrollY) {
        // Without bounds there is nothing to place the box on, so nothing is drawn.
        if (bounds == null)
            return;
        // The paths are fields reused across calls. Without these resets, every draw would append
        // to the previous outlines.
        borderPath.reset();
        topPath.reset();
        rightPath.reset();
        bottomPath.reset();
        leftPath.reset();


        boolean fillColor = false;
        // Property 22 is the background colour, parsed into ARGB for the fill paint.
        if (element.hasProperty(22)) {
            String bgColor = element.getBackgroundColor();
            int colorInt = ColorUtils.toArgb(new ColorValue(ColorUtils.parseColor(bgColor)));
            fillPaint.setColor(colorInt);
            fillPaint.setStyle(Paint.Style.FILL);
            fillColor = true;
        }
        boolean bgImage = false;
        Bitmap bitmap = null;
        // Property 24 holds the background image. It is scaled to the whole page with FILLSCREEN,
        // not to the box.
        if (element.hasProperty(24)) {
            if (element.getBackgroundImage() != null) {
                bgImage = true;
                bitmap = ((ImageData) element.getBackgroundImage()).getBitmap(pageWidth, pageHeight, ZLPaintContext.ScalingType.FILLSCREEN);
            }
        }
        // Bounds are shifted by scrollY only while drawing. Top and bottom are saved here and
        // written back at the end, so layout reads unscrolled values. Left and right are saved and
        // written back the same way.
        final float startTop = bounds.top;
        final float startBottom = bounds.bottom;
        final float startLeft = bounds.left;
        final float startRight = bounds.right;
        bounds.top = bounds.top + scrollY;
        bounds.bottom = bounds.bottom + scrollY;
        // Layout mode 2 covers the whole page, ignoring both scroll and padding.
        if (getLayoutMode() == 2) {
            bounds.left = 0;
            bounds.top = 0;
            bounds.bottom = pageHeight;
            bounds.right = pageWidth;
        } else {
            // Otherwise the vertical edges are clamped to the padded page area. Example: with
            // pageHeight 800 and paddingBottom 40, a bottom of 900 becomes 760.
            if (bounds.bottom > pageHeight - paddingBottom) {
                bounds.bottom = pageHeight - paddingBottom;
            }
            if (bounds.top < paddingTop) {
                bounds.top = paddingTop;
            }
        }

        // Snapshot of the shifted and clamped edges. All path coordinates below use these copies.
        final float left = bounds.left;
        final float top2 = bounds.top;
        final float right = bounds.right;
        final float bottom2 = bounds.bottom;

        // The borders array is read in the order top, right, bottom, left. Only each entry's
        // colour is used here.
        BorderStyle topStyle = element.borders[0];
        BorderStyle rightStyle = element.borders[1];
        BorderStyle bottomStyle = element.borders[2];
        BorderStyle leftStyle = element.borders[3];
        // Properties 18 to 21 act as corner radii: top-left, top-right, bottom-right, bottom-left.
        // Each corner arc uses a square oval of side 2r. For r = 8 at (0,0), the oval is
        // (0,0,16,16).
        final int top_left = element.getBorderWidth(18, currentElement, fontSize);

        //圆角
        topPath.moveTo(left + top_left, top2);
        // Each side path starts where its straight edge begins. The addArc calls below add the
        // corner halves as separate contours.
        leftPath.moveTo(left, top2 + top_left);

        // The fill outline starts just right of the top-left corner and runs clockwise.
        borderPath.moveTo(left + top_left, top2);

        if (top_left > 0) {
            // Angles are in degrees, clockwise from the +x axis. The span 225 to 270 is the top
            // half of the top-left corner and belongs to the top side; the span 180 to 225 is
            // added to the left side later.
            topPath.addArc(new RectF(left, top2, left + top_left * 2, top2 + top_left * 2), 225, 45);
        }

        final int top_right = element.getBorderWidth(19, currentElement, fontSize);
        topPath.lineTo(right - top_right, top2);
        borderPath.lineTo(right - top_right, top2);

        //圆角
        rightPath.moveTo(right, top2 + top_right);
        if (top_right > 0) {
            // The top-right corner is split at 315 degrees: 270 to 315 goes to the top side and
            // 315 to 360 to the right side. The outline takes the full 90 degrees through arcTo,
            // which joins from the current point with a line.
            topPath.addArc(new RectF((right - top_right * 2), top2, right, top2 + top_right * 2), 270, 45);
            rightPath.addArc(new RectF((right - top_right * 2), top2, right, top2 + top_right * 2), 315, 45);
            borderPath.arcTo(new RectF((right - top_right * 2), top2, right, top2 + top_right * 2), 270, 90);
        }

        final int bottom_right = element.getBorderWidth(20, currentElement, fontSize);
        rightPath.lineTo(right, bottom2 - bottom_right);
        borderPath.lineTo(right, bottom2 - bottom_right);

        //圆角
        bottomPath.moveTo(right - bottom_right, bottom2);
        if (bottom_right > 0) {
            // The bottom-right corner is split the same way: 0 to 45 goes to the right side and 45
            // to 90 to the bottom side.
            rightPath.addArc(new RectF((right - bottom_right * 2), bottom2 - bottom_right * 2, right, bottom2), 0, 45);
            bottomPath.addArc(new RectF((right - bottom_right * 2), bottom2 - bottom_right * 2, right, bottom2), 45, 45);
            borderPath.arcTo(new RectF((right - bottom_right * 2), bottom2 - bottom_right * 2, right, bottom2), 0, 90);
        }

        final int bottom_left = element.getBorderWidth(21, currentElement, fontSize);
        bottomPath.lineTo(left + bottom_left, bottom2);
        borderPath.lineTo(left + bottom_left, bottom2);

        // This is the left side's straight edge, from below the top-left corner down to above the
        // bottom-left corner.
        leftPath.lineTo(left, bottom2 - bottom_left);

        if (top_left > 0) {
            leftPath.addArc(new RectF(left, top2, left + top_left * 2, top2 + top_left * 2), 180, 45);
        }

        if (bottom_left > 0) {
            // The bottom-left corner: 90 to 135 goes to the bottom side and 135 to 180 to the left
            // side.
            bottomPath.addArc(new RectF(left, bottom2 - bottom_left * 2, left + bottom_left * 2, bottom2), 90, 45);
            leftPath.addArc(new RectF(left, bottom2 - bottom_left * 2, left + bottom_left * 2, bottom2), 135, 45);
            borderPath.arcTo(new RectF(left, bottom2 - bottom_left * 2, left + bottom_left * 2, bottom2), 90, 90);
        }
        // The outline runs back up the left edge, and the last arc returns it to its start point.
        // A fill drawPath treats the open contour as closed.
        borderPath.lineTo(left, top2 + top_left);

        if (top_left > 0) {
            borderPath.arcTo(new RectF(left, top2, left + top_left * 2, top2 + top_left * 2), 180, 90);
        }

        //绘制圆角
        if (fillColor) {
            canvas.drawPath(borderPath, fillPaint);
        }

        //绘制背景图
        if (bgImage && bitmap != null && !bitmap.isRecycled()) {
            // The image rectangle is sized to the page, not clipped to the rounded outline. It is
            // then centred vertically. Example: pageHeight 800 and a computed bottom of 600 give
            // top 100 and bottom 700.
            Rect bitRect = BitmapRectCalculator.computeFitRect(bitmap, pageWidth, pageHeight, 0, pageHeight, ZLPaintContext.ScalingType.FILLSCREEN);
            bitRect.top = (pageHeight - bitRect.bottom) / 2;
            bitRect.bottom = bitRect.bottom + (pageHeight - bitRect.bottom) / 2;
            canvas.drawBitmap(bitmap, null, bitRect, fillPaint);
        }

        // The top stroke width comes from getMarginTop(). The side is skipped when that width is
        // zero or less, or when the style for property 18 is BS_NONE. The path effect is set on
        // every draw because the paint is reused.
        int topWidth = getMarginTop();
        if (topWidth > 0) {
            topPaint.setStrokeWidth(topWidth);
            byte macBorderStyle = element.getBorderStyle(18);
            if (macBorderStyle != BorderStyles.BS_NONE) {

                if (macBorderStyle == BorderStyles.BS_DASHED) {
                    topPaint.setPathEffect(dashEffect);
                } else {
                    topPaint.setPathEffect(null);
                }
                int colorInt = ColorUtils.toArgb(new ColorValue(ColorUtils.parseColor(topStyle.color)));
                topPaint.setColor(colorInt);
                canvas.drawPath(topPath, topPaint);
            }
        }

        // The right side follows the top's rules, using getMarginRight(), style property 19 and
        // borders[1].color.
        int rightWidth = getMarginRight();
        if (rightWidth > 0) {
            rightPaint.setStrokeWidth(rightWidth);
            byte macBorderStyle = element.getBorderStyle(19);
            if (macBorderStyle != BorderStyles.BS_NONE) {

                if (macBorderStyle == BorderStyles.BS_DASHED) {
                    rightPaint.setPathEffect(dashEffect);
                } else {
                    rightPaint.setPathEffect(null);
                }
                int colorInt = ColorUtils.toArgb(new ColorValue(ColorUtils.parseColor(rightStyle.color)));
                rightPaint.setColor(colorInt);
                canvas.drawPath(rightPath, rightPaint);
            }
        }


        // The bottom side uses getMarginBottom(), style property 20 and borders[2].color.
        int bottomWidth = getMarginBottom();
        if (bottomWidth > 0) {
            bottomPaint.setStrokeWidth(bottomWidth);
            byte macBorderStyle = element.getBorderStyle(20);
            if (macBorderStyle != BorderStyles.BS_NONE) {

                if (macBorderStyle == BorderStyles.BS_DASHED) {
                    bottomPaint.setPathEffect(dashEffect);
                } else {
                    bottomPaint.setPathEffect(null);
                }
                int colorInt = ColorUtils.toArgb(new ColorValue(ColorUtils.parseColor(bottomStyle.color)));
                bottomPaint.setColor(colorInt);
                canvas.drawPath(bottomPath, bottomPaint);
            }
        }

        // This only logs. It has no effect on what is drawn.
        if (element.hasProperty(21)) {
            Log.e("dev", " paint isFeatureSupported->BORDER_LEFT");
        }

        // The left side uses getMarginLeft(), style property 21 and borders[3].color.
        int leftWidth = getMarginLeft();
        if (leftWidth > 0) {
            leftPaint.setStrokeWidth(leftWidth);
            byte macBorderStyle = element.getBorderStyle(21);
            if (macBorderStyle != BorderStyles.BS_NONE) {

                if (macBorderStyle == BorderStyles.BS_DASHED) {
                    leftPaint.setPathEffect(dashEffect);
                } else {
                    leftPaint.setPathEffect(null);
                }

                int colorInt = ColorUtils.toArgb(new ColorValue(ColorUtils.parseColor(leftStyle.color)));
                leftPaint.setColor(colorInt);
                canvas.drawPath(leftPath, leftPaint);
            }
        }

        // The bounds are restored after drawing so that layout keeps reading the unscrolled,
        // unclamped values.
        bounds.top = startTop;
        bounds.bottom = startBottom;
        bounds.left = startLeft;
        bounds.right = startRight;
    }

    public int getLayoutMode() {
        return element.layoutMode;
    }

    @Override
    public boolean hasBackground() {
        // True when this mark has property 22 or the parent reports a background.
        return element.hasProperty(22) || parent.hasBackground();
    }

    public TextMark getElement() {
        return element;
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        // A feature counts as supported exactly when the mark carries the property with that
        // number.
        return element.hasProperty(feature);
    }

    public boolean hasFixedLayout() {
        // Only a fixed-layout value of exactly 1 counts.
        return element.getFixedLayout() == 1;
    }

    /**
     * A block with a fixed layout keeps the width its mark gives (feature 11).
     */
    @Override
    public int getFixedWidth() {
        // Zero means no fixed width. The value is resolved using this style's fontSize field as
        // its base.
        if (!hasFixedLayout() || !element.hasProperty(11) || currentElement == null) {
            return 0;
        }
        return element.resolveValue(11, currentElement, fontSize);
    }

    /**
     * A block that clears floats gets the space above it only once it is below them.
     */
    public boolean isDeferredIndent() {
        return element.getBreakMode() != 0;
    }

    /**
     * Identifies the block's mark, the same across layout passes; never 0.
     */
    public int getNodeId() {
        // An identity hash can be 0, so it is mapped to 1, which keeps 0 free for callers.
        int id = System.identityHashCode(element);
        return id != 0 ? id : 1;
    }

    @Override
    public float getLeftBound() {
        // Marks of kind 53 report zero left and right bounds instead of the inherited ones.
        if (element.getKind() == 53) {
            return 0;
        }
        return super.getLeftBound();
    }

    @Override
    public float getRightBound() {
        if (element.getKind() == 53) {
            return 0;
        }
        return super.getRightBound();
    }

    @Override
    protected int computeRightOffset(TextElement textElement, int rootWidth) {
        // A WordMark ignores its own metrics while metricsFeature is disabled. Several methods
        // below repeat this check.
        if (element instanceof WordMark && !StyleFeatures.metricsFeature.isEnabled()) {
            return parent.getRightOffset(textElement);
        }
        // Property 4 is taken as an absolute value, not added to the border parent's offset.
        if (!element.hasProperty(4)) {
            return parent.getRightOffset(textElement);
        }
        return element.resolveValue(4, textElement, rootWidth);
    }

    @Override
    public String computeStyleName() {
        // Property 13 supplies the font family. Without it, the parent's style name is kept.
        if (element.hasProperty(13)) {
            return element.getFontFamily();
        }
        return parent.getStyleName();
    }


    @Override
    protected int computeFontSize(TextElement textElement) {
        // When fontSizeFeature is disabled, a WordMark inherits the parent's size unchanged.
        if (element instanceof WordMark && !StyleFeatures.fontSizeFeature.isEnabled()) {
            return parent.getFontSize(textElement);
        }
        // The base size comes from the border parent, not the direct parent.
        int fontSize = getBorderParent().getFontSize(textElement);
        if (element.hasProperty(14)) {
            // Flag 32 keeps the base and wins over the others. The next two scale by 120/100 and
            // 100/120 with integer truncation. Example: base 16 becomes 19 or 13.
            ZLBoolean3 fontAdd = element.getTriState((byte) 32);
            if (fontAdd == ZLBoolean3.B3_TRUE) {
                return fontSize;
            }
            if (element.getTriState((byte) -128) == ZLBoolean3.B3_TRUE) {
                return fontSize * 120 / 100;
            }
            if (element.getTriState((byte) 64) == ZLBoolean3.B3_TRUE) {
                return fontSize * 100 / 120;
            }
        }

        // Property 9 resolves against the border parent's size. Without it, the direct parent's
        // size is used.
        if (element.hasProperty(9)) {
            return element.resolveValue(9, textElement, fontSize);
        }
        return parent.getFontSize(textElement);
    }

    @Override
    protected int computeLineSpacing(TextElement textElement, int valueBase) {
        // The mark's offset from property 21 is added to the border parent's line spacing rather
        // than replacing it.
        if (!element.hasProperty(21)) {
            return parent.getLineSpacing(textElement);
        }
        return getBorderParent().getLineSpacing(textElement)
                + element.resolveOffset(21, textElement, valueBase);
    }

    @Override
    public int computeFirstLineIndent(TextElement textElement, int valueBase) {
        if (element instanceof WordMark && !StyleFeatures.metricsFeature.isEnabled()) {
            return parent.getFirstLineIndent(textElement);
        }
        if (!element.hasProperty(2)) {
            return parent.getFirstLineIndent(textElement);
        }
        // The first-line indent is additive: the border parent's indent plus the mark's property
        // 2.
        return getBorderParent().getFirstLineIndent(textElement)
                + element.resolveValue(2, textElement, valueBase);
    }

    @Override
    public int computeAlignment(TextElement textElement, int valueBase) {
        if (element instanceof WordMark && !StyleFeatures.metricsFeature.isEnabled()) {
            return parent.getAlignment(textElement);
        }
        if (!element.hasProperty(0)) {
            return parent.getAlignment(textElement);
        }
        // The alignment value is numeric and additive, built on the border parent's value.
        return getBorderParent().getAlignment(textElement) + element.resolveValue(0, textElement, valueBase);
    }

    @Override
    protected float computeFontScale() {
        // The font scale is never set per mark and is always inherited.
        return parent.getFontScale();
    }

    @Override
    protected int computeWordSpacing(TextElement textElement, int valueBase) {
        // Word spacing adds the offset from property 19 to the border parent's spacing.
        if (!element.hasProperty(19)) {
            return parent.getWordSpacing(textElement);
        }
        return getBorderParent().getWordSpacing(textElement)
                + element.resolveOffset(19, textElement, valueBase);
    }

    @Override
    public byte getTextAlign2() {
        if (element instanceof WordMark && !StyleFeatures.alignFeature.isEnabled()) {
            return parent.getTextAlign2();
        }
        // Property 12 gives this mark's alignment type. Otherwise the parent's alignment is kept.
        if (element.hasProperty(12)) {
            return element.getAlignmentType();
        } else {
            return parent.getTextAlign2();
        }
    }

    @Override
    public int computeTextIndent(TextElement textElement, int valueBase) {
        if (element instanceof WordMark && !StyleFeatures.metricsFeature.isEnabled()) {
            return parent.getTextIndent(textElement);
        }
        // The text indent adds property 3 to the border parent's indent.
        if (!element.hasProperty(3)) {
            return parent.getTextIndent(textElement);
        }
        return getBorderParent().getTextIndent(textElement)
                + element.resolveValue(3, textElement, valueBase);
    }

    @Override
    public int computeVerticalAlign(TextElement textElement, int valueBase) {
        if (element instanceof WordMark && !StyleFeatures.metricsFeature.isEnabled()) {
            return parent.getVerticalAlign(textElement);
        }
        // The vertical alignment adds property 1 to the border parent's value.
        if (!element.hasProperty(1)) {
            return parent.getVerticalAlign(textElement);
        } else {
            return getBorderParent().getVerticalAlign(textElement) + element.resolveValue(1, textElement, valueBase);
        }
    }

    @Override
    public final int getTotalTopSpace() {
        // A nonzero display mode sums only this node's left border, margin and padding. Mode 0
        // also adds the border parent's three left values. Example: parent 2+4+6 and own 1+2+3
        // give 18, against 6 otherwise.
        if (element.getDisplayMode() != 0) {
            return getBorderLeft() + getMarginLeft() + getPaddingLeft();
        } else {
            return getBorderParent().getBorderLeft() + getBorderParent().getMarginLeft() + getBorderParent().getPaddingLeft() + getBorderLeft() + getMarginLeft() + getPaddingLeft();
        }
    }

    @Override
    public final int getTotalBottomSpace() {
        // This mirrors getTotalTopSpace using the right-hand values.
        if (element.getDisplayMode() != 0) {
            return getBorderRight() + getMarginRight() + getPaddingRight();
        } else {
            return getBorderParent().getBorderRight() + getBorderParent().getMarginRight() + getBorderParent().getPaddingRight() + getBorderRight() + getMarginRight() + getPaddingRight();
        }
    }

    @Override
    public int computeMarginBottom(TextElement textElement, int valueBase) {
        // Margins are never inherited: each is 0 unless the mark has its property. The margin
        // properties 18 to 21 are the same numbers read above as corner radii and border styles.
        if (element.hasProperty(20)) {
            return element.resolveOffset(20, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public ColorValue getColor() {
        // A colour string that fails to parse falls back to the parent's colour instead of
        // throwing.
        if (element.hasProperty(15)) {
            try {
                return new ColorValue(ColorUtils.parseColor(element.getColor()));
            } catch (Exception e) {
                return parent.getColor();
            }
        } else {
            return parent.getColor();
        }
    }

    @Override
    public int computeMarginLeft(TextElement textElement, int valueBase) {
        if (element.hasProperty(21)) {
            return element.resolveOffset(21, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computeMarginRightValue(TextElement textElement, int valueBase) {
        if (element.hasProperty(19)) {
            return element.resolveOffset(19, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computeMarginTop(TextElement textElement, int valueBase) {
        if (element.hasProperty(18)) {
            int value = element.resolveOffset(18, textElement, valueBase);
            return value;
        }
        return 0;
    }

    @Override
    public int computeBorderBottom(TextElement textElement, int valueBase) {
        // Borders, like margins, default to 0 rather than inheriting. Bottom, left, right and top
        // read properties 6, 2, 3 and 5.
        if (element.hasProperty(6)) {
            return element.resolveValue(6, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computeBorderLeft(TextElement textElement, int valueBase) {
        if (element.hasProperty(2)) {
            return element.resolveValue(2, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computeBorderRight(TextElement textElement, int valueBase) {
        if (element.hasProperty(3)) {
            return element.resolveValue(3, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computeBorderTop(TextElement textElement, int valueBase) {
        if (element.hasProperty(5)) {
            return element.resolveValue(5, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computePaddingBottom(TextElement textElement, int valueBase) {
        // Padding reads properties 8, 0, 1 and 7 for bottom, left, right and top, and defaults to
        // 0.
        if (element.hasProperty(8)) {
            return element.resolveValue(8, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computePaddingLeft(TextElement textElement, int valueBase) {
        if (element.hasProperty(0)) {
            return element.resolveValue(0, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computePaddingRight(TextElement textElement, int valueBase) {
        if (element.hasProperty(1)) {
            return element.resolveValue(1, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computePaddingTop(TextElement textElement, int valueBase) {
        if (element.hasProperty(7)) {
            return element.resolveValue(7, textElement, valueBase);
        }
        return 0;
    }

    @Override
    public int computeWhiteSpace(TextElement textElement, int valueBase) {
        int kind = element.getKind();
        // A kind 54 mark in display mode 0 always gets 0.
        if (kind == 54 && element.getDisplayMode() == 0) {
            return 0;
        }
        if (element.hasProperty(11)) {
            // resolve against the parent's alignment, then restore the element's own
            int parentTextAlign = getBorderParent().getTextAlign();
            int textAlign = textElement.fontSize;
            if (parentTextAlign != 0) {
                textElement.fontSize = parentTextAlign;
            }
            int i = element.resolveValue(11, textElement, valueBase);
            textElement.fontSize = textAlign;
            return i;
        } else if (kind == 53 && element.getDisplayMode() != 0) {
            Logger2.error("style", "textKind : " + kind);
            return 0;
        }

        return getBorderParent().getTextAlign();
    }

    @Override
    public CssStyle computeCssStyle(TextElement textElement, int valueBase) {
        if (element.hasProperty(25)) {
            // The mark's own CssStyle object is updated in place: three lengths are resolved and
            // the colour is parsed on each call. The result is null when property 25 is missing or
            // the mark has no style.
            CssStyle markCssStyle = element.getCssStyle();
            if (markCssStyle != null) {
                markCssStyle.resolvedA = TextMark.resolveLength(new TextMark.Length(markCssStyle.valueA, markCssStyle.unitA), textElement, valueBase, 9);
                markCssStyle.resolvedB = TextMark.resolveLength(new TextMark.Length(markCssStyle.valueB, markCssStyle.unitB), textElement, valueBase, 9);
                markCssStyle.resolvedC = TextMark.resolveLength(new TextMark.Length(markCssStyle.valueC, markCssStyle.unitC), textElement, valueBase, 9);
                markCssStyle.colorValue = ColorUtils.toArgb(new ColorValue(ColorUtils.parseColor(markCssStyle.colorString)));
            }
            return markCssStyle;
        }
        return null;
    }

    @Override
    protected int computeContentHeight(TextElement textElement, int valueBase) {
        // Property 10 gives the height directly. With property 16, align mode 0 resolves
        // Length(-50, unit 2), mode 1 resolves Length(50, unit 2), and any other mode inherits.
        if (element.hasProperty(10)) {
            return element.resolveValue(10, textElement, valueBase);
        }
        if (element.hasProperty(16)) {
            switch (element.getAlignMode()) {
                default:
                    return parent.getContentHeight(textElement);
                case 0:
                    return TextMark.resolveLength(
                            new TextMark.Length((short) -50, (byte) 2),
                            textElement,
                            valueBase,
                            10
                    );
                case 1:
                    return TextMark.resolveLength(
                            new TextMark.Length((short) 50, (byte) 2),
                            textElement,
                            valueBase,
                            10
                    );
            }
        }
        return parent.getContentHeight(textElement);
    }

    @Override
    protected boolean computeFloat() {
        // Tri-state flag 1 sets float, and tri-state flag 2 in computeBlock sets block. An
        // undecided flag inherits the parent's value.
        switch (element.getTriState((byte) 1)) {
            case B3_TRUE:
                return true;
            case B3_FALSE:
                return false;
        }
        return parent.isFloat();
    }

    @Override
    protected boolean computeBlock() {
        switch (element.getTriState((byte) 2)) {
            case B3_TRUE:
                return true;
            case B3_FALSE:
                return false;
        }
        return parent.isBlock();
    }
}
