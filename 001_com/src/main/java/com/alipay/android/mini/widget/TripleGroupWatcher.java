package com.alipay.android.mini.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * The watcher of NumberGroupFormatter: rewrites the text after each edit so that a space follows
 * every groupSize (3) characters, e.g. "1234567" becomes "123 456 7". The cursor stays after the
 * character just typed.
 */
final class TripleGroupWatcher implements TextWatcher {
    final NumberGroupFormatter formatter;
    int previousLength;
    int currentLength;
    boolean formatPending;
    int cursorPos;
    private StringBuffer buffer;
    int spaceCount;

    TripleGroupWatcher(NumberGroupFormatter formatter) {
        this.formatter = formatter;
        this.buffer = new StringBuffer();
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        this.previousLength = s.length();
        if (this.buffer.length() > 0) {
            this.buffer.delete(0, this.buffer.length());
        }
        this.spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                this.spaceCount += 1;
            }
        }
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        this.currentLength = s.length();
        this.buffer.append(s.toString());
        // setText in afterTextChanged fires this watcher again while the flag is set: the nested
        // call clears it and does nothing.
        this.formatPending = (this.currentLength != this.previousLength)
                && (this.currentLength > NumberGroupFormatter.getGroupSize(this.formatter) - 1)
                && !this.formatPending;
    }

    public final void afterTextChanged(Editable s) {
        if (!this.formatPending) {
            return;
        }
        this.cursorPos = NumberGroupFormatter.getEditText(this.formatter).getSelectionEnd();
        int i = 0;
        while (i < this.buffer.length()) {
            if (this.buffer.charAt(i) == ' ') {
                this.buffer.deleteCharAt(i);
            } else {
                i += 1;
            }
        }
        int groupSize = NumberGroupFormatter.getGroupSize(this.formatter);
        int currentSpaceCount = 0;
        for (i = 0; i < this.buffer.length(); i++) {
            if (i == groupSize || (i > groupSize && (i - groupSize) % (groupSize + 1) == 0)) {
                this.buffer.insert(i, ' ');
                currentSpaceCount += 1;
            }
        }
        if (currentSpaceCount > this.spaceCount) {
            this.cursorPos += currentSpaceCount - this.spaceCount;
        }
        String formatted = this.buffer.toString();
        if (this.cursorPos > formatted.length()) {
            this.cursorPos = formatted.length();
        } else if (this.cursorPos < 0) {
            this.cursorPos = 0;
        }
        NumberGroupFormatter.getEditText(this.formatter).setText(formatted);
        Selection.setSelection(NumberGroupFormatter.getEditText(this.formatter).getText(),
                this.cursorPos);
        this.formatPending = false;
    }
}
