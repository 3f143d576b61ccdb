/*
 * A SpannableStringBuilder with helpers that keep span and text edits from throwing: span bounds
 * are clamped, regex replacement tracks shifting indices, and failures are logged instead of
 * raised. Appending with spans marks the whole newly added range, optionally ended by a line
 * break.
 */
package com.jaltelio.QDReader.readerengine.entity;

import android.text.Html;
import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.core.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QDSpannableStringBuilder extends SpannableStringBuilder {

    /**
     * start and end are clamped into [0, length()]; for example, with length 10 the range (-2, 15)
     * becomes (0, 10). Anything setSpan still rejects is logged and no span is set.
     */
    public void addSpan(Object what, int start, int end) {
        try {
            int spanStart = Math.min(start, length());
            int spanEnd = Math.min(end, length());
            if (spanStart < 0) {
                spanStart = 0;
            }
            if (spanEnd < 0) {
                spanEnd = 0;
            }
            setSpan(what, spanStart, spanEnd, SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Each span runs from the old length to the new end, so it also covers the line break added
     * when isAppendChapter is true.
     */
    public QDSpannableStringBuilder append(CharSequence text, boolean isAppendChapter, Object... spans) {
        int length = length();
        append(text).append(Html.fromHtml(isAppendChapter ? "<br/>" : ""));
        for (Object span : spans) {
            setSpan(span, length, length(), SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return this;
    }

    public <T> boolean containSpan(int start, int length, Class<T> tClass) {
        T[] spans = getSpans(start, length, tClass);
        return (spans != null) && spans.length > 0;
    }

    /**
     * Returns the first span of the type found between start and the second argument, or null when
     * there is none.
     */
    public <T> T getSpan(int start, int length, @Nullable Class<T> tClass) {
        T[] spans = super.getSpans(start, length, tClass);
        if (spans != null && spans.length > 0) {
            return spans[0];
        }
        return null;
    }

    public void replaceAll(String regex, String replacement) {
        try {
            replacement = replacement == null ? "" : replacement;
            String originalStr = toString();
            if (originalStr != null) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(originalStr);
                // Matches come from a snapshot of the text, so each is shifted back by how much
                // earlier replacements shrank the builder. Example: replacing "ab" with "x" in
                // "abab" moves the second match from 2..4 to 1..3 after an offset of 1. The
                // replacement is inserted literally, and null counts as empty.
                int offest = 0; // 记录有效偏移量
                while (matcher.find()) {
                    int startIndex = matcher.start() - offest;
                    int endIndex = matcher.end() - offest;
                    if (endIndex >= startIndex) {
                        replace(startIndex, endIndex, replacement);
                        offest += (endIndex - startIndex) - replacement.length();
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public QDSpannableStringBuilder setText(CharSequence text) {
        append(text);
        return this;
    }

    public void append(int position, String cc) {
        if (position >= length()) {
            append(cc);
        } else {
            // subSequence(position, position) is empty, so this inserts cc at position; a position
            // at or past the end appends instead.
            String text = subSequence(position, position) + cc;
            replace(position, position, text);
        }
    }
}
