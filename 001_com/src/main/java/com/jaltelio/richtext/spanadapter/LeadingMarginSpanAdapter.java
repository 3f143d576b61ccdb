/*
 * Keeps paragraph spans of the class each subclass names in getSpanClass in step with editing. On
 * deletion, afterTextChanged deletes a span that has shrunk to a lone newline; on insertion it
 * drops a quote wrapper just before the text, may add a second newline when Enter is pressed at a
 * span's end, and extends the span through applySpanClass. applyToSelection widens selections to
 * whole lines. The shared ignoreChanges flag makes both callbacks skip work while this adapter
 * edits the text itself.
 */
package com.jaltelio.richtext.spanadapter;

import android.text.Spannable;
import android.text.style.LeadingMarginSpan;

import com.jaltelio.richtext.RichEditText;
import com.jaltelio.richtext.callback.SpanCallback;
import com.jaltelio.richtext.span.HeadingSpan;
import com.jaltelio.richtext.span.LeadingMarginReplacementSpan;
import com.jaltelio.richtext.span.RichQuoteSpan;

public abstract class LeadingMarginSpanAdapter extends SpanAdapter {


    /**
     * Set only around the deletes in afterTextChanged and removeQuoteBefore; both text callbacks
     * return at once while it is true, so those edits are not handled as user input.
     */
    protected boolean ignoreChanges = false;
    protected int pendingStart = -1;

    public LeadingMarginSpanAdapter(RichEditText editor) {
        super(editor);
    }

    @Override
    public void beforeTextChanged(int s, int start, int count) {
        if (ignoreChanges) {
            return;
        }
        // A start larger than count is treated as a deletion; s is recorded only when a span found
        // around s + start begins exactly at s and count is zero.
        if (start > count) {
            //delete text
            Class<? extends LeadingMarginSpan> spanClazz = getSpanClass();
            LeadingMarginSpan span = findSpan(spanClazz, s + start - 1, s + start + 1);
            if (span == null) {
                return;
            }
            int spanStart = getEditable().getSpanStart(span);
            if (spanStart == s && count == 0) {
                pendingStart = s;
            }
        }
    }

