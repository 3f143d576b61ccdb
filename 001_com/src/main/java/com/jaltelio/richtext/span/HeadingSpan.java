/*
 * Styles heading text with a fixed 18 dp size, fake bold and one fixed colour, and keeps a level
 * clamped to 1..6 that callers can read back through getLevel. The styling does not depend on the
 * level. The leading-margin methods reserve no indent and draw nothing.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HeadingSpan extends MetricAffectingSpan implements LeadingMarginSpan {
    /**
     * Default headline title scale factor
     */
    private static final float[] scales = new float[] {1.50f, 1.40f, 1.30f, 1.20f, 1.10f, 1.00f};
    private int level;
    public HeadingSpan() {
        this(1);
    }

    public int getLevel() {
        return level;
    }

    /**
     * Out-of-range levels are clamped, not rejected: level 9 becomes 6, and level 0 or -3 becomes
     * 1.
     */
    public HeadingSpan(int level) {
        AppMethodBeat.i(127710);
        this.level = level;
        if (level > scales.length) {
            this.level = scales.length;
        } else if (level <= 0) {
            this.level = 1;
        }

        float scale = scales[this.level - 1];

        AppMethodBeat.o(127710);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        AppMethodBeat.i(127726);
        tp.setTextSize(DensityUtil.dpToPx(18.0F));
        tp.setFakeBoldText(true);
        tp.setColor(0xffcbb693);
        AppMethodBeat.o(127726);
    }

    /**
     * This applies the same size and weight as updateDrawState, so line measurement matches what
     * is drawn. Without it, the larger bold text could overflow its measured width.
     */
    @Override
    public void updateMeasureState(TextPaint text) {
        AppMethodBeat.i(127729);
        text.setTextSize(DensityUtil.dpToPx(18.0F));
        text.setFakeBoldText(true);
        text.setColor(0xffcbb693);
        AppMethodBeat.o(127729);
    }

    /**
     * A zero margin keeps the heading flush with the surrounding paragraphs.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        return 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
                                  int baseline, int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout layout) {

    }
}
