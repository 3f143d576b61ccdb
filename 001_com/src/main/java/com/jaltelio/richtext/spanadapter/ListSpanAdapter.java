/*
 * Manages HeadingSpan paragraphs with the line-based logic of LeadingMarginSpanAdapter, and clears
 * bold from the affected text whenever a heading is applied. In the base afterTextChanged a
 * HeadingSpan is not grown over the extra newline added when Enter is pressed at its end.
 */
package com.jaltelio.richtext.spanadapter;

import android.graphics.Typeface;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;

import com.jaltelio.richtext.RichEditText;
import com.jaltelio.richtext.span.HeadingSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ListSpanAdapter extends LeadingMarginSpanAdapter {

    public ListSpanAdapter(RichEditText editor) {
        super(editor);
        AppMethodBeat.i(120976);
        new HeadingSpan();
        AppMethodBeat.o(120976);
    }

    @Override
    protected void applyFormat(boolean status, int start, int end) {

    }

    @Override
    public int getStyleType() {
        return 64;
    }

    @Override
    protected Class<? extends LeadingMarginSpan> getSpanClass() {
        return HeadingSpan.class;
    }

    @Override
    public boolean isActiveAt(int start, int end) {
        AppMethodBeat.i(120982);
        boolean b = super.isActiveAt(start, end);
        AppMethodBeat.o(120982);
        return b;
    }

    @Override
    protected void setParagraphSpan(boolean status, Class<? extends LeadingMarginSpan> spanClazz, int start, int end) {
        AppMethodBeat.i(120979);
        // Bold StyleSpans overlapping the range are removed whole, even where they reach past it;
        // any exception here is swallowed so the heading is still applied.
        if (status) {
            //remove bold style
            try {
                for (StyleSpan ss : editText.getEditableText().getSpans(start, end, StyleSpan.class)) {
                    if (ss.getStyle() == Typeface.BOLD) {
                        editText.getEditableText().removeSpan(ss);
                    }
                }
            } catch (Exception e) {
            }
        }
        super.setParagraphSpan(status, spanClazz, start, end);
        AppMethodBeat.o(120979);
    }
}
