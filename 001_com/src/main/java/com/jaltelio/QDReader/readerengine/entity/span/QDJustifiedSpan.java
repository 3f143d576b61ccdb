/*
 * Marks a text range for justified alignment, reported through getTextAlignment; the Android
 * Layout alignment comes from the base class.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import com.android.internal.util.Predicate;

public class QDJustifiedSpan extends TextAlignmentSpan {

    public QDJustifiedSpan() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public TextAlignment getTextAlignment() {
        return TextAlignment.JUSTIFIED;
    }

}
