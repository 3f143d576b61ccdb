/*
 * Draws the current text selection and its two drag handles over the reading page. Callers store
 * the line rectangles, line items, paragraph, start and end rectangles, title flag and style
 * through setters, which do not redraw. A redraw then comes from bringToFrontAndRedraw or
 * invalidate, and onDraw reads the stored state. In night mode the line rectangles are filled and
 * simple handles are drawn. Otherwise the style chooses underlines or recolored glyphs, and the
 * handles are sized from font metrics. clearSelection resets the stored state and the style, then
 * redraws.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.ixlefen.readercore.ReaderSettingsHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A empty view to draw two end handler to select text
 */

public class SelectionControllerView extends View {

    private List<Rect> selectedAreaList = new ArrayList<>();//记录选中的区域,保留画高亮区用的
    private List<QDRichLineItem> selectedRichLineItems = new ArrayList<>();//选中的区域的行内容
    private Rect selectedStartRect = new Rect();//上下边handle的位置包括mark
    private Rect selectedEndRect = new Rect();
    private QDParaItem selectedParaItem;//段
    /**
     * Selects the title paint instead of the content paint, both for the underline height and for
     * the redrawn glyphs.
     */
    private boolean titleSelected;
    public static int STYLE_UNDERLINE = 1; //下划线
    public static int STYLE_TEXT = 2;      //字体选中
    /**
     * Compared with the two style constants in onDraw. A value matching neither draws no selection
     * in day mode.
     */
    private int style = STYLE_UNDERLINE;   //用哪个风格
    /**
     * Static, so it switches the handles for every instance at once. When false, only the
     * selection itself is drawn.
     */
    public static boolean showHandles;

    public SelectionControllerView(Context context) {
        super(context);
        initView();
    }

    public SelectionControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectionControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    private int toPx(int dpValue) {
        return DensityUtil.dpToPx(dpValue);
    }

