package com.jaltelio.QDReader.message;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qd.ui.component.widget.span.EmojiImageSpan;
import com.yw.universalrichtext.util.UniversalRichTextUtilKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Referenced classes of package com.jaltelio.QDReader.message:
// StringCallback, MessageClickSpan, MessageLinkSpan

public class TextViewForMessage extends TextView {

    private StringCallback listener;

    /**
     * Package-level static accessor for the view's callback; returns null until setListener has
     * been called.
     */
    static StringCallback getListener(TextViewForMessage v) {
        return v.listener;
    }

    public TextViewForMessage(Context context) {
        super(context);
    }

    public TextViewForMessage(Context context, AttributeSet set) {
        super(context, set);
    }

    public TextViewForMessage(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    public final void setListener(StringCallback stringcallback) {
        listener = stringcallback;
    }

    /**
     * Null text is ignored and the current text stays. Emoji tokens hold at most two digits, so
     * the number pass, which needs three or more, never marks them.
     */
    public final void setFormattedText(String text, boolean showHighLight) {
        if (text != null) {
            SpannableString spannablestring = new SpannableString(text);
            applyEmojiSpans(spannablestring);
            applyLinkSpans(spannablestring, showHighLight);
            applyNumberSpans(spannablestring, showHighLight);
            super.setText(spannablestring);
            return;
        }
    }
    public final void setEmojiText(String text) {
    	if (text != null) {
    		SpannableString spannableString = new SpannableString(text);
    		applyEmojiSpans(spannableString);
    		super.setText(spannableString);
    	}
    }

    /**
     * Adds emoji spans straight onto the caller's builder, so spans already on it remain and the
     * caller's object is changed.
     */
    public final void setEmojiSpannable(SpannableStringBuilder ss) {
        if (ss != null) {
            String text = ss.toString();
            // Emoji bitmaps are square at the paint's text size, truncated to whole pixels.
            int size = (int) getPaint().getTextSize();
            for (int j = 0; j < 60; j++) {
                if (!text.contains(emojiCode(j)))
                    continue;
                int iB = text.indexOf(emojiCode(j));
                // Starts at the first hit, then searches from one past it, so every occurrence
                // gets its own drawable.
                do {
                    BitmapDrawable bd = new BitmapDrawable(UniversalRichTextUtilKt.createBitmapByAsset(getContext(), "emoji/emoji_" + (j + 1) + ".png", size, size));
                    // Shifts the image down 3 pixels and makes its height size + 2.
                    bd.setBounds(0, 3, size, size + 5);
                    // 17 is SPAN_INCLUSIVE_EXCLUSIVE.
                    ss.setSpan(new EmojiImageSpan(bd), iB, iB + emojiCode(j).length(), 17);
                } while ((iB = text.indexOf(emojiCode(j), iB + 1)) != -1);
            }

            super.setText(ss);
        }
    }

    /**
     * Index j maps to token [fn=j+1], so 0 gives [fn=1]; the closing bracket keeps [fn=1] from
     * matching inside [fn=12].
     */
    private static String emojiCode(int i) {
        return "[fn=" + (i + 1) + "]";
    }

    private void applyEmojiSpans(SpannableString spannablestring) {
        String text = spannablestring.toString();
        int size = (int) getPaint().getTextSize();
        for (int j = 0; j < 60; j++) {
            if (!text.contains(emojiCode(j)))
                continue;
            int i = text.indexOf(emojiCode(j));
            do {
                BitmapDrawable bd = new BitmapDrawable(UniversalRichTextUtilKt.createBitmapByAsset(getContext(), "emoji/emoji_" + (j + 1) + ".png", size, size));
                bd.setBounds(0, 3, size, size + 5);
                spannablestring.setSpan(new EmojiImageSpan(bd), i, i + emojiCode(j).length(), 17);
            } while ((i = text.indexOf(emojiCode(j), i + 1)) != -1);
        }

    }

    /**
     * Spans are attached whether or not highlighting is on; only the movement method, which lets a
     * TextView pass taps to clickable spans, depends on it and on finding a URL.
     */
    private void applyLinkSpans(SpannableString spannablestring, boolean showHighLight) {
        ArrayList arraylist = new ArrayList();
        String text = spannablestring.toString();
        Pattern pattern = Pattern.compile("\\(?\\b(http://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String s = matcher.group();
            if (s.startsWith("(") && s.endsWith(")")) {
                s = s.substring(1, s.length() - 1);
            }
            arraylist.add(s);
        }
        if ((arraylist.size() > 0) && (showHighLight)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        int end = 0;
        // Each span is placed at the first occurrence of that URL after the previous span. 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();
            int i = text.indexOf(s, end);
            end = i + s.length();
            spannablestring.setSpan(new MessageClickSpan(this, s), i, end, 33);
        }

    }

    private void applyNumberSpans(SpannableString spannablestring, boolean showHighLight) {
        final ArrayList arraylist = new ArrayList();
        String text = spannablestring.toString();
        Pattern pattern =Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String s = matcher.group();
            // Keeps runs of 3 to 16 digits; 42 or a 17-digit run is skipped.
            if ((s.length()>16) || (s.length()<3)) {
                continue;
            }
            arraylist.add(s);
        }
        if ((arraylist.size() > 0) && (showHighLight)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            // indexOf also finds the number inside longer digit runs. In the text 123 91234, the
            // second hit of 123 follows a 9, so 9123 parses and that hit gets no span.
            int i = text.indexOf(s);
            do {
                boolean flag = true;
                boolean flag1 = true;
                // An occurrence that still parses with its neighbouring character is part of a longer number
                if (i == 0) {
                    try {
                        // If the extra character would run past the end, substring throws, the
                        // catch swallows it and that side counts as free.
                        Long.parseLong(text.substring(i, i + s.length() + 1));
                        flag1 = false;
                    } catch (Exception exception) {
                    }
                } else {
                    try {
                        Long.parseLong(text.substring(i, i + s.length() + 1));
                        flag1 = false;
                    } catch (Exception e) { }
                    try {
                        // Checks the previous character the same way; a leading - or + also
                        // parses, so such a number gets no span.
                        Long.parseLong(text.substring(i - 1, i + s.length()));
                        flag = false;
                    } catch (Exception e) { }
                }
                if (flag && flag1) {
                    spannablestring.setSpan(new MessageLinkSpan(this, s), i, i + s.length(), 33);
                }
            } while ((i = text.indexOf(s, i + 1)) != -1);
        }

    }
}
