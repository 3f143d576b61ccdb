/*
 * Base for the reader's alignment spans: each subclass names its alignment through
 * getTextAlignment.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.android.internal.util.Predicate;

public abstract class TextAlignmentSpan implements AlignmentSpan {

    public TextAlignmentSpan() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public abstract TextAlignment getTextAlignment();

    /**
     * Returns ALIGN_NORMAL whatever getTextAlignment gives, so Android's own layout places every
     * subclass's text at the start.
     */
    @Override
    public Layout.Alignment getAlignment() {
        return Layout.Alignment.ALIGN_NORMAL;
    }
}
