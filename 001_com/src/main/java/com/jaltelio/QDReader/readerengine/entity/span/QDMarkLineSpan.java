/*
 * Draws annotation marks for a run of text from rectangles held in a QDMarkLineRectItem, not from
 * the span's own position. Type 5 draws a themed underline under each rectangle, type 7 hands the
 * rectangles to RichPageRenderer as highlights, and any other type draws nothing. The span reports
 * zero width, so it adds marks without moving text. getPageIndex tells which book page the
 * rectangles belong to.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.RichPageRenderer;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 批注下划线Span
 */

public class QDMarkLineSpan extends ReplacementSpan {

    /**
     * This paint is shared with the caller, and its colour is overwritten on every type 5 draw.
     */
    private Paint mPaint;

    private QDMarkLineRectItem markLineRectItem;

    private int mType;

    public QDMarkLineSpan(QDMarkLineRectItem list, Paint paint, int markType) {
        markLineRectItem = list;
        mPaint = paint;
        mType = markType;
    }

    private int dip2px(float dpValue) {
        AppMethodBeat.i(83648);

        int dip2px = DensityUtil.dpToPx(dpValue);

        AppMethodBeat.o(83648);
        return dip2px;
    }

    private void drawSelectedMarkLine(Canvas canvas) {
        AppMethodBeat.i(83645);
        if (markLineRectItem == null) {
            AppMethodBeat.o(83645);
            return;
        }

        ArrayList<Rect> list = markLineRectItem.getMarkLineRectList();
        // The line sits 2dp below each rectangle's bottom. The first rectangle is shortened by 1dp
        // on its left and the last by 1dp on its right, so a single rectangle loses both ends.
        // Null and empty rectangles are skipped.
        if (mType == 5) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Rect rect = list.get(i);
                if (rect == null || rect.isEmpty()) {
                    continue;
                }
                float left = rect.left;
                float top = rect.bottom + dip2px(2.0f);
                float right = rect.right;
                float bottom = rect.bottom + dip2px(2.0f);

                mPaint.setColor(QDReaderThemeManager.getInstance().getHighLightColor());
                if (i == size - 1) {
                    right -= dip2px(1.0f);
                }
                if (i == 0) {
                    left += dip2px(1.0f);
                }
                canvas.drawLine(left, top, right, bottom, mPaint);
            }
        } else if (mType == 7) {
            RichPageRenderer.drawHighlightRects(canvas, list, markLineRectItem.isTitleSelected());
        }

        AppMethodBeat.o(83645);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The x, y, top and bottom arguments are ignored; drawing uses only the stored rectangle
        // coordinates.
        AppMethodBeat.i(83629);
        drawSelectedMarkLine(canvas);
        AppMethodBeat.o(83629);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return 0;
    }

    protected Drawable getDrawable(int resourceId) {
        AppMethodBeat.i(83652);
        // Uses the one-argument Resources.getDrawable on the application's resources.
        Drawable drawable = ApplicationContext.getInstance().getResources().getDrawable(resourceId);

        AppMethodBeat.o(83652);
        return drawable;
    }

    public int getPageIndex() {
        AppMethodBeat.i(83654);

        // Returns -1 when no rect item was given.
        if (markLineRectItem != null) {
            int index = markLineRectItem.getBookPageIndex();
            AppMethodBeat.o(83654);
            return index;
        }

        AppMethodBeat.o(83654);
        return -1;
    }
}
