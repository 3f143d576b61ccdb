/*
 * Lists the reader's four text alignments, each tied to a fixed int id so that a stored number
 * maps back to its constant.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

import com.android.internal.util.Predicate;

public enum TextAlignment {
    LEFT(0),
    RIGHT(1),
    JUSTIFIED(2),
    CENTER(3);

    private final int mId;

    TextAlignment(int id) {
        mId = id;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static TextAlignment getById(final int id) {
        switch (id) {
            case 0:
                return LEFT;
            case 1:
                return RIGHT;
            case 2:
                return JUSTIFIED;
            case 3:
                return CENTER;
            // Any id outside 0 to 3, such as -1 or 7, falls back to LEFT instead of failing.
            default:
                return LEFT;
        }
    }

    public int getId() {
        return mId;
    }
}
