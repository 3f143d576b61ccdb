package com.jaltelio.richtext.util;

import android.text.Spanned;
import android.widget.TextView;

import com.jaltelio.richtext.span.EmojiImageSpan;

/**
 * Binds the spans of a rich text to the view that will show it: each EmojiImageSpan gets the view
 * as its target, so the view's text is refreshed once the emoji image has loaded. Callers set the
 * text (and a movement method) themselves afterwards. The other names are the same call.
 */
public class RichTextHelper {

    public static void processSpans(CharSequence text, TextView view) {
        if (!(text instanceof Spanned) || view == null) {
            return;
        }
        Spanned spanned = (Spanned) text;
        EmojiImageSpan[] emojiSpans = spanned.getSpans(0, spanned.length(), EmojiImageSpan.class);
        for (EmojiImageSpan span : emojiSpans) {
            span.setTargetView(view);
        }
    }

    public static void bindSpans(CharSequence text, TextView view) {
        processSpans(text, view);
    }

    public static void applyTo(CharSequence text, TextView view) {
        processSpans(text, view);
    }

    public static void applyRichText(CharSequence text, TextView view) {
        processSpans(text, view);
    }

    public static void processRichText(CharSequence text, TextView view) {
        processSpans(text, view);
    }

    public static void applyRichSpans(CharSequence text, TextView view) {
        processSpans(text, view);
    }
}
