/*
 * An image span that carries a settable tag string and can optionally centre its drawable on the
 * text. The string given to the constructor goes to ImageSpan as its source, while the tag field
 * starts as null until setTag is called. Both getTag and getTagText return that field.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TaggedImageSpan extends ImageSpan implements ImageMarker {
    private String tag;
    private boolean centered = false;

    public TaggedImageSpan(Drawable d,String tag,boolean centered) {
        super(d,tag);
        this.centered = centered;
    }

    public String getTag() {
        return tag;
    }

    public String getTagText() {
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
        AppMethodBeat.i(120772);
        if (centered){
            Drawable b = getDrawable();

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // This centres the drawable between y+ascent and y+descent, assuming bounds that start
            // at 0. With y 100, ascent -30, descent 8 and bounds.bottom 40, the result is (108 +
            // 70)/2 - 20 = 69.
            int transY = (y+fm.descent+y+fm.ascent)/2 - b.getBounds().bottom/2;

            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();

        }else {
            // When not centred, ImageSpan's own drawing and alignment apply.
            super.draw(canvas,text,start,end,x,top,y,bottom,paint);
        }
        AppMethodBeat.o(120772);

    }
}
