/*
 * An image span with a settable tag, drawn either centred on the text's ascent and descent or with
 * ImageSpan's default alignment. The constructor passes the tag string to ImageSpan as its source
 * but does not store it in the tag field, so getTag returns null until setTag is called.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TaggedTextSpan extends ImageSpan implements ImageMarker {
    private String tag;
    private boolean centered = false;

    public TaggedTextSpan(Drawable d,String tag,boolean centered) {
        super(d,tag);
        this.centered = centered;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void draw(
            Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(120186);
        if (centered){
            Drawable b = getDrawable();

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // This puts the drawable's midpoint on the midpoint of the glyph box around baseline
            // y. For example, with y 50, ascent -20, descent 6 and bounds.bottom 24, transY is (56
            // + 30)/2 - 12 = 31.
            int transY = (y+fm.descent+y+fm.ascent)/2 - b.getBounds().bottom/2;

            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();

        }else {
            super.draw(canvas,text,start,end,x,top,y,bottom,paint);
        }
        AppMethodBeat.o(120186);

    }
}
