package com.jaltelio.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jaltelio.richtext.span.ActionCallback;

/**
 * Lets the clickable spans of rich text (links, mentions, topics, images) take taps. A tap that
 * lands on no clickable span goes to the action callback, if one is set, so that tapping the
 * plain text can act as tapping the item.
 */
public class RichTextMovementMethod extends LinkMovementMethod {
    private static RichTextMovementMethod instance;

    private ActionCallback actionCallback;

    public static RichTextMovementMethod getInstance() {
        if (instance == null) {
            instance = new RichTextMovementMethod();
        }
        return instance;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /** The same as {@link #setActionCallback}: told of taps on the text outside any span. */
    public void setOnTextClickListener(ActionCallback listener) {
        setActionCallback(listener);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            ClickableSpan span = findSpan(widget, buffer, event);
            if (span == null) {
                Selection.removeSelection(buffer);
                if (action == MotionEvent.ACTION_UP && actionCallback != null) {
                    actionCallback.onAction();
                }
                return actionCallback != null;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /** The clickable span under the touch point, or null when the touch is beside the text. */
    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
