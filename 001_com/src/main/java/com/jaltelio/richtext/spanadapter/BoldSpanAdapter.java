/*
 * Applies bold as StyleSpan(Typeface.BOLD) through the helpers in SpanAdapter: applyStyle bolds
 * newly typed text, setStyle bolds or unbolds a selection, and isActiveAt checks the bold span
 * touching the character before start.
 */
package com.jaltelio.richtext.spanadapter;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.jaltelio.richtext.RichEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BoldSpanAdapter extends SpanAdapter {

    public BoldSpanAdapter(RichEditText editText) {
        super(editText);
    }

    @Override
    public void afterTextChanged(int start, int removeCount, int addCount) {
        AppMethodBeat.i(119891);
        applyStyle(Typeface.BOLD, start, addCount);
        AppMethodBeat.o(119891);
    }

    @Override
    public boolean isActiveAt(int start, int end) {
        AppMethodBeat.i(119889);
        // With bold over [2,6), isActiveAt(4,5) is true and isActiveAt(4,7) is false, because the
        // span found must cover the whole queried range.
        StyleSpan attachedSpan = findStyleSpan(Typeface.BOLD, start - 1, start);
        boolean active = coversRange(attachedSpan, start, end);
        AppMethodBeat.o(119889);
        return active;
    }

    @Override
    protected void applyFormat(boolean status, int start, int end) {
        AppMethodBeat.i(119887);
        setStyle(status, Typeface.BOLD, start, end);
        AppMethodBeat.o(119887);
    }

    @Override
    public int getStyleType() {
        return Typeface.BOLD;
    }
}
