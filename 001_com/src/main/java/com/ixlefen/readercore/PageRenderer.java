/*
 * Paints one laid-out reader page onto an Android Canvas. draw takes the area lists from the book
 * view that ReaderCore holds and passes them, with pageData, to drawPage. drawPage paints the
 * style-node backgrounds and then each LineBox in turn: an optional title block, clipping, an
 * offscreen layer for pictures, the text via drawTextLines, and a left bar in vertical mode.
 * drawTextLines pairs each line's elements with their LineItem areas, positions them and calls
 * drawWordElement and drawText, which splits a run around a highlight. setPageStyle sets the
 * current style and clears the cached margins, which getTopMargin and getBottomMargin then
 * recompute lazily. Marks and text ranges are also kept per chapter.
 */
package com.ixlefen.readercore;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.kernel.PageExtras;
import com.ixlefen.readercore.epubengine.kernel.PageIndex;
import com.ixlefen.readercore.epubengine.kernel.PageOffset;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;
import com.ixlefen.readercore.epubengine.model.PageAnchor;
import com.ixlefen.readercore.epubengine.model.RangeSpan;
import com.ixlefen.readercore.epubengine.model.TextRange;
import com.ixlefen.readercore.plugin.mark.HighlightRenderer;
import com.ixlefen.readercore.plugin.theme.PunctuationStyle;

import format.epub.common.text.model.TextElement;
import format.epub.common.utils.ColorValue;
import format.epub.paint.EpubPaintContext;
import format.epub.paint.ZLPaintContext;
import format.epub.view.PageNode;
import format.epub.view.ElementBase;
import format.epub.view.ElementList;
import format.epub.view.LineBox;
import format.epub.view.LineItem;
import format.epub.view.MarkerElement;
import format.epub.view.StyleData;
import format.epub.view.StyleNode;
import format.epub.view.TextData;
import format.epub.view.ZLRectNoteArrayList;
import format.epub.view.ZLTextElementAreaArrayList;
import format.epub.view.style.ElementStyle;
import format.epub.view.style.StyleContainer;
import format.epub.view.style.StyleManager;

