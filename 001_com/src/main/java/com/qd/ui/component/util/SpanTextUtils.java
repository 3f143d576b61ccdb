/*
 * Handles inline tags of the form [fn=digits]. One method strips them from text, and the others
 * attach an EmojiImageSpan over each tag's characters. createFnSpannable and applyFnSpansToView
 * both end in applyFnSpans. applyFnSpansTinted runs the same scan but passes a color to
 * EmojiImageSpan.createTinted. The tag text itself stays in the string; only spans are added.
 */
package com.qd.ui.component.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qd.ui.component.widget.span.EmojiImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanTextUtils {

    public static String stripFnTags(@Nullable CharSequence text) {
        // 去除 [fn=xx] 标签
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String raw = text.toString();
        // Example: "hi[fn=12]!" becomes "hi!". A tag with no digits, such as "[fn=]", does not
        // match and is kept.
        return Pattern.compile("\\[fn=(\\d+)\\]").matcher(raw).replaceAll("");
    }

    public static SpannableString createFnSpannable(Context context, CharSequence text, float textSize) {
        // 将 [fn=xx] 文本转换为 EmojiImageSpan
        SpannableString spannable;
        if (text instanceof SpannableString) {
            // An existing SpannableString is changed in place, so the caller's object receives the
            // spans; any other text is copied into a new SpannableString.
            spannable = (SpannableString) text;
        } else {
            spannable = new SpannableString(text);
        }
        applyFnSpans(context, spannable, textSize);
        return spannable;
    }

    public static void applyFnSpans(Context context, SpannableString spannable, float textSize) {
        // 将 SpannableString 内的 [fn=xx] 转换为 EmojiImageSpan
        if (spannable == null || context == null) {
            return;
        }
        String raw = spannable.toString();
        Matcher matcher = Pattern.compile("\\[fn=(\\d+)\\]").matcher(raw);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String symbol = raw.substring(start, end);
            int iconId = 0;
            try {
                // A number too large for an int makes valueOf throw. The id then stays 0, and the
                // tag is skipped just like [fn=0].
                iconId = Integer.valueOf(matcher.group(1));
            } catch (Exception ignored) {
            }
            if (iconId <= 0) {
                continue;
            }
            EmojiImageSpan span = EmojiImageSpan.create(context, iconId, textSize);
            // Stores the full tag text, such as "[fn=12]", on the span.
            span.setSymbol(symbol);
            // The span covers exactly the tag's characters. EXCLUSIVE_EXCLUSIVE keeps it from
            // growing over text inserted at either end.
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void applyFnSpansTinted(Context context, SpannableString spannable, float textSize, int color) {
        // 将 SpannableString 内的 [fn=xx] 转换为 EmojiImageSpan
        if (spannable == null || context == null) {
            return;
        }
        String raw = spannable.toString();
        Matcher matcher = Pattern.compile("\\[fn=(\\d+)\\]").matcher(raw);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String symbol = raw.substring(start, end);
            int iconId = 0;
            try {
                iconId = Integer.valueOf(matcher.group(1));
            } catch (Exception ignored) {
            }
            if (iconId <= 0) {
                continue;
            }
            EmojiImageSpan span = EmojiImageSpan.createTinted(context, iconId, textSize, color);
            span.setSymbol(symbol);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void applyFnSpansToView(SpannableString spannable, TextView view) {
        // TextView 便捷使用方式
        if (spannable == null || view == null) {
            return;
        }
        // Uses the view's text size in pixels. The spannable is not set on the view, so the caller
        // still has to do that.
        applyFnSpans(view.getContext(), spannable, view.getTextSize());
    }
}
