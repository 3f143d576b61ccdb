/*
 * Applies strikethrough as StrikethroughSpan through SpanAdapter's class-based helpers:
 * applySpanClass extends or creates a span over typed text, and toggleSpan merges or splits spans
 * for a selection.
 */
package com.jaltelio.richtext.spanadapter;

import android.text.style.StrikethroughSpan;

import com.jaltelio.richtext.RichEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class StrikethroughSpanAdapter extends SpanAdapter {
    public StrikethroughSpanAdapter(RichEditText editor) {
        super(editor);
    }

    @Override
    public void afterTextChanged(int start, int removeCount, int addCount) {
        AppMethodBeat.i(126765);
        applySpanClass(StrikethroughSpan.class, start, addCount);
        AppMethodBeat.o(126765);
    }

    @Override
    public boolean isActiveAt(int start, int end) {
        AppMethodBeat.i(126761);
        StrikethroughSpan[] spans = findSpans(StrikethroughSpan.class, start - 1, start);
        // False when no span touches the character before start; otherwise only the first span
        // returned must cover the whole range.
        boolean active = spans.length != 0 && coversRange(spans[0], start, end);
        AppMethodBeat.o(126761);
        return active;
    }

    @Override
    protected void applyFormat(boolean status, int start, int end) {
        AppMethodBeat.i(126756);
        // A new instance is passed each time; toggleSpan attaches it when merging, or reuses it
        // for the left remainder when splitting.
        toggleSpan(status, new StrikethroughSpan(), start, end);
        AppMethodBeat.o(126756);
    }

    @Override
    public int getStyleType() {
        return 8;
    }
}
