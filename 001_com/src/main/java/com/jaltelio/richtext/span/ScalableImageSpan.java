/*
 * An image span that scales its drawable to a fixed height while keeping its aspect ratio, and
 * reserves the width passed to the constructor. getScaledDrawable sets the drawable's bounds
 * lazily, and the boundsApplied flag limits how often it does so. replaceDrawable swaps the
 * drawable and clears that flag, so the next draw rescales the new one.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.richtext.emoji.glide.GlideEmojiDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;

public class ScalableImageSpan extends ImageSpan {
    private boolean boundsApplied = false;
    private int width = 0;
    private int height = 0;
    private boolean centerVertically;

    public ScalableImageSpan(Drawable d, int width, int height) {
        super(d);
        this.width = width;
        this.height = height;
    }

    /**
     * A height of 0 leaves the drawable's bounds untouched. Otherwise the width follows the aspect
     * ratio: for height 40 and a 60x30 source, the width is 80.
     */
    protected Drawable getScaledDrawable() {
        AppMethodBeat.i(123408);
        Drawable drawable = getDrawable();
        if (height ==0) {
            AppMethodBeat.o(123408);
            return drawable;
        }
        if (drawable instanceof GlideEmojiDrawable) {
            GlideEmojiDrawable emojiDrawable = (GlideEmojiDrawable) drawable;
            // An emoji drawable gets its bounds once before it is ready and again on every call
            // once it is ready. Its real size may only be known after loading, so it keeps being
            // rescaled.
            if (emojiDrawable.isReady() || !boundsApplied) {
                boundsApplied = true;
                int scaledWidth = (int) (1.0f * height * emojiDrawable.getWidth() / emojiDrawable.getHeight());
                drawable.setBounds(new Rect(0, 0, scaledWidth, height));
            }
        }else if(!boundsApplied){
            boundsApplied = true;
            int scaledWidth = (int) (1.0f * height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
            drawable.setBounds(new Rect(0, 0, scaledWidth, height));
        }

        AppMethodBeat.o(123408);
        return drawable;
    }

    public void replaceDrawable(Drawable drawable) {
        AppMethodBeat.i(123426);
        try {
            // ImageSpan keeps its drawable in a private field, so reflection is the only way to
            // swap it. If either field lookup fails, the exception is logged and boundsApplied
            // keeps its old value.
            Field fieldDrawable = ImageSpan.class.getDeclaredField("mDrawable");

            fieldDrawable.setAccessible(true);
            fieldDrawable.set(this,drawable);

            // Clearing this cached reference makes DynamicDrawableSpan fetch the new drawable
            // instead of reusing the old one.
            Field fieldDrawableRef = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
            fieldDrawableRef.setAccessible(true);
            fieldDrawableRef.set(this,null);
            boundsApplied = false;

        }catch (Exception e){
            Logger.exception(e);
        }
        AppMethodBeat.o(123426);
    }

    @Override
    public void draw(
            Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint)
    {
        AppMethodBeat.i(123415);
        Drawable b = getScaledDrawable();
        if (b != null) {
            canvas.save();

            int transY= 0;
            if (centerVertically) {
                top = y;
                bottom = y;
                top += paint.getFontMetricsInt().ascent;
                bottom += paint.getFontMetricsInt().descent;
                // This centres the image between y+ascent and y+descent. With y 100, ascent -30,
                // descent 8 and bounds 0..40, the text middle is 89, so transY is 89 - 20 = 69.
                transY = ((bottom + top) / 2) - (b.getBounds().bottom + b.getBounds().top)/2;
            }else {
                // Starting at the line top, this adds the gap between the ascent and top metrics,
                // then a further 2 dp.
                transY = top + paint.getFontMetricsInt().ascent - paint.getFontMetricsInt().top;

                transY = transY + DensityUtil.dpToPx(2.0F);

            }
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
        AppMethodBeat.o(123415);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(123404);
        // The base call is made only so it can adjust fm from the drawable's bounds. Its returned
        // width is ignored in favour of the constructor width.
        super.getSize(paint,text,start,end,fm);
        int width = this.width;
        AppMethodBeat.o(123404);
        return width;
    }



}
