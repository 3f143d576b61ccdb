/*
 * A pull-to-refresh layout with a header of height 90 that scales while pulled, a drag limit of
 * twice that height and no load-more, which lets horizontal swipes go through to its children.
 * onInterceptTouchEvent tracks each gesture from its down point. Once the finger has moved
 * sideways past the touch slop, and further than it moved vertically, the layout stops
 * intercepting for the rest of that gesture.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDTouchSwipeRefreshLayout extends SmartRefreshLayout {

    public QDTouchSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12981);
        setHeaderHeight(90.0F);
        setEnableLoadMore(false);
        setHeaderMaxDragRate(2.0F);

        QDRefreshHeader refreshHeader = new QDRefreshHeader(context, 2);
        refreshHeader.setSpinnerStyle(SpinnerStyle.Scale);
        setRefreshHeader(refreshHeader);
        // touchSlop is final, so it gets its device-scaled value here, after the header setup.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        AppMethodBeat.o(12981);
    }

    private float downY;
    private float downX;
    private final int touchSlop;
    /**
     * Set from the first move judged sideways until up or cancel; while it is set, every move is
     * left to the child.
     */
    private boolean isDragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(13009);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    float curY = ev.getY();
                    float curX = ev.getX();
                    float xDiff = Math.abs(curX - downX);
                    float yDiff = Math.abs(curY - downY);
                    // 开始水平方向移动的时候不拦截，交给子 View 处理
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        isDragging = true;
                        AppMethodBeat.o(13009);
                        return false;
                    }
                } else {
                    AppMethodBeat.o(13009);
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        // Down, up, cancel and moves not yet judged sideways all reach the refresh layout's own
        // logic, so vertical pulls still refresh.
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(13009);
        return onInterceptTouchEvent;
    }
}
