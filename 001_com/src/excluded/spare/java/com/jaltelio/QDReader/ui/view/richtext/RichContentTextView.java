/*
 * A text view that swaps each footnote tag of the form [fn=N] in its text for an image span and
 * picks its typeface and line spacing from FontManager. Each constructor resets styleIndex and
 * linkEnabled and then calls applyFontStyle, so the font is chosen once, when the view is built.
 * Text passes from setText(String) into setText(SpannableString), which marks the tags in place
 * before handing the text to the base class. The listener is only stored here.
 */
package com.jaltelio.QDReader.ui.view.richtext;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.qd.ui.component.FontManager;
import com.qd.ui.component.widget.span.EmojiImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichContentTextView extends AppCompatTextView {
    private boolean linkEnabled;
    private RichTextListener listener;
    public int styleIndex;

    public interface RichTextListener {
    }

    public RichContentTextView(Context context) {
        super(context);
        this.styleIndex = 0;
        this.linkEnabled = false;
        applyFontStyle();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public RichContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.styleIndex = 0;
        this.linkEnabled = false;
        applyFontStyle();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public RichContentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.styleIndex = 0;
        this.linkEnabled = false;
        applyFontStyle();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setListener(RichTextListener listener) {
        this.listener = listener;
    }

    /**
     * The style comes from the current typeface, and no typeface counts as style 0. Style 0 gets
     * the normal typeface and 1.1 line spacing, and style 1 gets the bold typeface and 0.9. Any
     * other style, such as italic, changes nothing. If FontManager returns null, the current
     * typeface stays but the spacing still changes.
     */
    private void applyFontStyle() {
        Typeface typeface = getTypeface();
        int fontStyle = typeface != null ? typeface.getStyle() : 0;
        if (fontStyle == 0) {
            if (FontManager.getNormalTypeface() != null) {
                setTypeface(FontManager.getNormalTypeface());
            }
            setLineSpacing(0.0f, 1.1f);
        } else if (fontStyle == 1) {
            Typeface typeface2 = FontManager.getBoldTypeface();
            if (typeface2 != null) {
                setTypeface(typeface2);
            }
            setLineSpacing(0.0f, 0.9f);
        }
    }

    /**
     * A null string is ignored, and the old text stays on screen.
     */
    public void setText(String text) {
        if (text != null) {
            setText(new SpannableString(text));
        }
    }

    /**
     * The object passed in gets its spans added in place, so the caller's copy is changed too.
     */
    public void setText(SpannableString text) {
        if (text != null) {
            applyFootnoteSpans(text);
            super.setText(text);
        }
    }

    // Replaces each "[fn=N]" tag with a span built for footnote id N
    private void applyFootnoteSpans(SpannableString originalText) {
        String oldText = originalText.toString();
        // Group 1 captures only the digits. For example, "see[fn=12]" matches from 3 to 10 with
        // group "12".
        Matcher matcher = Pattern.compile("\\[fn=(\\d+)\\]").matcher(oldText);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String footnoteTag = oldText.substring(start, end);
            int fnId = 0;
            try {
                // Digits too large for an int, such as a twelve-digit id, throw here and leave
                // fnId at 0.
                fnId = Integer.valueOf(matcher.group(1)).intValue();
            } catch (Exception e) {
            }
            // Each span is sized to the text size current at setText time; a later change does
            // not resize existing text.
            EmojiImageSpan span = EmojiImageSpan.create(getContext(), fnId, getTextSize());
            span.setSymbol(footnoteTag);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
            // outside the span.
            originalText.setSpan(span, start, end, 33);
        }
    }
}
