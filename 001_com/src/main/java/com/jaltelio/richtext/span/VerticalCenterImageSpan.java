/*
 * An ImageSpan that, when centered is set, draws its drawable so that its middle sits halfway
 * between the font's ascent and descent around the baseline y. Otherwise ImageSpan's own alignment
 * applies. url is a separate value that is only read and written through its getter and setter.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class VerticalCenterImageSpan extends ImageSpan implements ImageMarker {
    private boolean centered = false;
    private String url;

    public VerticalCenterImageSpan(Drawable d, String src, boolean isCentered) {
        super(d, src);
        this.centered = isCentered;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(127479);
        if (centered) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Example: y 100, ascent -30 and descent 10 give a middle of 90, and a drawable with
            // bounds bottom 40 gets transY 70 and spans 70 to 110. Only bounds.bottom is used, so
            // this centers correctly when bounds.top is 0.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

            // save and restore undo the translation before any later text is drawn.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
        AppMethodBeat.o(127479);
    }

}
