/*
 * Applies italic as StyleSpan(Typeface.ITALIC) through SpanAdapter: applyStyle extends or creates
 * an italic span over typed text, setStyle merges or splits italic spans for a selection, and
 * isActiveAt looks at the character before start.
 */
package com.jaltelio.richtext.spanadapter;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.jaltelio.richtext.RichEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ItalicSpanAdapter extends SpanAdapter {

    public ItalicSpanAdapter(RichEditText editor) {
        super(editor);
    }

    @Override
    public void afterTextChanged(int start, int removeCount, int addCount) {
        AppMethodBeat.i(129172);
        applyStyle(Typeface.ITALIC, start, addCount);
        AppMethodBeat.o(129172);
    }

    @Override
    public boolean isActiveAt(int start, int end) {
        AppMethodBeat.i(129169);
        // Only the first italic span touching start - 1 is checked; e.g. italic over [1,5) makes
        // (3,4) active but (3,6) inactive.
        StyleSpan span = findStyleSpan(Typeface.ITALIC, start - 1, start);
        boolean active = coversRange(span, start, end);
        AppMethodBeat.o(129169);
        return active;
    }

    @Override
    protected void applyFormat(boolean status, int start, int end) {
        AppMethodBeat.i(129167);
        setStyle(status, Typeface.ITALIC, start, end);
        AppMethodBeat.o(129167);
    }

    @Override
    public int getStyleType() {
        return Typeface.ITALIC;
    }
}
