package com.qd.ui.component.util;

/**
 * Tidies description text before QDUICollapsedTextView lays it out: line breaks are unified to
 * "\n", runs of blank lines shrink to a single break and trailing white space is dropped.
 */
public final class DescTextFormatter {

    private DescTextFormatter() {
    }

    public static CharSequence format(CharSequence text) {
        if (text == null) {
            return "";
        }
        String s = text.toString().replace("\r\n", "\n").replace('\r', '\n');
        s = s.replaceAll("\n[ \t\u3000]*(?=\n)", "\n").replaceAll("\n{2,}", "\n");
        int end = s.length();
        while (end > 0 && isBlank(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    /**
     * Drops the white space (full-width spaces and line breaks included) at the start.
     */
    public static CharSequence trimStart(CharSequence text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        while (start < text.length() && isBlank(text.charAt(start))) {
            start++;
        }
        return text.subSequence(start, text.length());
    }

    private static boolean isBlank(char c) {
        return Character.isWhitespace(c) || c == '\u3000' || c == '\u00a0';
    }
}
