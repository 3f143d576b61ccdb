/*
 * Manages RichBulletSpan paragraphs with the line-based logic of LeadingMarginSpanAdapter: typing
 * extends them, and a selection adds or removes them line by line.
 */
package com.jaltelio.richtext.spanadapter;

import android.text.style.LeadingMarginSpan;

import com.jaltelio.richtext.RichEditText;
import com.jaltelio.richtext.span.RichBulletSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BulletSpanAdapter extends LeadingMarginSpanAdapter {

    public BulletSpanAdapter(RichEditText editor) {
        super(editor);
        AppMethodBeat.i(129065);
        new RichBulletSpan();
        AppMethodBeat.o(129065);
    }

    @Override
    protected void applyFormat(boolean status, int start, int end) {

    }

    /**
     * Lookups through findSpan match this class exactly, so spans of a RichBulletSpan subclass are
     * not found by them.
     */
    @Override
    protected Class<? extends LeadingMarginSpan> getSpanClass() {
        return RichBulletSpan.class;
    }

    @Override
    public int getStyleType() {
        return 32;
    }
}