    /**
     * Redraws each selected line in the highlight color, one char at a time: char i goes at
     * (positions[2i], positions[2i+1]). Lines with empty text or no position item are skipped. The
     * paint is copied so that setting the color leaves the shared layout paint unchanged. Any
     * exception, for example a position array shorter than twice the line length, is logged and
     * ends the drawing.
     */
    private void drawSelectedText(Canvas canvas, boolean isTitle) {
        int size = selectedRichLineItems.size();

        if (size == 0) {
            return;
        }

        Paint textPaint;

        if (isTitle) {
            textPaint = new Paint(ReaderLayoutConfig.getInstance().getTitlePaint());
        } else {
            textPaint = new Paint(ReaderLayoutConfig.getInstance().getContentPaint());
        }

        textPaint.setColor(QDReaderThemeManager.getInstance().getHighLightColor());

        try {

            for (QDRichLineItem item : selectedRichLineItems) {
                String line = item.getContent();
                if (!TextUtils.isEmpty(line) && item.getLinePosItem() != null) {

                    float[] positions = item.getLinePosItem().getPos();
                    char[] chars = line.toCharArray();
                    for (int i = 0; i < line.length(); i++) {
                        canvas.drawText(chars, i, 1, positions[2 * i], positions[2 * i + 1], textPaint);
                    }

                }
            }

        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    /**
     * draw SELECTION_STYLE_UNDERLINE
     *
     * @param canvas
     */
    public void drawUnderlines(Canvas canvas, List<Rect> selectedAreaList, boolean isTitle) {
        // For each non-empty rect, draws a bar one text height tall whose bottom is the rect's
        // bottom minus 2 dp plus the font descent. For example, bottom 500, 2 dp = 6 px, descent 8
        // and text height 40 give a bar from 462 to 502. Null or empty rects and a null canvas
        // draw nothing.
        TextPaint mTextPaint;
        if (isTitle) {
            mTextPaint = ReaderLayoutConfig.getInstance().getTitlePaint();
        } else {
            mTextPaint = ReaderLayoutConfig.getInstance().getContentPaint();
        }
        Paint.FontMetrics mFontMetrics = mTextPaint.getFontMetrics();
        int baseHeight = (int) TextMeasureUtil.getTextHeight(mTextPaint);
        //用highlight风格的笔
        Paint highlightPaint = ReaderLayoutConfig.getInstance().getHighlightPaint();
        if (selectedAreaList != null) {
            for (Rect lineRect : selectedAreaList) {
                if (lineRect != null && !lineRect.isEmpty()) {
                    int l = lineRect.left;
                    int r = lineRect.right;

                    int b = lineRect.bottom - toPx(2) + (int) mFontMetrics.descent;//画下划线的高度
                    int t = b - baseHeight;
                    Rect rect = new Rect(l, t, r, b);

                    if (canvas != null) {
                        canvas.drawRect(rect, highlightPaint);
                    }
                }
            }
        }
    }

    /**
     * 给每一行画高亮
     *
     * @param canvas
     */
    public void drawHighlights(Canvas canvas, List<Rect> selectedAreaList, boolean isTitle) {
        //用highlight风格的笔
        Paint cntPaint = ReaderLayoutConfig.getInstance().getHighlightPaint();

        if (selectedAreaList != null) {
            for (Rect lineRect : selectedAreaList) {
                if (lineRect != null && !lineRect.isEmpty()) {
                    if (canvas != null) {
                        canvas.drawRect(lineRect, cntPaint);
                    }
                }
            }
        }
    }

    /**
     * 画尾巴handler,返回尾巴矩形
     *
     * @param canvas
     */
    public Rect drawEndHandleWithBounds(Canvas canvas, Rect rectEnd) {
        // Draws a 2 dp bar just right of the end rect, with the same vertical span as an
        // underline, and a 5 dp dot centered 5 dp below the bar's bottom. Metrics always come from
        // the content paint, even for a title. Returns the bar grown by 10 dp on every side as a
        // touch area, or null when either argument is null.
        if (rectEnd == null || canvas == null) {
            return null;
        }

        //画一个下划的游标
        TextPaint mTextPaint;
        mTextPaint = ReaderLayoutConfig.getInstance().getContentPaint();
        Paint.FontMetrics mFontMetrics = mTextPaint.getFontMetrics();
        int baseHeight = (int) TextMeasureUtil.getTextHeight(mTextPaint);
        int nHandlerTouchOffset = toPx(10);

        //写光标
        int l = rectEnd.right;
        int r = rectEnd.right + toPx(2);
        int b = rectEnd.bottom - toPx(2) + (int) mFontMetrics.descent;//画下划线的高度
        int t = b - baseHeight;

        Rect cursorRect = new Rect(l, t, r, b);
        Paint dividerPaint = ReaderLayoutConfig.getInstance().getDividerPaint();
        canvas.drawRect(cursorRect, dividerPaint);
        //写标记
        canvas.drawCircle(r - cursorRect.width() / 2, b + toPx(5), toPx(5), dividerPaint);
        //return the touch area
        return new Rect(l - nHandlerTouchOffset, t - nHandlerTouchOffset, r + nHandlerTouchOffset, b + nHandlerTouchOffset);

    }

    /**
     * 画尾巴handler
     *
     * @param canvas
     */
    public void drawEndHandle(Canvas canvas, Rect rectEnd) {
        // Night variant: the bar runs from the rect's top to its bottom minus 2 dp without font
        // metrics, and no touch area is returned.
        if (rectEnd == null || canvas == null) {
            return;
        }

        //画一个下划的游标
        //写光标
        int l = rectEnd.right;
        int r = rectEnd.right + toPx(2);
        int b = rectEnd.bottom - toPx(2);//画下划线的高度
        int t = rectEnd.top;

        Rect cursorRect = new Rect(l, t, r, b);
        Paint dividerPaint = ReaderLayoutConfig.getInstance().getDividerPaint();
        canvas.drawRect(cursorRect, dividerPaint);
        // 写标记
        canvas.drawCircle(r - cursorRect.width() / 2, b + toPx(5), toPx(5), dividerPaint);

    }

    /**
     * 画头handler,返回头矩形用于触摸检测
     *
     * @param canvas
     */
    public Rect drawStartHandleWithBounds(Canvas canvas, Rect rectStart) {
        // Mirrors the end handle on the left edge: the bar fills the 2 dp left of rect.left, and
        // the dot sits centered 5 dp above the bar's top. Returns the bar grown by 10 dp on each
        // side, or null when either argument is null.
        if (rectStart == null || canvas == null) {
            return null;
        }

        //画一个下划的游标
        TextPaint mTextPaint = ReaderLayoutConfig.getInstance().getContentPaint();
        Paint.FontMetrics mFontMetrics = mTextPaint.getFontMetrics();
        int baseHeight = (int) TextMeasureUtil.getTextHeight(mTextPaint);
        int nHandlerTouchOffset = toPx(10);

        //写光标
        int r = rectStart.left;
        int b = rectStart.bottom - toPx(2) + (int) mFontMetrics.descent;//画下划线的高度
        int t = b - baseHeight;
        int l = rectStart.left - toPx(2);

        Rect startRect = new Rect(l, t, r, b);
        Paint dividerPaint = ReaderLayoutConfig.getInstance().getDividerPaint();
        canvas.drawRect(startRect, dividerPaint);

        //写标记
        canvas.drawCircle(r - startRect.width() / 2, t - toPx(5), toPx(5), dividerPaint);

        //return the touch area
        return new Rect(l - nHandlerTouchOffset, t - nHandlerTouchOffset, r + nHandlerTouchOffset, b + nHandlerTouchOffset);

    }

    /**
     * 画头handler
     *
     * @param canvas
     */
    public void drawStartHandle(Canvas canvas, Rect rectStart) {
        // Night variant: the bar runs from the rect's top to its bottom minus 2 dp, with the dot 5
        // dp above the top.
        if (rectStart == null || canvas == null) {
            return;
        }

        int handHeight = toPx(10);

        //写光标
        int r = rectStart.left;
        int b = rectStart.bottom - toPx(2);//画下划线的高度
        int t = rectStart.top;
        int l = rectStart.left - toPx(2);

        Rect startRect = new Rect(l, t, r, b);
        Paint dividerPaint = ReaderLayoutConfig.getInstance().getDividerPaint();
        canvas.drawRect(startRect, dividerPaint);

        //写标记
        canvas.drawCircle(r - startRect.width() / 2, t - toPx(5), toPx(5), dividerPaint);
    }

    /**
     * 清除上次选择痕迹
     */
    public void clearSelection() {
        // Empties the lists and zeroes the rects in place rather than replacing them, so rects
        // that callers passed to the setters are zeroed as well. Zeroed rects fail onDraw's top !=
        // bottom test, which hides the handles. titleSelected is left as it was.
        selectedAreaList.clear();
        selectedParaItem = null;
        selectedRichLineItems.clear();
        if (selectedStartRect != null) {
            selectedStartRect.set(0, 0, 0, 0);
        }
        if (selectedEndRect != null) {
            selectedEndRect.set(0, 0, 0, 0);
        }
        style = STYLE_UNDERLINE;
        invalidate();
    }

    /**
     * 判断选中的区域
     *
     * @return
     */
    public boolean hasSelection() {
        // Only the area rects count; line items or handle rects on their own do not make a
        // selection.
        if (selectedAreaList.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Controller图置为最前并重绘
     */
    public void bringToFrontAndRedraw() {
        // Moves this view to the top of its parent's drawing order, so the selection paints over
        // its siblings.
        if (getParent() != null) {
            getParent().bringChildToFront(this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Night mode ignores style and always fills the rects.
        if (ReaderSettingsHolder.getInstance().isNightMode()) {
            drawHighlights(canvas, selectedAreaList, titleSelected);
        } else {
            if (style == STYLE_UNDERLINE) {
                drawUnderlines(canvas, selectedAreaList, titleSelected);
            } else if (style == STYLE_TEXT) {
                drawSelectedText(canvas, titleSelected);
            }
        }
        // A handle is drawn only when its rect has nonzero height.
        if (showHandles) {
            if (selectedStartRect != null && selectedStartRect.top != selectedStartRect.bottom) {
                if (ReaderSettingsHolder.getInstance().isNightMode()) {
                    drawStartHandle(canvas, selectedStartRect);
                } else {
                    drawStartHandleWithBounds(canvas, selectedStartRect);
                }
            }
            if (selectedEndRect != null && selectedEndRect.top != selectedEndRect.bottom) {
                if (ReaderSettingsHolder.getInstance().isNightMode()) {
                    drawEndHandle(canvas, selectedEndRect);
                } else {
                    drawEndHandleWithBounds(canvas, selectedEndRect);
                }
            }
        }
    }

    public QDParaItem getSelectedParaItem() {
        return selectedParaItem;
    }

    public void setSelectedParaItem(QDParaItem selectedParaItem) {
        this.selectedParaItem = selectedParaItem;
    }

    /**
     * Both overloads copy the elements into the existing list, so later changes to the caller's
     * array or list are not seen. The Rect objects themselves are shared.
     */
    public void setSelectedAreaList(Rect[] lines) {
        selectedAreaList.clear();
        if (null != lines && lines.length > 0) {
            selectedAreaList.addAll(Arrays.asList(lines));
        }
    }

    public void setSelectedAreaList(List<Rect> lines) {
        selectedAreaList.clear();
        if (null != lines && lines.size() > 0) {
            selectedAreaList.addAll(lines);
        }
    }

    /**
     * Copies the items into the existing list. Null or empty input leaves the list empty.
     */
    public void setSelectedRichLineItemList(List<QDRichLineItem> lines) {
        selectedRichLineItems.clear();
        if (null != lines && lines.size() > 0) {
            selectedRichLineItems.addAll(lines);
        }
    }

    /**
     * Returns the live internal list: changing it changes what onDraw draws.
     */
    public List<Rect> getSelectedAreaList() {
        return selectedAreaList;
    }

    /**
     * Keeps the caller's Rect itself, so clearSelection will zero it. A null rect skips this
     * handle in onDraw.
     */
    public void setSelectedStartRect(Rect selectedStartRect) {
        this.selectedStartRect = selectedStartRect;
    }

    public void setSelectedEndRect(Rect selectedEndRect) {
        this.selectedEndRect = selectedEndRect;
    }

    public Rect getSelectedStartRect() {
        return selectedStartRect;
    }

    public Rect getSelectedEndRect() {
        return selectedEndRect;
    }

    public void setTitleSelected(boolean titleSelected) {
        this.titleSelected = titleSelected;
    }

    /**
     * Does not redraw. clearSelection sets it back to underline.
     */
    public void setStyle(int style) {
        this.style = style;
    }
}
