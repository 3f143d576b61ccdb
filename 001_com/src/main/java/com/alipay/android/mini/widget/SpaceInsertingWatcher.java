/*
 * Reformats an EditText by removing all spaces and putting one back after each group of
 * characters, with the group size taken from SpacedTextFormatter (4). beforeTextChanged records
 * the old length and space count, onTextChanged copies the new text and decides whether to format,
 * and afterTextChanged rebuilds the string, calls setText and puts the cursor back. setText calls
 * these callbacks again; at that point formatPending is still true, so onTextChanged clears it and
 * the nested afterTextChanged does nothing.
 */
package com.alipay.android.mini.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

final class SpaceInsertingWatcher implements TextWatcher {
    final SpacedTextFormatter formatter;
    /**
     * Length before the current edit, compared in onTextChanged to spot a real change.
     */
    int previousLength;
    int currentLength;
    /**
     * Set by onTextChanged when a format is due; it also stops the setText inside afterTextChanged
     * from formatting again.
     */
    boolean formatPending;
    int cursorPos;
    private char[] chars;
    private StringBuffer buffer;
    /**
     * Spaces in the text before the edit, used to tell how far the cursor must move right.
     */
    int spaceCount;

    SpaceInsertingWatcher(SpacedTextFormatter formatter) {
        this.formatter = formatter;
        this.previousLength = 0;
        this.currentLength = 0;
        this.formatPending = false;
        this.cursorPos = 0;
        this.buffer = new StringBuffer();
        this.spaceCount = 0;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        this.previousLength = s.length();
        // The buffer is emptied here so onTextChanged appends only the new text.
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

        String text = s.toString();
        this.buffer.append(text);
        // Formats only when the length changed, the text has at least groupSize characters, and no
        // format is already pending; with 3 characters or fewer the text is left as typed.
        if ((this.currentLength != this.previousLength)
                && (this.currentLength > SpacedTextFormatter
                        .getGroupSize(this.formatter) - 1)
                && (!this.formatPending))
            this.formatPending = true;
        else
            this.formatPending = false;
    }

    public final void afterTextChanged(Editable s) {
        if (this.formatPending) {
            this.cursorPos = SpacedTextFormatter.getEditText(this.formatter)
                    .getSelectionEnd();

            int i = 0;
            // The index does not advance after a delete, so runs of spaces next to each other are
            // all removed.
            while (i < this.buffer.length()) {
                if (this.buffer.charAt(i) == ' ') {
                    this.buffer.deleteCharAt(i);
                }else{
                    i += 1;
                }
                
            }
            int currentSpaceCount = 0;
            
            // Distance between two inserted spaces: one group plus its space.
            int wordCount = SpacedTextFormatter.getGroupSize(this.formatter)
                    + 1;
            // With group size 4 and wordCount 5, spaces go at 4, 9, 14...: "123456789" becomes
            // "1234 5678 9". Since the buffer grows as spaces go in, i then moves past each new
            // space.
            for (i = 0; i < this.buffer.length(); i++) {
                if ((i == SpacedTextFormatter.getGroupSize(this.formatter))
                        || ((i - SpacedTextFormatter
                                .getGroupSize(this.formatter))
                                % wordCount == 0)) {
                    this.buffer.insert(i, ' ');
                    currentSpaceCount += 1;
                }
            }

            // Example: "1234" with the cursor at 4, type "5": cursor 5, one new space, so the
            // cursor moves to 6, after the "5". If spaces were removed, the cursor is not moved
            // back.
            if (currentSpaceCount > this.spaceCount) {
                this.cursorPos += currentSpaceCount - this.spaceCount;
            }

            this.chars = new char[this.buffer.length()];
            this.buffer.getChars(0, this.buffer.length(), this.chars, 0);
            String formatted = this.buffer.toString();
            // Clamp the cursor to the range 0 to the new length before setting the selection.
            if (this.cursorPos > formatted.length()) {
                this.cursorPos = formatted.length();
            } else if (this.cursorPos < 0) {
                this.cursorPos = 0;
            }

            SpacedTextFormatter.getEditText(this.formatter).setText(formatted);
            Selection.setSelection(SpacedTextFormatter.getEditText(
                    this.formatter).getText(), this.cursorPos);
            this.formatPending = false;
        }
    }
}
