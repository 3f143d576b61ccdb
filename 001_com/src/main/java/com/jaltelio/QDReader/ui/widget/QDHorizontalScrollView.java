/*
 * A HorizontalScrollView that holds a ScrollListener set through setScrollListener. After each
 * scroll computation, if a listener is set, it compares the scroll offset with the end offset.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动View
 */
public class QDHorizontalScrollView extends HorizontalScrollView {

    ScrollListener scrollListener;

    public QDHorizontalScrollView(Context context) {
        super(context);
    }

    public QDHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scrollListener != null) {
            // The first child's width minus this view's width is the offset when scrolled fully to
            // the right.
            if (getScrollX() == getChildAt(0).getWidth() - getMeasuredWidth()) {
                ScrollListener listener = scrollListener;
            } else {
                ScrollListener listener = scrollListener;
            }
        }
    }

}
