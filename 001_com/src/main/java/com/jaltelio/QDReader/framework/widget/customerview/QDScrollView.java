/*
 * ScrollView that reports each change of scroll offset to one optional OnScrollListener, passing
 * itself together with the new and the old x and y offsets. Touch interception stays with the
 * ScrollView behaviour.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDScrollView extends ScrollView {

    public QDScrollView(Context context) {
        super(context);
    }

    public QDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(91868);
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(91868);
        return onInterceptTouchEvent;
    }

    public interface OnScrollListener {
        void onScrollChanged(QDScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    /**
     * Holds at most one listener: setting a new one replaces the old one, and null turns reporting
     * off.
     */
    private OnScrollListener listener;

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        AppMethodBeat.i(91871);
        // The super call runs first, so the view's own scroll handling is done before the listener
        // is told.
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldX, oldY);
        }
        AppMethodBeat.o(91871);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }
}
