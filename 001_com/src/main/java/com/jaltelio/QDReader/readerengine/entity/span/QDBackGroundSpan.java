/*
 * Paints a solid rectangle behind a stored range of characters without taking up any width.
 * getSize measures that range and the text height into fields, and draw uses those cached sizes,
 * so draw depends on getSize having run first.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @description 给文字添加背景色
 */
public class QDBackGroundSpan extends ReplacementSpan {

    private final Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mPaddingTop;
    private int mPaddingBottom;

    /**
     * @param color 填充色
     */
    public QDBackGroundSpan(int color, int start, int end) {
        AppMethodBeat.i(113611);
        mStart = start;
        mEnd = end;
        this.mPaint = new Paint();
        this.mPaint.setColor(color);
        mPaddingTop = DensityUtil.dpToPx(25f);
        mPaddingBottom = DensityUtil.dpToPx(5f);
        AppMethodBeat.o(113611);
    }

    // 文字的起止位置
    private int mStart;
    private int mEnd;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(113612);
        // Measures between the mStart and mEnd given to the constructor, not the start and end
        // passed in, and returning 0 leaves the text advance unchanged.
        mWidth = (int) TextMeasureUtil.measureTextWidth(paint, text.toString(), mStart, mEnd);
        mHeight = (int) TextMeasureUtil.getTextHeight(paint);
        AppMethodBeat.o(113612);
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(113614);
        RectF mRect = new RectF();
        mRect.left = x;
        mRect.right = x + mWidth;
        // The rectangle runs from one text height above the baseline to mPaddingBottom below it;
        // e.g. height 40, baseline 200 and a 5dp pad of 10px give top 160 and bottom 210.
        mRect.top = y - mHeight;
        mRect.bottom = y + mPaddingBottom;
        canvas.drawRect(mRect, mPaint);
        AppMethodBeat.o(113614);
    }


}
