package com.alipay.android.mini.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * A ScrollView that keeps the focused input in sight: when it gets shorter (the soft keyboard
 * opens), it scrolls the focused EditText into view (ScrollToFocusRunnable).
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh > 0 && h < oldh) {
            post(new ScrollToFocusRunnable(this));
        }
    }

    /**
     * Scrolls the view so that the whole input lies inside its visible area.
     */
    static void scrollToInput(CustomScrollView scrollView, EditText input) {
        Rect rect = new Rect();
        input.getDrawingRect(rect);
        scrollView.offsetDescendantRectToMyCoords(input, rect);
        int visibleTop = scrollView.getScrollY();
        int visibleBottom = visibleTop + scrollView.getHeight() - scrollView.getPaddingBottom();
        if (rect.bottom > visibleBottom) {
            scrollView.smoothScrollBy(0, rect.bottom - visibleBottom);
        } else if (rect.top < visibleTop) {
            scrollView.smoothScrollBy(0, rect.top - visibleTop);
        }
    }
}
