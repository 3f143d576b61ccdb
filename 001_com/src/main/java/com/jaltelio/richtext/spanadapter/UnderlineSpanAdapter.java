/*
 * Applies underline as UnderlineSpan through SpanAdapter's class-based helpers: applySpanClass
 * grows or creates a span over typed text, toggleSpan merges or splits spans for a selection, and
 * isActiveAt checks the character before start.
 */
package com.jaltelio.richtext.spanadapter;

import android.text.style.UnderlineSpan;

import com.jaltelio.richtext.RichEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UnderlineSpanAdapter extends SpanAdapter {
    public UnderlineSpanAdapter(RichEditText editor) {
        super(editor);
    }

    @Override
    public void afterTextChanged(int start, int removeCount, int addCount) {
        AppMethodBeat.i(128432);
        applySpanClass(UnderlineSpan.class, start, addCount);
        AppMethodBeat.o(128432);
    }

    @Override
    public boolean isActiveAt(int start, int end) {
        AppMethodBeat.i(128428);
        UnderlineSpan[] spans = findSpans(UnderlineSpan.class, start - 1, start);
        // No span at start - 1 means inactive; otherwise the first one must cover the range, e.g.
        // underline [0,4) makes (2,3) active but (2,5) not.
        boolean active = spans.length != 0 && coversRange(spans[0], start, end);
        AppMethodBeat.o(128428);
        return active;
    }

    @Override
    protected void applyFormat(boolean status, int start, int end) {
        AppMethodBeat.i(128422);
        toggleSpan(status, new UnderlineSpan(), start, end);
        AppMethodBeat.o(128422);
    }

    @Override
    public int getStyleType() {
        return 4;
    }
}
