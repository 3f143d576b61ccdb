/*
 * Attaches a SpaceInsertingWatcher to an EditText and gives the watcher that field and a group
 * size of 4 through static accessors.
 */
package com.alipay.android.mini.widget;

import android.text.TextWatcher;
import android.widget.EditText;

public final class SpacedTextFormatter {
    private TextWatcher watcher = new SpaceInsertingWatcher(this);
    private EditText editText;
    private int groupSize = 4;

    static EditText getEditText(SpacedTextFormatter formatter) {
        return formatter.editText;
    }

    static int getGroupSize(SpacedTextFormatter formatter) {
        return formatter.groupSize;
    }

    /**
     * Must run before the field's first change, because the watcher reads editText; groupSize is
     * set back to 4 on each attach.
     */
    public final void attachTo(EditText editText) {
        this.editText = editText;
        this.groupSize = 4;
        this.editText.addTextChangedListener(watcher);
    }

}
