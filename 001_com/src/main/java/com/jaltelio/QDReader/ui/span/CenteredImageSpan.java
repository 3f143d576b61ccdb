/*
 * ImageSpan that draws its drawable vertically centred on the text line rather than at ImageSpan's
 * default position; sizing is left to ImageSpan.
 */
package com.jaltelio.QDReader.ui.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(final Bitmap b) {
        super(b);
    }

    public CenteredImageSpan(final Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float x, final int top, final int y, final int bottom, @NonNull final Paint paint) {
        AppMethodBeat.i(16893);
        final Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of ascent and descent around baseline y, minus half the drawable's height. With
        // y=100, ascent=-40 and descent=10 the midpoint is 85, so a 30-pixel drawable is shifted
        // to 70 and spans 70 to 100.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
        AppMethodBeat.o(16893);
    }
}