import app.App;
import app.log2.Logger2;
import app.display.DensityUtils;
import app.display.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PageRenderer extends HighlightRenderer {
    /**
     * Static, so every renderer shares one model; getTextModel builds it on first use and never
     * rebuilds it.
     */
    private static TextElement textModel;
    /**
     * A one-character buffer that drawTextLines draws again and again to fill the width of a space
     * area.
     */
    private static final char[] spaceChars = new char[] { ' ' };

    /**
     * The style currently in force for drawing; drawTextLines replaces it whenever a line item has
     * its own style, and drawWordElement and the margin getters read it.
     */
    private StyleNode pageStyle;
    PageLayout pageData;
    /**
     * Refilled from page.getPageList() at the start of each drawPage call; the debug tint uses a
     * line box's position in this list.
     */
    public List<LineBox> pages = new ArrayList<>();
    protected ZLPaintContext paintContext; // 上下文
    private Paint highlightPaint;
    private Paint linePaint;
    /**
     * -1 means "not yet computed"; setPageStyle resets both to -1 whenever the style object
     * changes.
     */
    private float topMargin = -1, bottomMargin = -1;
    /**
     * Scratch buffer for hyphenated word ends; drawWordElement replaces it with a larger array
     * when a run plus the hyphen does not fit, and keeps the larger one.
     */
    private char[] charBuffer = new char[20];
    /**
     * When true, drawPage tints each line box and the page's scrolled band with cycling
     * translucent colours.
     */
    private boolean debugMode = false;
    /** The paragraph tip marks and the text ranges of each chapter, by chapter id. */
    private final Map<Long, List<PageAnchor>> marksByChapter = new HashMap<>();
    /**
     * Keyed by the same chapter ids as marksByChapter; both clearMarks overloads empty the two
     * maps together.
     */
    private final Map<Long, List<TextRange>> rangesByChapter = new HashMap<>();

    /**
     * Sizes the paint context from the content width and height and the side insets; linePaint
     * fills the title block that drawBlockBackground draws.
     */
    public PageRenderer(boolean isTextureRender, int width, int height) {
        AppMethodBeat.i(59031);
        paintContext = new EpubPaintContext(getContentWidth(), getContentHeight(), 0, width, height, getLeftInset(), getRightInset());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(1));
        linePaint.setColor(ReaderSettingsHolder.getInstance().getShadowColor());
        AppMethodBeat.o(59031);
    }

    /**
     * Does nothing when there is no ReaderCore instance or no book view; otherwise it pushes
     * PageIndex.current to the view.
     */
    public static void notifyCurrentPage() {
        AppMethodBeat.i(59040);
        if (ReaderCore.getInstance() == null) {
            AppMethodBeat.o(59040);
            return;
        }
        BookView pageContainView = ReaderCore.getInstance().getBookView();

        if (pageContainView != null) {
            pageContainView.setCurrentIndex(PageIndex.current);
        }
        AppMethodBeat.o(59040);
    }

    /**
     * Top edge of the next left-bar segment, carried across consecutive bar lines so their
     * segments join without gaps; -1 starts a new run.
     */
    float barTop = -1;

    /**
     * 画左侧竖线
     */
    private void drawLeftBar(Canvas canvas, LineBox line) {
        AppMethodBeat.i(59053);
        // Only lines flagged leftBar draw; a line without the flag ends the run by resetting
        // barTop.
        if (line.leftBar) {
            if (line.getItems().size() > 0) {
                Paint mBarRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBarRectPaint.setStyle(Paint.Style.FILL);

                float barRight = 0;

                LineItem lineItem = line.getItems().get(0);

                // The first line of a run starts the bar half of that line's trailing space above
                // its first item, so the bar covers the gap above the text.
                if (barTop == -1) {
                    barTop = lineItem.top - line.trailingSpace / 2.0F;
                }
                float barBottom = lineItem.bottom;

                int color = ReaderSettingsHolder.getInstance().getSubTextColor();

                // 绘制背景
                mBarRectPaint.setColor(0x19ffffff & color);
                // ANDing with 0x19ffffff keeps the RGB of the sub-text colour and limits alpha to
                // the bits of 0x19; for an opaque colour this gives alpha 0x19, a faint wash
                // across the full content width.
                canvas.drawRect((float) getLeftInset(), barTop, barRight + getLeftInset() + getContentWidth(), barBottom, mBarRectPaint);

                // The solid bar is 3dp wide from the left inset, drawn over the wash.
                barRight += DensityUtils.dpToPx(3);
                //绘制长竖线
                mBarRectPaint.setColor(color);
                canvas.drawRect((float) getLeftInset(), barTop, barRight + getLeftInset(), barBottom, mBarRectPaint);
                // The next bar line starts exactly where this one ends.
                barTop = barBottom;
            }
        } else {
            barTop = -1;
        }
        AppMethodBeat.o(59053);
    }

    /**
     * 画段落背景色
     */
    private void drawParagraphBackground(Canvas canvas, LineBox line, int index) {
        AppMethodBeat.i(59059);
        // Debug only: returns early for a null or empty line, because the first and last items set
        // the rectangle.
        if(line == null || line.getItems() == null || line.getItems().size() == 0) {
            AppMethodBeat.o(59059);
            return;
        }
        LineItem firstPara = line.getItems().get(0);
        LineItem lastpara = line.getItems().get(line.getItems().size() - 1);

        Paint p = new Paint();
        p.setAlpha(100);

        // Cycles red, green and blue by line position; for example, index 4 gives 4 % 3 = 1, which
        // is green.
        int index2 = index % 3;
        int[] colors = new int[] {0x30ff0000, 0x3000ff00, 0x300000ff};
        int color = colors[index2];
        p.setColor(color);
        RectF rectF = new RectF(firstPara.left, firstPara.top, lastpara.right, lastpara.bottom);
        canvas.drawRect(rectF, p);
        AppMethodBeat.o(59059);
    }

    /**
     * Debug tint of the band between offsetY - offsetX and offsetY across the screen width; for
     * example, offsetY 900 and offsetX 300 tint y 600 to 900, with the colour picked by index % 3.
     */
    private void drawLineBackground(Canvas canvas, PageLayout containView, int index) {
        AppMethodBeat.i(59058);
        float starty = containView.getOffsetY() - containView.getOffsetX();
        float endy = containView.getOffsetY();

        Paint p = new Paint();
        p.setAlpha(100);
        int[] colors = new int[] {0x30ff0000, 0x3000ff00, 0x300000ff};
        int index2 = index % 3;
        int color = colors[index2];
        p.setColor(color);
        Rect rect = new Rect(0, (int) starty, ScreenUtils.getScreenWidth(), (int) endy);
        canvas.drawRect(rect, p);
        AppMethodBeat.o(59058);
    }

    /**
     * Draws one run of chars, splitting it into plain, highlighted and plain parts.
     * highlight.start counts from the element start, and emptyCharCount is where this run begins
     * in the element, so subtracting it gives a run-relative start. Example: start 5, length 4,
     * emptyCharCount 3, run length 6 gives start 2; chars 0-1 are drawn plain, chars 2-5 get a
     * fill and text, and nothing is left over.
     */
    private final void drawText(float x, float y, char[] data, int offset, int length, TextData.Highlight hightllight, int emptyCharCount, Canvas canvas) {
        AppMethodBeat.i(59063);
        ZLPaintContext paint = paintContext;
        if (hightllight == null) {
            paint.drawText(x, y, data, offset, length, canvas);
        } else {
            if (length > 0) {
                //处理脏数据
                int hightlightStart = hightllight.start - emptyCharCount;
                int hightlightLength = hightllight.length;
                // A highlight that began before this run is trimmed to its visible part; for
                // example, start 1 with emptyCharCount 3 gives -2, so the length shrinks by 2 and
                // the start becomes 0.
                if (hightlightStart < 0) {
                    hightlightLength += hightlightStart;
                    hightlightStart = 0;
                }

                if (hightlightLength > 0) {

                    // A highlight past the end of the run still draws the whole run plain here,
                    // since the boundary is clamped to length.
                    if (hightlightStart > 0) {
                        int beforeBoundary = Math.min(hightlightStart, length);
                        paint.drawText(x, y, data, offset, beforeBoundary, canvas);

                        // 获取下个文字的起始位置
                        x += paint.measureChars(data, offset, beforeBoundary);
                    }

                    if (hightlightStart < length) {
                        paint.setBackgroundColor(getEmptyColor(), 0xFF);
                        //高亮边界
                        int hightlightEnd = Math.min(hightlightStart + hightlightLength, length);
                        int hightlightLengthWithEmptyChar = hightlightEnd - hightlightStart;
                        float right = paint.measureChars(data, offset + hightlightStart, hightlightLengthWithEmptyChar) + x;
                        // The fill runs from the baseline minus the text height down to the
                        // baseline plus the descent, and ends one pixel short of the measured
                        // right edge.
                        paint.fillRect(x, y - paint.getTextHeight(), right - 1, y + paint.getDescent(), canvas);
                        paint.drawText(x, y, data, offset + hightlightStart, hightlightLengthWithEmptyChar, canvas);
                        x = right;
                    }
                    // Drops the consumed prefix (the plain part plus the highlight, clamped to the
                    // run) so the tail below draws only what is left.
                    int drawnEnd = Math.min(hightlightStart + hightlightLength, length);
                    offset += drawnEnd;
                    length -= drawnEnd;
                }
                // consume is called once for each non-empty run, whether or not any of the
                // highlight fell inside it.
                hightllight.consume();
            }
            // Draws the trailing plain part, or the whole run when the highlight length was zero
            // or negative.
            if (length > 0) {
                paint.drawText(x, y, data, offset, length, canvas);
            }
        }
        AppMethodBeat.o(59063);
    }

    private void drawBlockBackground(Canvas canvas, LineBox line) {
        AppMethodBeat.i(59056);
        List<LineItem> lineItems = line.getItems();
        // Fills from the first item's left to the last item's right; the bottom is raised by the
        // text paint's descent, or by 0 when no ReaderCore exists.
        if (lineItems != null && lineItems.size() > 0) {
            float lineX = lineItems.get(0).left;
            float lineR = lineItems.get(lineItems.size() - 1).right;


            canvas.drawRect(lineX, lineItems.get(0).top, lineR,
                    lineItems.get(0).bottom - (ReaderCore.getInstance() != null ? ReaderCore.getInstance().textPaint.descent() : 0), linePaint);
        }
        AppMethodBeat.o(59056);
    }

    /**
     * Walks the line's elements from startElement up to endElement, pairing each with the next
     * LineItem. An element whose area does not match is skipped without using an area. startChar
     * applies only to the first element. A leftover area after the loop is the split last element,
     * drawn up to endChar.
     */
    private void drawTextLines(PageLayout pagePart, LineBox page,
                               float offset, Canvas canvas, ZLTextElementAreaArrayList areas) {
        AppMethodBeat.i(59061);
        List<LineItem> array = page.getItems();
        int count = array.size();
        if (count == 0) {
            Log.i("OOM", "drawTextLine page.TextElementMap.size() == 0");
            AppMethodBeat.o(59061);
            return;
        }
        ElementList words = page.elements;
        ZLPaintContext context = paintContext;
        int lineTo = page.endElement;
        int offsetInLastElementTo = page.startChar;
        int index = 0;
        int elementIndex = page.startElement;
        float x, top, descent, ascent;
        while (elementIndex != lineTo && index < count) {
            ElementBase element = words.getElement(elementIndex);
            LineItem textElementArea = array.get(index);
            // Areas keep their layout-time baseTop and baseBottom; the page's vertical offset is
            // added again on each draw, so repeated draws do not drift.
            textElementArea.top = textElementArea.baseTop + offset;
            textElementArea.bottom = textElementArea.baseBottom + offset;

            // Lines that mix pictures and text, and floating lines, keep their dirty flag; all
            // others are marked clean.
            if (!(page.hasMarker && page.hasText) && page.floatType == 0) {
                textElementArea.setDirty(false);
            }
            // Every visited area is collected, including ones whose element did not match, and
            // drawPage later hands this list to the highlight collector.
            if (areas != null) {
                areas.add(textElementArea);
            }
            if (element == textElementArea.element) {
                ++index;

                if (textElementArea.hasStyle) {
                    setPageStyle(textElementArea.styleNode);
                }

                x = textElementArea.left;
                ascent = getElementAscent(element);
                descent = getElementDescent(element);
                // Default baseline: up from the area bottom by two descents, the style's line
                // spacing and the line's bottom padding.
                top = textElementArea.bottom - 2 * descent - getPageStyle().getLineSpacing(getTextModel()) - page.bottomPadding;
                if (element instanceof TextData) {

                    // Text whose height (getTopMargin) reaches the line height minus the indent is
                    // placed from the area top; shorter text is placed from the bottom minus the
                    // trailing space and bottom margin. For example, font scale 100, text height
                    // 40 and spacing 10 give 50, against a line height of 60 with indent 0.
                    if (getElementHeight(element) >= page.lineHeight - page.textIndent) {
                        top = textElementArea.top - ascent;
                        // Only an exact density of 4.00 takes the taller bottom.
                        if (ScreenUtils.getDensity() == 4.00f) {
                            // 密度为 4 时多留一份 descent
                            textElementArea.bottom = top + descent * 3;
                        } else {
                            textElementArea.bottom = top + 2 * descent;
                        }
                    } else {
                        textElementArea.top = textElementArea.bottom - page.trailingSpace - getBottomMargin();
                        top = textElementArea.top - ascent;
                        textElementArea.bottom = top + 2 * descent;
                    }

                    // The first element starts at startChar and runs to its end (toEnd -1); later
                    // elements start at 0.
                    drawWordElement(x, top, (TextData) element, offsetInLastElementTo, -1, false, canvas);
                } else if (element instanceof MarkerElement) {

                    MarkerElement picture = (MarkerElement) element;

                    // Full-screen pictures use the unshifted base coordinates minus the layout's
                    // line spacing, so the page offset does not move them.
                    if (picture.fullScreen) {
                        // 全屏图片
                        textElementArea.top = textElementArea.baseTop - pagePart.getLineSpacing();
                        top = textElementArea.baseBottom - pagePart.getLineSpacing();
                        textElementArea.bottom = top;
                    } else if (picture.isCrossPage()) {
                        // 跨页图片
                        top = textElementArea.bottom;
                    } else if (picture.standalone) { // 非图文混排情况
                        // Standalone pictures shift the default baseline down by two descents.
                        top += 2 * descent;
                    } else if (page.hasMarker && page.hasText) {
                        // In mixed lines a short picture sits on the text baseline, while a
                        // picture as tall as the line aligns to its bottom; both are lifted by the
                        // picture's own baseline offset.
                        if (getElementHeight(element) < page.lineHeight) {
                            // 图文混排
                            top = textElementArea.top - ascent + descent - picture.getBaselineOffset();
                        } else {
                            // 单行充满的情况
                            top = textElementArea.bottom - page.bottomPadding - picture.getBaselineOffset();
                        }
                    } else {
                        top = textElementArea.bottom - page.bottomPadding;
                    }

                    if (picture.fullScreen) {
                        context.fillBackground(new ColorValue(-16777216), canvas);
                    }
                    // Scaling follows getImageScaling, the same choice getElementHeight uses, so
                    // drawn and measured sizes agree.
                    context.drawImage(x, top, picture, getTextModel(), getImageScaling(picture), canvas);
                } else if (element == ElementBase.SPACE) {
                    float spaceLength = context.getSpaceWidth();
                    top = textElementArea.top - ascent;
                    // The counter is cast to int each step, so fractional space widths round down.
                    // Example: width 30 and space 7.5 give counters 0, 7, 14, 21 and 28, which is
                    // five glyphs.
                    for (int spaceCounter = 0; spaceCounter < textElementArea.right - textElementArea.left; spaceCounter = (int) (spaceCounter + spaceLength)) {
                        context.drawText(x + spaceCounter, top, spaceChars, 0, 1, canvas);
                    }
                }

                // Clickable pictures get a hit box 10dp larger on every side than the drawn box;
                // other areas hit exactly where they are drawn.
                if (element instanceof MarkerElement && ((MarkerElement) element).isClickable()) {
                    int fakePicSizeDiff = DensityUtils.dpToPx(10);
                    textElementArea.hitLeft = textElementArea.left - fakePicSizeDiff;
                    textElementArea.hitRight = textElementArea.right + fakePicSizeDiff;
                    textElementArea.hitTop = textElementArea.top - fakePicSizeDiff;
                    textElementArea.hitBottom = textElementArea.bottom + fakePicSizeDiff;
                } else {
                    textElementArea.hitLeft = textElementArea.left;
                    textElementArea.hitRight = textElementArea.right;
                    textElementArea.hitTop = textElementArea.top;
                    textElementArea.hitBottom = textElementArea.bottom;
                }
            }
            // The element index advances every pass, matched or not, and only the first element
            // uses startChar.
            ++elementIndex;
            offsetInLastElementTo = 0;
        }
        // Areas left over mean the line ends inside endElement, which is read as TextData here, so
        // that element must be text.
        if (index != count) {
            LineItem lastAreaTo = array.get(index);

            if (lastAreaTo.hasStyle) {
                setPageStyle(lastAreaTo.styleNode);
            }
            final int unwrapped = page.endChar;

            TextData data = (TextData) words.getElement(page.endElement);
            // 行尾元素的显示位置
            top = lastAreaTo.bottom - page.bottomPadding - context.getDescent() - (getPageStyle().getLineSpacing(getTextModel()));
            drawWordElement(lastAreaTo.left, top, data, 0,
                    unwrapped, lastAreaTo.hyphen, canvas);
        }
        AppMethodBeat.o(59061);
    }

    /**
     * 获取页面画布左间距
     */
    public static int getLeftInset() {
        // The left padding from settings; it is used for the paint context, the text model width,
        // clipping and the left bar.
        AppMethodBeat.i(59075);
        int left = ReaderSettingsHolder.getInstance().getLeftPadding();
        AppMethodBeat.o(59075);
        return left;
    }

    /**
     * 获取页面右间距
     */
    public static int getRightInset() {
        AppMethodBeat.i(59074);
        int right = ReaderSettingsHolder.getInstance().getRightPadding();
        AppMethodBeat.o(59074);
        return right;
    }

    public static ZLPaintContext.ScalingType getImageScaling(MarkerElement picData) {
        // Priority order: full screen; then caption, alt text or both dimensions set (SCALEWIDTH);
        // then non-standalone pictures (IntegerCoefficient); otherwise FitMaximum.
        AppMethodBeat.i(59065);
        ZLPaintContext.ScalingType coloredBubble = ZLPaintContext.ScalingType.FitMaximum;
        if (picData.fullScreen) {
            coloredBubble = ZLPaintContext.ScalingType.FULLSCREEN;
        } else if (picData.caption != null || picData.altText != null || (picData.hasWidth() && picData.hasHeight())) {
            coloredBubble = ZLPaintContext.ScalingType.SCALEWIDTH;
        } else if (!picData.standalone) { // 非图文混排情况
            coloredBubble = ZLPaintContext.ScalingType.IntegerCoefficient;
        }
        AppMethodBeat.o(59065);
        return coloredBubble;
    }

    /**
     * 获取书籍bg颜色
     */
    private ColorValue getBackgroundColor(StyleData style, boolean isTransparent) {
        AppMethodBeat.i(59071);

        // The theme is chosen by isNightMode. Style types 1 and 2 take the theme's secondary
        // colour. Other types take the primary, except that isTransparent forces the light theme's
        // primary.
        PunctuationStyle theme = PunctuationStyle.of("defaultLight");
        if (isNightMode()) {
            theme = PunctuationStyle.of("defaultDark");
        }
        ColorValue backgroundColor;
        switch (style.type) {
            case 1:
                backgroundColor = theme.secondary.toColor();
                break;
            case 2:
                backgroundColor = theme.secondary.toColor();
                break;
            default:
                if (isTransparent) {
                    backgroundColor = PunctuationStyle.of("defaultLight").primary.toColor();
                } else {
                    backgroundColor = theme.primary.toColor();
                }
                break;
        }
        AppMethodBeat.o(59071);
        return backgroundColor;
    }

    private final float getTopMargin() {
        AppMethodBeat.i(59069);
        // Computed lazily and cached until setPageStyle changes the style: font-scale percent
        // times text height over 100, plus line spacing. For example, scale 120 and text height 30
        // give 36, plus spacing 8 makes 44.
        if (topMargin == -1) {
            StyleNode style = pageStyle;
            topMargin = style.getFontScale() * paintContext.getTextHeight() / 100f + style.getLineSpacing(getTextModel());
        }
        float top = topMargin;
        AppMethodBeat.o(59069);
        return top;
    }

    private final float getBottomMargin() {
        AppMethodBeat.i(59070);
        // Same scheme as getTopMargin but based on the paint context's line height; text areas use
        // it to place the baseline.
        if (bottomMargin == -1) {
            StyleNode style = pageStyle;
            bottomMargin = style.getFontScale() * paintContext.getLineHeight() / 100f + style.getLineSpacing(getTextModel());
        }
        float bottom = bottomMargin;
        AppMethodBeat.o(59070);
        return bottom;
    }

    public static TextElement getTextModel() {
        AppMethodBeat.i(59073);
        // Built once from the display metrics and the padding at first call; later padding or
        // rotation changes do not reach it.
        if (textModel == null) {
            StyleContainer container = StyleManager.getInstance().getContainer();
            DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            textModel = new TextElement((int) (160 * dm.density),
                    width - getLeftInset() - getRightInset(), height, container.getDefaultBounds());


        }
        TextElement result = textModel;
        AppMethodBeat.o(59073);
        return result;
    }

    public void drawPage(Canvas canvas, PageLayout page, ZLTextElementAreaArrayList textElementAreas, ZLRectNoteArrayList noteAreas, PageExtras preAwardList, PageOffset savedInstance,
                         ArrayList<RangeSpan> selectionSpan,
                         int direction, long currentTime, int drawCount, boolean enableSpace, boolean isEpub, int isTitle, boolean isReceivedNotl) {
        AppMethodBeat.i(59048);
        // Nothing is drawn unless the layout reports isLayouting; the area list and pages are
        // cleared only after this check.
        if (page == null || !page.isLayouting()) {
            AppMethodBeat.o(59048);
            return;
        }
        textElementAreas.clear();
        pages.clear();
        pages.addAll(page.getPageList());

        Iterator<LineBox> it = pages.iterator();
        while (it.hasNext()) {
            LineBox part = it.next();
            if (part.isRendered()) {
                break;
            }
        }

        float offset;
        // When enableSpace is set, lines follow the layout's scroll offset; otherwise they start
        // below the header and the bar run restarts on each page.
        if (enableSpace) {
            offset = page.getOffsetY() - page.getOffsetX() + 0;
        } else {
            offset = getTopInset();
            barTop = -1;
        }

        ArrayList nodes = page.getStyleNodes();
        for (int i = 0; i < nodes.size(); i++) {
            PageNode item = (PageNode) nodes.get(i);
            // Each style node is the head of a chain; every node in it draws its own background
            // before any text, so text lands on top.
            do {
                ((ElementStyle) item.style).drawBackground(canvas, ReaderSettingsHolder.getInstance().getPaddingColor(), ReaderSettingsHolder.getInstance().getBackgroundColor(),
                        getTopInset(), getRightInset(), getBottomInset(), getLeftInset(), offset);
                item = item.next;
            } while (item != null);
        }

        for (LineBox page2 : pages) {
            canvas.save();
            int pic2 = -1;
            // The title block is drawn only for EPUB pages whose line starts in the paragraph
            // given by isTitle.
            if (isEpub && isTitle > -1 && isTitle == page2.getStartPosition().getParagraphIndex()) {
                drawBlockBackground(canvas, page2);
            }

            // Clipped lines are limited to the content column less the style's indents, then
            // shifted sideways by the saved page offset.
            if (page2.clipped) {
                canvas.clipRect(getLeftInset() + page2.styleNode.getLeftIndent(getTextModel()),
                        0,
                        ReaderSettingsHolder.getInstance().getPaddingColor() - getRightInset() - page2.styleNode.getRightOffset(getTextModel()),
                        ReaderSettingsHolder.getInstance().getBackgroundColor());
                canvas.translate(savedInstance.getIndex(), 0);
            }

            boolean hasPic = page2.hasMarker;
            Rect[] pictures = null;
            // Picture lines draw into an offscreen layer covering the canvas, so the SRC_IN
            // rectangles below tint only pixels drawn in that layer. Before API 21 the flags
            // overload is used; a failure is logged and the line still draws.
            if (hasPic) {
                try {
                    List<LineItem> lineAreas = page2.getItems();
                    if (lineAreas != null && !lineAreas.isEmpty()) {

                        float left = lineAreas.get(0).left;

                        float top = lineAreas.get(0).top;

                        float right = lineAreas.get(lineAreas.size() - 1).right;

                        float bottom = lineAreas.get(lineAreas.size() - 1).bottom;

                        int ver = Build.VERSION.SDK_INT;
                        if (ver < 21) {
                            pic2 = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                        } else {
                            pic2 = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
                        }
                        pictures = page2.getPictureRects();
                    }

                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }

            drawTextLines(page, page2, offset, canvas, textElementAreas);

            //图片
            if (hasPic) {
                if (pictures != null) {
                    // SRC_IN keeps the destination alpha, so each picture rect recolours only what
                    // the picture drew; restoreToCount then composites the layer.
                    if (highlightPaint == null) {
                        highlightPaint = new Paint();
                        highlightPaint.setStyle(Paint.Style.FILL);
                        highlightPaint.setColor(0xff5d78c9);
                        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    }
                    for (Rect picture : pictures) {
                        canvas.drawRect(picture, highlightPaint);
                    }
                }

                if (pic2 >= 0) {
                    canvas.restoreToCount(pic2);
                }

            }

            if (ReaderSettingsHolder.getInstance().isVertical()) {
                drawLeftBar(canvas, page2);
            }

            if (debugMode) {
                drawParagraphBackground(canvas, page2, pages.indexOf(page2));
            }
            // Balances the save at the top of the loop, so clips and translations do not leak into
            // the next line.
            canvas.restore();
        }
        if (debugMode) {
            drawLineBackground(canvas, page, drawCount);
        }

        // Note areas and selection spans are cleared on every draw, but refilled only when
        // isReceivedNotl is set. The collector reads the areas filled above, so it must run after
        // the line loop.
        noteAreas.clear();
        selectionSpan.clear();
        if (isReceivedNotl && ReaderCore.getInstance() != null) {
            HighlightRenderer recordPageData = ReaderCore.getInstance().getPageRenderer();

            recordPageData.clear();
            recordPageData.collect(currentTime, drawCount, textElementAreas, noteAreas, selectionSpan);

            ArrayList<Integer> breakPositions = new ArrayList<>();
            recordPageData.draw(currentTime, canvas, breakPositions);
            // The break positions the highlight pass reports are stored back on the layout.
            page.setBreakPositions(breakPositions);
        }

        AppMethodBeat.o(59048);
    }

    public void setMarks(long chapterId, List<PageAnchor> marks) {
        // Replaces any earlier list for the chapter with this list itself.
        marksByChapter.put(chapterId, marks);
    }

    public List<PageAnchor> getMarks(long chapterId) {
        // Returns null for a chapter with no marks set.
        return marksByChapter.get(chapterId);
    }

    public void setTextRanges(long chapterId, List<TextRange> ranges) {
        rangesByChapter.put(chapterId, ranges);
    }

    /** Drops one chapter's marks and text ranges; its paragraph tips set them again when they load. */
    public void clearMarks(long chapterId) {
        marksByChapter.remove(chapterId);
        rangesByChapter.remove(chapterId);
    }

    /** Drops the marks and text ranges of every chapter. */
    public void clearMarks() {
        marksByChapter.clear();
        rangesByChapter.clear();
    }

    public void setPageData(PageLayout pageData) {
        this.pageData = pageData;
    }

    /**
     * Margins reset only when the style object itself changes, but the font is always reapplied,
     * so paint metrics match the style before ascent and descent are read.
     */
    public void setPageStyle(StyleNode style) {
        AppMethodBeat.i(59064);

        if (pageStyle != style) {
            pageStyle = style;
            // 清空 margin值
            topMargin = -1;
            bottomMargin = -1;
        }

        // The font the layout measured this style with (LayoutContext applies it the same way).
        paintContext.applyFont(style.getStyleName(), style.getFontSize(getTextModel()), false, false, false, false,
                style.getCssStyle());
        AppMethodBeat.o(59064);
    }

    public void draw(Canvas canvas, long currentTime, int drawCount, boolean enableSpace, boolean isEpub, int isTitle, boolean isReceivedNotl) {
        AppMethodBeat.i(59038);
        // Does nothing without a canvas, a ReaderCore or a book view; after drawing, the time and
        // count go to the view.
        if (canvas == null) {
            AppMethodBeat.o(59038);
            return;
        }
        if (ReaderCore.getInstance() == null) {
            AppMethodBeat.o(59038);
            return;
        }

        BookView pageContainView = ReaderCore.getInstance().getBookView();
        if (pageContainView != null) {

            drawPage(canvas, pageData, pageContainView.getTextElementAreas(), pageContainView.getNoteAreas(), pageContainView.getPageExtras(),
                    pageContainView.getPageOffset(), pageContainView.getRangeSpans(), 0,
                    currentTime, drawCount, enableSpace, isEpub, isTitle, isReceivedNotl);
            pageContainView.setDrawTime(currentTime);
            pageContainView.setDrawCount(drawCount);
        }
        AppMethodBeat.o(59038);
    }

    /**
     * 绘制一个词
     *
     * @param y       x, y表示左下角坐标
     */
    final void drawWordElement(float start, float y, TextData element, int offset, int toEnd, boolean hyphen, Canvas canvas) {
        AppMethodBeat.i(59062);
        ZLPaintContext context = paintContext;
        if (getPageStyle().getColor() != null) {
            // A style colour wins; otherwise the colour comes from getBackgroundColor.
            context.setTextColor(getPageStyle().getColor());
        } else {
            StyleNode style = getPageStyle();
            // A block with its own background keeps the light theme's colour; other text follows the
            // current (day or night) theme.
            context.setTextColor(getBackgroundColor(style.styleData, style.hasBackground()));
        }
        if (offset == 0 && toEnd == -1) {
            drawText(start, y, element.data, element.offset, element.length, element.getMark(), 0, canvas);
        } else {
            int end = (toEnd == -1) ? (element.length - offset) : toEnd;
            if (!hyphen) {
                drawText(start, y, element.data, element.offset + offset, end, element.getMark(), offset, canvas);
            } else {
                // A hyphenated end is copied into charBuffer with '-' appended; for example, end 5
                // gives a 6-char run.
                char[] data = charBuffer;
                final int dataLength = end + 1;
                if (dataLength > data.length) {
                    data = new char[dataLength];
                    charBuffer = data;
                }
                System.arraycopy(element.data, element.offset + offset, data, 0, end);
                data[end] = '-';
                drawText(start, y, data, 0, dataLength, element.getMark(), offset, canvas);
            }
        }
        AppMethodBeat.o(59062);
    }

    final float getElementAscent(ElementBase element) {
        AppMethodBeat.i(59068);
        float result = 0;
        // Space areas get an ascent but no descent, so a space's baseline is placed from its top
        // only.
        if ((element instanceof TextData) || (element instanceof MarkerElement) || (element == ElementBase.SPACE)) {
            result = paintContext.getAscent();
        }
        AppMethodBeat.o(59068);
        return result;
    }

    final float getElementDescent(ElementBase element) {
        AppMethodBeat.i(59067);
        float result = 0;
        if ((element instanceof TextData) || (element instanceof MarkerElement)) {
            result = paintContext.getDescent();
        }
        AppMethodBeat.o(59067);
        return result;
    }

    /**
     * Text height is the cached top margin; picture height comes from the paint context with the
     * same scaling as drawing; other elements count as 0.
     */
    final float getElementHeight(ElementBase element) {
        AppMethodBeat.i(59066);
        float result;
        if (element instanceof TextData) {
            result = getTopMargin();
        } else if (element instanceof MarkerElement) {
            MarkerElement image = (MarkerElement) element;
            result = paintContext.getImageHeight(image, getTextModel(), getImageScaling(image));
        } else {
            result = 0;
        }
        AppMethodBeat.o(59066);
        return result;
    }

    public int getBottomInset() {
        AppMethodBeat.i(59077);
        int bottom = ReaderSettingsHolder.getInstance().getFooterHeight();
        AppMethodBeat.o(59077);
        return bottom;
    }

    public int getTopInset() {
        AppMethodBeat.i(59076);
        int top = ReaderSettingsHolder.getInstance().getHeaderHeight();
        AppMethodBeat.o(59076);
        return top;
    }

    public int getContentHeight() {
        AppMethodBeat.i(59078);
        // The settings value minus the header and footer heights.
        int height = ReaderSettingsHolder.getInstance().getBackgroundColor() - getTopInset() - getBottomInset();
        AppMethodBeat.o(59078);
        return height;
    }

    public int getContentWidth() {
        AppMethodBeat.i(59079);
        // The settings value minus the left and right insets; the constructor sizes the paint
        // context with it.
        int width = ReaderSettingsHolder.getInstance().getPaddingColor() - getLeftInset() - getRightInset();
        AppMethodBeat.o(59079);
        return width;
    }

    private ColorValue getEmptyColor() {
        return null;
    }

    final StyleNode getPageStyle() {
        return pageStyle;
    }

    public boolean isNightMode() {
        AppMethodBeat.i(59080);
        boolean isLandscape = ReaderSettingsHolder.getInstance().isLandscape();
        AppMethodBeat.o(59080);
        return isLandscape;
    }

}
