/*
 * Marks a text range for left alignment through getTextAlignment; the Android Layout alignment
 * still comes from the base class.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import com.android.internal.util.Predicate;

public class QDLeftSpan extends TextAlignmentSpan {

    public QDLeftSpan() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public TextAlignment getTextAlignment() {
        return TextAlignment.LEFT;
    }
}
