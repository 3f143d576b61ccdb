package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that ends its text with an ellipsis at its line cap (setMaxLines), tells whether the
 * text is cut there, and tells its {@link ExpandListener} each time that changes after a layout.
 */
public class EllipsizingTextView extends TextView {

    private int maxLines = Integer.MAX_VALUE;
    private boolean ellipsized;
    private ExpandListener expandListener;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * True when the last laid-out text did not fit the line cap and was cut.
     */
    public boolean isEllipsized() {
        return ellipsized;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean cut = false;
        Layout layout = getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            int lines = layout.getLineCount();
            cut = lines > maxLines || layout.getEllipsisCount(lines - 1) > 0;
        }
        if (cut != ellipsized) {
            ellipsized = cut;
            if (expandListener != null) {
                expandListener.onExpandChanged(cut);
            }
        }
    }
}
