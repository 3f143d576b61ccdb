/*
 * A RecyclerView that shares touch handling with its parent. On each down it asks the parent not
 * to intercept. On a move that is more than twice as steep vertically as horizontally, it lets the
 * parent intercept again. It starts its own drag only once the active pointer passes the touch
 * slop along an axis the layout manager can scroll. setScrollingTouchSlop keeps the local slop in
 * step with RecyclerView's own setting.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 根据滑动方向决定是否允许父容器拦截触摸事件的 RecyclerView
 */
public class NewUserZoneRecycleView extends RecyclerView {
    private int activePointerId = -1;
    private int downX;
    private int downY;
    private int touchSlop;
    protected int lastTouchX;
    protected int lastTouchY;

    public NewUserZoneRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserZoneRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Runs before onInterceptTouchEvent, so the parent's permission is set before interception is
     * decided.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // Compares against the previous event, not the down point. From (100,100) to
            // (110,130), 10*2 = 20 < 30, so the parent may take the gesture.
            case MotionEvent.ACTION_MOVE:
                // 斜率大于2不拦截事件
                if (Math.abs(x - lastTouchX) * 2 < Math.abs(y - lastTouchY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // Updated after the switch so the next move compares with this event, including the
        // initial down.
        lastTouchX = x;
        lastTouchY = y;

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The masked action lets pointer-down events match whatever pointer index is encoded in
        // them.
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        boolean canScrollH = false;
        boolean canScrollV = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            // The newest finger becomes the active pointer and resets the reference point.
            case MotionEventCompat.ACTION_POINTER_DOWN:
                activePointerId = e.getPointerId(actionIndex);
                downX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                downY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = e.findPointerIndex(activePointerId);

                // If the active pointer has left the event, do not intercept.
                if (activePointerIndex < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, activePointerIndex) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, activePointerIndex) + 0.5f);
                // Once already dragging, the move falls through to RecyclerView's own handling.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - downX;
                    final int dy = y - downY;
                    canScrollH = getLayoutManager().canScrollHorizontally();
                    canScrollV = getLayoutManager().canScrollVertically();
                    // Example: a vertical-only list, touchSlop 16, dx 30 and dy 5. startScrollH is
                    // false because it cannot scroll horizontally, and startScrollV is false
                    // because 5 is not above 16, so the move is not intercepted.
                    boolean startScrollH = canScrollH && Math.abs(dx) > touchSlop && (Math.abs(dx) >=  Math.abs(dy) || canScrollV);
                    boolean startScrollV = canScrollV && Math.abs(dy) > touchSlop && (Math.abs(dy) >=  Math.abs(dx) || canScrollH);

                    return (startScrollH || startScrollV) && super.onInterceptTouchEvent(e);
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Mirrors RecyclerView's choice of slop. Any other constant leaves touchSlop unchanged.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
            default:
                break;
        }
    }
}
