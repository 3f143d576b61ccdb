/*
 * An image span that sizes itself from a drawable held only through a weak reference, and draws
 * that drawable centred in the line box. getSize goes through resolveDrawable, while draw calls
 * getDrawable directly.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public class WeakDrawableSpan extends ImageSpan {
    private WeakReference<Drawable> cachedDrawable;

    public WeakDrawableSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * If the cached drawable has been garbage-collected, or was never cached, this fetches it
     * again through getDrawable and caches a new weak reference to it.
     */
    private Drawable resolveDrawable() {
        AppMethodBeat.i(125749);
        Drawable drawable;
        drawable = cachedDrawable != null ? cachedDrawable.get(): null;
        if (drawable == null){
            drawable = getDrawable();
            cachedDrawable = new WeakReference<>(drawable);
        }
        AppMethodBeat.o(125749);
        return drawable;
    }

    @Override
    public void draw(
            Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint)
    {
        AppMethodBeat.i(125735);
        Drawable b = getDrawable();
        canvas.save();

        // This centres the image in the line box: with top 0, bottom 60 and bounds.bottom 40,
        // transY is 10.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
        AppMethodBeat.o(125735);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(125744);
        Drawable d = resolveDrawable();

        Rect bounds = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int txtHeight = fmPaint.bottom - fmPaint.top;
            // With a 40 px image and 32 px of text height, halfHeight is 20 and quarterText is 8,
            // giving an ascent of -28 and a descent of 12. The reserved height still equals the
            // image height.
            int halfHeight = (bounds.bottom - bounds.top) / 2;
            int quarterText = txtHeight / 4;
            int bottom = halfHeight - quarterText;
            // Shift the image up by a quarter of the text height
            fm.top = fm.ascent = -(halfHeight + quarterText);
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // The span width is the drawable's right bound, so the drawable must have its bounds set
        // before it is measured.
        int rightBound = bounds.right;
        AppMethodBeat.o(125744);
        return rightBound;
    }
}
