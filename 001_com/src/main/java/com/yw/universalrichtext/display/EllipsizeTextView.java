package com.yw.universalrichtext.display;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that ends a (spanned) text cut by maxLines with "…" itself, keeping the spans of
 * the part that shows; the plain ellipsize of TextView does not do that for several lines.
 */
public class EllipsizeTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "\u2026";

    private boolean ellipsizing;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        if (ellipsizing || layout == null || maxLines <= 0 || maxLines == Integer.MAX_VALUE
                || layout.getLineCount() <= maxLines) {
            return;
        }
        CharSequence text = getText();
        int end = layout.getLineEnd(maxLines - 1);
        // Drops trailing characters until the ellipsis fits on the last shown line.
        float width = layout.getWidth();
        int lineStart = layout.getLineStart(maxLines - 1);
        float ellipsisWidth = getPaint().measureText(ELLIPSIS);
        while (end > lineStart && (text.charAt(end - 1) == '\n'
                || getPaint().measureText(text, lineStart, end) + ellipsisWidth > width)) {
            end--;
        }
        SpannableStringBuilder cut = new SpannableStringBuilder(text, 0, end).append(ELLIPSIS);
        ellipsizing = true;
        try {
            setText(cut);
        } finally {
            ellipsizing = false;
        }
    }
}
