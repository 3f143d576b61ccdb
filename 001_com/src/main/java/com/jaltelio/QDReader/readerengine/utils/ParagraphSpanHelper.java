/*
 * Converts between character indexes in the spannable text and (paragraph number, offset) pairs,
 * using the QDParagraphSpan spans attached to the text. Each paragraph may begin with up to two
 * indent characters, which can be ASCII or ideographic spaces. Those characters are left out of
 * offsets, so offset 0 is the paragraph's first real character. For offsets inside a paragraph's
 * text, locateParagraph and findOffset undo each other.
 */
package com.jaltelio.QDReader.readerengine.utils;

import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDParagraphSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ParagraphSpanHelper {
    // Returns {paragraph number, offset inside the paragraph without its leading indent} for a text index.
    public static int[] locateParagraph(QDSpannableStringBuilder builder, int index) {
        AppMethodBeat.i(85804);
        // Stays {0, 0} when no span covers the index.
        int[] result = new int[2];
        QDParagraphSpan[] paraSpans = builder.getSpans(0, builder.length(), QDParagraphSpan.class);
        if (paraSpans != null && paraSpans.length > 0) {
            for (QDParagraphSpan span : paraSpans) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                // Both span ends are inclusive, so an index on the boundary of two adjacent spans
                // goes to whichever of them the loop reaches first.
                if (start <= index && end >= index) {
                    int secondSpace;
                    // Each indent flag is 0 or 1. The length checks keep charAt from reading past
                    // the end of the text.
                    int firstSpace = (builder.length() <= start || !(builder.charAt(start) == ' ' || builder.charAt(start) == '　')) ? 0 : 1;
                    if (builder.length() <= start + 1 || !(builder.charAt(start + 1) == ' ' || builder.charAt(start + 1) == '　')) {
                        secondSpace = 0;
                    } else {
                        secondSpace = 1;
                    }
                    int paraNo = span.paraItem.getParaNo();
                    // Example: a span starting at 10 with two indent spaces and index 15 gives
                    // offset 15 - 10 - 2 = 3.
                    int offset = ((index - start) - firstSpace) - secondSpace;
                    // An index that falls inside the indent is clamped to offset 0.
                    if (offset < 0) {
                        offset = 0;
                    }
                    result[0] = paraNo;
                    result[1] = offset;
                    break;
                }
            }
        }
        AppMethodBeat.o(85804);
        return result;
    }

    // Returns the text index for an offset in a paragraph, or -2 if the paragraph is not found.
    public static int findOffset(QDSpannableStringBuilder builder, int paraNo, int offset, boolean next) {
        AppMethodBeat.i(85815);
        QDParagraphSpan[] paraSpans = builder.getSpans(0, builder.length(), QDParagraphSpan.class);
        if (paraSpans != null && paraSpans.length > 0) {
            for (QDParagraphSpan span : paraSpans) {
                int firstSpace;
                int secondSpace;
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                if (span.paraItem.getParaNo() == paraNo) {
                    if (builder.length() <= start || !(builder.charAt(start) == ' ' || builder.charAt(start) == '　')) {
                        firstSpace = 0;
                    } else {
                        firstSpace = 1;
                    }
                    if (builder.length() <= start + 1 || !(builder.charAt(start + 1) == ' ' || builder.charAt(start + 1) == '　')) {
                        secondSpace = 0;
                    } else {
                        secondSpace = 1;
                    }
                    // The largest valid offset is the span length minus the indent minus 1.
                    // Example: start 10, end 20 and two spaces allow offsets up to 7, and offset 7
                    // maps to 10 + 7 + 2 = 19.
                    if (offset <= ((end - start) - firstSpace) - secondSpace - 1) {
                        int cursorPos = (start + offset) + firstSpace + secondSpace;
                        AppMethodBeat.o(85815);
                        return cursorPos;
                    } else if (next) {
                        // Moves on to offset 0 of the following paragraph. That paragraph is found
                        // only if its span comes later in the array.
                        paraNo++;
                        offset = 0;
                    } else {
                        // Without next, an offset that is too large is clamped to the paragraph's
                        // last character.
                        int c = end - 1;
                        AppMethodBeat.o(85815);
                        return c;
                    }
                } else {
                    continue;
                }
            }
        }
        AppMethodBeat.o(85815);
        // Also reached when next moves past the last paragraph in the array.
        return -2;
    }
}
