package com.jaltelio.richtext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class TagEditText extends RichEditText {

    public TagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new CommaWatcher());
    }

    class CommaWatcher implements TextWatcher {

        boolean active = true;
        int lastLength = 0;

        @Override
        public void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            if (!active)
                return;

            // Only growth is checked. Deletions just resync lastLength.
            if (text.length() > lastLength) {
                // This is the first inserted char of the change.
                char added = text.charAt(start);
                //match ',' and '，'
                if (added == ',' || added == 65292) {
                    int end = getSelectionStart() - 1;
                    int s = findTagStart(text.toString(), end);
                    String tag = text.subSequence(s, end).toString();
                    active = false;
                    active = true;
                }
                lastLength = text.length();
            } else {
                lastLength = text.length();
            }
        }

        @Override
        public void afterTextChanged(Editable text) {

        }

        /**
         * Returns the index just after the last ',' before maxPos, or 0 if there is none. For
         * "ab,cd," with maxPos 5 it returns 3. A ',' at or after maxPos is not required. Without
         * one, the position after the last ',' found is still returned.
         */
        int findTagStart(String text, int maxPos) {
            int i = 0;
            int index = -1;
            do {
                index = text.indexOf(',', index + 1);
                if (index >= maxPos) return i;
                if (index != -1) i = index + 1;
            } while (index != -1);

            return i;
        }
    }
}
