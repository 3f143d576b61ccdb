/*
 * ImageSpan that centres its drawable on the text line the same way CenteredImageSpan does, but
 * reports a width taken from DimensionCache when it was built with a Context.
 */
package com.jaltelio.QDReader.ui.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.jaltelio.QDReader.util.DimensionCache;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ContextImageSpan extends ImageSpan {
    /**
     * Set only by the Bitmap constructor. It stays null with the Drawable constructor, which makes
     * getSize fall back to ImageSpan's own size.
     */
    private Context context;

    public ContextImageSpan(Context context, Bitmap b) {
        super(context, b);
        this.context = context;
    }

    public ContextImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float x, final int top, final int y, final int bottom, final Paint paint) {
        AppMethodBeat.i(16919);
        final Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Vertical offset that centres the drawable between the font's ascent and descent around
        // baseline y, computed with integer division.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
        AppMethodBeat.o(16919);
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end, final Paint.FontMetricsInt fm) {
        AppMethodBeat.i(16900);
        if (context != null && context.getResources() != null) {
            int v = DimensionCache.getCachedOffset(context);
            AppMethodBeat.o(16900);
            return v;
        } else {
            int v = super.getSize(paint, text, start, end, fm);
            AppMethodBeat.o(16900);
            return v;
        }
    }
}
