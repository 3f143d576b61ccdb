/*
 * Draws a drawable resource as a bitmap scaled into a fixed width and height at the span's x
 * position, to mix images into text. The span reports zero width, so surrounding text is not
 * pushed aside. The box size comes only from the constructor values, and getBitmap loads the
 * bitmap again on every draw.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 图文混排时使用的ImageSpan
 *
 */
public class QDDrawableImageSpan extends ReplacementSpan {

    private int mDrawableId = 0;

    private float mWidth = 0;

    private float mHeight = 0;

    public QDDrawableImageSpan(int drawableId, float width, float height) {
        mDrawableId = drawableId;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(107680);
        Bitmap b = getBitmap();
        // A failed load, including running out of memory, yields null and nothing is drawn.
        if (b == null) {
            AppMethodBeat.o(107680);
            return;
        }
        int left = (int) x;
        int right = (int) (left + getWidth());
        // A top of -10000 is treated as a marker to anchor the image on bottom; otherwise the
        // image hangs down from top. E.g. height 30 and bottom 100 give top 70.
        if (top == -10000) {
            top = bottom - (int) getHeight();
        } else {
            bottom = top + (int) getHeight();
        }
        Rect bounds = new Rect(left, top, right, bottom);
        // The whole bitmap is the source rect, so it is stretched to fill bounds whatever its own
        // aspect ratio.
        canvas.drawBitmap(b,
                new Rect(0, 0, b.getWidth(), b.getHeight()),
                bounds,
                null);
        AppMethodBeat.o(107680);
    }

    protected Bitmap getBitmap() {
        AppMethodBeat.i(107684);
        Bitmap b = null;
        try {
            b = BitmapUtil.loadBitmap(
                    ApplicationContext.getInstance().getResources(),
                    "Res_" + mDrawableId, mDrawableId);
        } catch (OutOfMemoryError e) {
            Logger.exception(e);
            AppMethodBeat.o(107684);
            return null;
        }
        AppMethodBeat.o(107684);
        return b;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getWidth() {
        return mWidth;
    }
}
