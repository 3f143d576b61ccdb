/*
 * Holds the EditText and a group size of 3 for a TripleGroupWatcher, which reads them through the
 * static accessors. attachTo must run before any text change, because the watcher is only
 * registered there.
 */
package com.alipay.android.mini.widget;

import android.text.TextWatcher;
import android.widget.EditText;

public final class NumberGroupFormatter {
    /**
     * Built with this formatter so its callbacks can reach editText and groupSize.
     */
    private TextWatcher watcher = new TripleGroupWatcher(this);
    private EditText editText;
    private int groupSize = 3;

    static EditText getEditText(NumberGroupFormatter formatter) {
        return formatter.editText;
    }

    static int getGroupSize(NumberGroupFormatter formatter) {
        return formatter.groupSize;
    }

    public final void attachTo(EditText editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(watcher);
    }

}