    @Override
    public void afterTextChanged(int start, int removeCount, int addCount) {
        if (ignoreChanges) {
            return;
        }
        if (removeCount > addCount) {
            //delete text
            Class<? extends LeadingMarginSpan> spanClazz = getSpanClass();
            LeadingMarginSpan span = findSpan(spanClazz, start + removeCount - 1, start + removeCount + 1);
            if (pendingStart >= 0) {
                pendingStart = -1;
            }

            if (span == null) {
                return;
            }
            int spanStart = getEditable().getSpanStart(span);
            int spanEnd = getEditable().getSpanEnd(span);
            // When the deletion leaves the span covering a single newline, that newline is deleted
            // as well, inside ignoreChanges so the nested callbacks skip it.
            if (spanEnd - spanStart == 1 && getEditable().subSequence(spanStart, spanEnd).toString().equals("\n")) {
                //faked one, delete it
                ignoreChanges = true;
                getEditable().delete(spanStart, spanEnd);
                ignoreChanges = false;
            }
        } else {
            //add a blank line

            if (removeQuoteBefore(start)) {
                // removeQuoteBefore deleted the character before start, so the inserted text now
                // begins one position earlier.
                start--;
            }

            LeadingMarginSpan span = findSpan(getSpanClass(), start - 1, start);

            int end = getEditable().getSpanEnd(span);

            // Only when the last inserted character is a newline; the start + addCount >= 1 test
            // keeps charAt from reading index -1.
            if (start + addCount >= 1 && getEditable().charAt(start + addCount - 1) == '\n') {
                int selection = editText.getSelectionStart();

                // The caret must sit right after text inserted at the span's end, e.g. span [0,5)
                // over "hello" and Enter at 5 give end 5, addCount 1 and selection 6.
                if (selection == end + addCount && !ignoreChanges) {
                    // A second newline goes in only when none follows; in the example the length 6
                    // is at most 7, so "\n" is inserted at 6 and the caret is put back at 6,
                    // between the two newlines.
                    if (getEditable().length() <= end + addCount + 1 || getEditable().charAt(end + addCount + 1) != '\n') {
                        editText.setEnableStatusChangeBySelection(false);

                        //insert \n
                        getEditable().insert(end + addCount, "\n");
                        editText.setSelection(start + addCount);
                        editText.setEnableStatusChangeBySelection(true);
                    }

                    // Counting the extra newline makes applySpanClass grow the span in the example
                    // from [0,5) to [0,7); a HeadingSpan grows only to [0,6).
                    if (!(span instanceof HeadingSpan)) {
                        addCount++;
                    }
                }
            }
        }

        applySpanClass(getSpanClass(), start, addCount);

        // Runs after the extension above and only for a one-character insert directly after a
        // newline: the span touching start - 1 is set again from its old start up to start.
        if (start > 0 && addCount == 1 && getEditable().charAt(start) == '\n' && getEditable().charAt(start - 1) == '\n') {
            // end the span before an empty line at the new line break
            LeadingMarginSpan fakedSpan = findSpan(getSpanClass(), start - 1, start);
            int start1 = getEditable().getSpanStart(fakedSpan);
            getEditable().removeSpan(fakedSpan);
            getEditable().setSpan(fakedSpan, start1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    @Override
    public boolean isActiveAt(int start, int end) {
        LeadingMarginReplacementSpan[] delegateSpans = findSpans(LeadingMarginReplacementSpan.class, start - 1, start);
        for (LeadingMarginReplacementSpan span : delegateSpans) {
            if (span.getDelegate().getClass().equals(getSpanClass())) {
                return true;
            }
        }

        LeadingMarginSpan[] spans = getEditable().getSpans(start - 1, start, getSpanClass());
        if (spans.length == 0) {
            return false;
        }
        return coversRange(spans[0], start, end);
    }

    @Override
    public void applyToSelection(boolean status, SpanCallback spanCallback, int styleType) {
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();

        int temp;
        if (selectionEnd < selectionStart) {
            temp = selectionStart;
            selectionStart = selectionEnd;
            selectionEnd = temp;
        }

        spanCallback.onStatusChanged(styleType, status);

        if (selectionStart < selectionEnd) {
            // A non-empty selection is widened to whole lines, e.g. in "ab\ncd" the selection
            // [1,4) becomes [0,5).
            int lineStart = findLineStart(selectionStart);
            int lineEnd = findLineEnd(selectionEnd);
            if (status) {
                setParagraphSpan(true, getSpanClass(), lineStart, lineEnd);
            } else {
                removeSpans(getSpanClass(), lineStart, lineEnd);
            }
        } else {
            if (status) {
                int lineStart = findLineStart(selectionStart);
                int lineEnd = findLineEnd(selectionStart);
                // With a caret, a span is added for the caret's line unless the caret starts an
                // empty line; in "ab\ncd" with the caret at 3 the span covers [3,5), while in
                // "ab\n" at 3 nothing is added.
                if (lineStart != selectionStart || (getEditable().length() != lineStart && getEditable().charAt(lineStart) != '\n')) {
                    setParagraphSpan(true, getSpanClass(), lineStart, lineEnd);
                }
            } else {

                // Turning off at a caret removes the first span of exactly getSpanClass there,
                // then any quote wrapper just before the caret together with its character.
                LeadingMarginSpan span = findSpan(getSpanClass(), selectionStart, selectionEnd);
                getEditable().removeSpan(span);

                removeQuoteBefore(selectionStart);
            }
        }
    }

    protected abstract Class<? extends LeadingMarginSpan> getSpanClass();

    protected int findLineEnd(int start) {
        for (int i = start; i < editText.getEditableText().length(); i++) {
            if (editText.getEditableText().charAt(i) == '\n') {
                return i;
            }
        }
        return editText.getEditableText().length();
    }

    protected int findLineStart(int start) {
        for (int i = start - 1; i >= 0; i--) {
            if (editText.getEditableText().charAt(i) == '\n') {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Removes the first LeadingMarginReplacementSpan wrapping a RichQuoteSpan at the character
     * before start and deletes that character; true tells callers that later offsets moved back by
     * one.
     */
    protected boolean removeQuoteBefore(int start) {
        LeadingMarginReplacementSpan[] delegateSpans = findSpans(LeadingMarginReplacementSpan.class, start - 1, start);
        for (LeadingMarginReplacementSpan span : delegateSpans) {
            if (span.getDelegate() instanceof RichQuoteSpan) {
                ignoreChanges = true;
                getEditable().removeSpan(span);
                getEditable().delete(start - 1, start);
                ignoreChanges = false;
                return true;
            }
        }
        return false;
    }
}
