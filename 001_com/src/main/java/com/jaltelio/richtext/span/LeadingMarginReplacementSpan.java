/*
 * Lets a LeadingMarginSpan act as an inline ReplacementSpan. The delegate's non-first-line margin
 * becomes the width, and drawing is passed to the delegate at the current x with direction 1.
 * delegate is assigned directly within the package and must be set before measuring or drawing.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LeadingMarginSpan;
import android.text.style.ReplacementSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class LeadingMarginReplacementSpan extends ReplacementSpan {
    LeadingMarginSpan delegate;

    public LeadingMarginSpan getDelegate(){
        return delegate;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(121911);
        int leadingMargin = delegate.getLeadingMargin(false);
        AppMethodBeat.o(121911);
        return leadingMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(121918);
        delegate.drawLeadingMargin(canvas, paint, (int) x, 1, top, 0, bottom, text, start, end, false, null);
        AppMethodBeat.o(121918);
    }
}
