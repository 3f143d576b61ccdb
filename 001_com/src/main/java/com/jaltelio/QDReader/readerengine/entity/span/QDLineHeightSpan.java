/*
 * Rewrites a line's font metrics so its top-to-bottom extent is exactly a given height, scaled by
 * screen density when a TextPaint is supplied. When the line must shrink, a shared static ratio of
 * glyph top to ascent decides how much room above the baseline to keep. That ratio is measured
 * once from a sample paint.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDLineHeightSpan implements LineHeightSpan.WithDensity {
    private int mSize;
    private static float sProportion;

    public QDLineHeightSpan(int size) {
        this.mSize = size;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int v, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(75748);
        chooseHeight(text, start, end, spanstartv, v, fm, null);
        AppMethodBeat.o(75748);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm, TextPaint paint) {
        AppMethodBeat.i(75768);
        int size = mSize;
        if (paint != null) {
            // The compound assignment casts back to int, so 20 at density 2.75 becomes 55.
            size *= paint.density;
        }

        if (fm.bottom - fm.top < size) {
            fm.ascent -= size - (fm.bottom - fm.top);
            fm.top = fm.bottom - size;
        } else {
            // The ratio is computed lazily and shared by all instances; if ascent is 0 it stays 0
            // and is measured again on the next call.
            if (sProportion == 0) {
                Paint p = new Paint();
                final float defaultTextSize = 100f;
                p.setTextSize(defaultTextSize);
                Rect bounds = new Rect();
                final String defaultText = "ABCDEFG";
                p.getTextBounds(defaultText, 0, defaultText.length(), bounds);
                if (p.ascent() != 0) {
                    sProportion = bounds.top / p.ascent();
                }
            }
            int upDiff = (int) Math.ceil(-fm.top * sProportion);
            int downDiff = fm.descent;
            // E.g. size 50, top -60, descent 12 and ratio 0.7 give an upDiff of 42. Since 38 < 42,
            // the middle branch sets top and ascent to -42 and bottom and descent to 8.
            if (size - downDiff >= upDiff) {
                fm.top = fm.bottom - size;
                fm.ascent = downDiff - size;
            } else if (size >= upDiff) {
                int v2 = -upDiff;
                fm.top = v2;
                fm.ascent = v2;
                fm.bottom = v2 + size;
                fm.descent = v2 + size;
            } else {
                fm.top = -size;
                fm.ascent = -size;
                fm.descent = 0;
                fm.bottom = 0;
            }
        }
        AppMethodBeat.o(75768);
    }

}
