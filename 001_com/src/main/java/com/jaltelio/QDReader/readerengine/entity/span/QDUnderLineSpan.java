/*
 * Draws a 2dp line a fixed 8dp below the baseline under a stored range of characters. getSize
 * measures that range, caches the width and reports it as the span's advance. draw reuses the
 * cached width, so the line length reflects the last getSize call.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @description 文字添加下划线
 */
public class QDUnderLineSpan extends ReplacementSpan {

    private final Paint mPaint;
    private int mWidth;
    private int mPaddingTop;

    /**
     * @param color 填充色
     */
    public QDUnderLineSpan(int color, int start, int end) {
        AppMethodBeat.i(79534);
       mStart=start;
       mEnd=end;
        this.mPaint = new Paint();
        this.mPaint.setStrokeWidth(DensityUtil.dpToPx(2f));
        this.mPaint.setColor(color);
        mPaddingTop = DensityUtil.dpToPx(8f);
        AppMethodBeat.o(79534);
    }
    private int mStart;
    private int mEnd;
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(79537);
        // Measures from the mStart to the mEnd given to the constructor, not the start and end
        // passed in.
        mWidth = (int) TextMeasureUtil.measureTextWidth(paint, text.toString(), mStart, mEnd);
        AppMethodBeat.o(79537);
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(79542);
        // E.g. x 40, width 120, baseline 300 and an 8dp pad of 24px draw a line from (40, 324) to
        // (160, 324).
        canvas.drawLine(x, y + mPaddingTop, x + mWidth, y + mPaddingTop, mPaint);
        AppMethodBeat.o(79542);
    }
}
