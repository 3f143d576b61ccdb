/*
 * Manages RichQuoteSpan paragraphs with the line-based logic of LeadingMarginSpanAdapter, whose
 * removeQuoteBefore also strips quote wrappers found just before the cursor.
 */
package com.jaltelio.richtext.spanadapter;

import android.text.style.LeadingMarginSpan;

import com.jaltelio.richtext.RichEditText;
import com.jaltelio.richtext.span.RichQuoteSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QuoteSpanAdapter extends LeadingMarginSpanAdapter {

    public QuoteSpanAdapter(RichEditText editor) {
        super(editor);
        AppMethodBeat.i(125579);
        new RichQuoteSpan();
        AppMethodBeat.o(125579);
    }

    @Override
    protected void applyFormat(boolean status, int start, int end) {

    }

    /**
     * findSpan in the base class matches this class exactly, so subclasses of RichQuoteSpan are
     * not found by it.
     */
    @Override
    protected Class<? extends LeadingMarginSpan> getSpanClass() {
        return RichQuoteSpan.class;
    }

    @Override
    public int getStyleType() {
        return 16;
    }
}
