/*
 * A bold-italic StyleSpan for headings that clamps its level to 1 through 6 and maps it to a text
 * scale. When drawn or measured it sets an 18dp size, fake bold and one fixed color, whatever the
 * level, so both passes agree. The scale is only written to a parcel.
 */
package com.jaltelio.richtext.span;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDHeadingSpan extends StyleSpan
{
    /**
     * Indexed by level - 1, so level 1 maps to 1.5f and level 6 to 1f.
     */
    private static final float[] HEADING_SCALES = new float[]{1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
    private final float textScale;

    private int level = 1; // a number between 1 and 6

    public QDHeadingSpan()
    {
        this(1);
    }

    public QDHeadingSpan(int level)
    {
        super(Typeface.BOLD_ITALIC);
        AppMethodBeat.i(121762);
        this.level = level;
        // Levels above 6 clamp to 6, and zero or negative levels clamp to 1. For example, 9 gives
        // scale 1f and 0 gives 1.5f.
        if (level > HEADING_SCALES.length)
        {
            this.level = HEADING_SCALES.length;
        } else if (level <= 0)
        {
            this.level = 1;
        }
        textScale = HEADING_SCALES[this.level - 1];
        AppMethodBeat.o(121762);
    }

    @Override
    public int getSpanTypeId()
    {
        AppMethodBeat.i(121765);
        int spanType = getSpanType();
        AppMethodBeat.o(121765);
        return spanType;
    }

    public int getSpanType()
    {
        // This fixed value 3 is what getSpanTypeId reports.
        return 3;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        AppMethodBeat.i(121767);
        // Writes only the scale float, not the level or the StyleSpan style.
        writeTextScale(dest, flags);
        AppMethodBeat.o(121767);
    }

    public void writeTextScale(Parcel dest, int flags)
    {
        AppMethodBeat.i(121768);
        dest.writeFloat(this.textScale);
        AppMethodBeat.o(121768);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        AppMethodBeat.i(121772);
        ds.setTextSize(DensityUtil.dpToPx(18.0F));
        ds.setFakeBoldText(true);
        ds.setColor(0xFFCBB693);
        AppMethodBeat.o(121772);
    }

    @Override
    public void updateMeasureState(TextPaint ds)
    {
        AppMethodBeat.i(121774);
        ds.setTextSize(DensityUtil.dpToPx(18.0F));
        ds.setFakeBoldText(true);
        ds.setColor(0xFFCBB693);
        AppMethodBeat.o(121774);

    }
}
