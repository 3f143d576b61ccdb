package com.jaltelio.QDReader.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Cuts a text to what a text view's paint can show in a given pixel width, on one line or on a
 * number of lines, ending it with an ellipsis where it is cut. The list rows use it to fit names
 * and briefs into the width that their other texts leave.
 */
public class TextEllipsizer {

    private static final TextEllipsizer INSTANCE = new TextEllipsizer();

    private TextEllipsizer() {
    }

    public static TextEllipsizer getInstance() {
        return INSTANCE;
    }

    /**
     * The text on one line of the given width; a null text or a width of 0 or less gives the text
     * as it is ("" for null).
     */
    public String ellipsize(int width, String text, TextView view) {
        if (text == null) {
            return "";
        }
        if (width <= 0) {
            return text;
        }
        return TextUtils.ellipsize(text, view.getPaint(), width, TextUtils.TruncateAt.END).toString();
    }

    public String ellipsize(int width, String text, TextView view, int lines) {
        return ellipsizeLines(width, text, view, lines);
    }

    /**
     * The text on at most the given number of lines of the given width: when it needs more, it
     * ends on the last of them with an ellipsis.
     */
    public String ellipsizeLines(int width, String text, TextView view, int lines) {
        if (text == null) {
            return "";
        }
        if (width <= 0 || lines <= 0) {
            return text;
        }
        TextPaint paint = view.getPaint();
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        if (layout.getLineCount() <= lines) {
            return text;
        }
        int lastStart = layout.getLineStart(lines - 1);
        String lastLine = text.substring(lastStart).replace('\n', ' ');
        return text.substring(0, lastStart)
                + TextUtils.ellipsize(lastLine, paint, width, TextUtils.TruncateAt.END);
    }
}
