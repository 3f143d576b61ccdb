/*
 * Keeps an app bar from intercepting a touch gesture once the tracked finger has moved more than
 * 50 pixels sideways from where it landed, and otherwise hands every touch event to the stock
 * AppBarLayout behavior. The tracked pointer's id and starting X are set on ACTION_DOWN or
 * ACTION_POINTER_DOWN and read on ACTION_MOVE, so they carry state across calls within one
 * gesture. The nested-scroll overrides only delegate to the base class. Each method is bracketed
 * by AppMethodBeat.i and AppMethodBeat.o with the same number on every return path.
 */
package com.google.android.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FixBookPageAppBarBehavior extends AppBarLayout.Behavior {
    private static final int INVALID_POINTER = -1;
    /**
     * Starting X of the tracked pointer, rounded to the nearest pixel by adding 0.5 before
     * truncating, so 12.6 becomes 13.
     */
    private int mInitialTouchX;
    /**
     * Id of the pointer whose sideways travel is measured; it stays -1 until the first
     * ACTION_DOWN.
     */
    private int mScrollPointerId = -1;

    public FixBookPageAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        AppMethodBeat.i(26610);
        int action = MotionEventCompat.getActionMasked(ev);
        // Only ACTION_POINTER_DOWN uses this index as is; ACTION_MOVE replaces it with the tracked
        // pointer's index.
        int findIndex = MotionEventCompat.getActionIndex(ev);
        switch (action) {
            // ACTION_DOWN starts tracking the first finger.
            case 0:
                this.mScrollPointerId = ev.getPointerId(0);
                this.mInitialTouchX = (int) (ev.getX() + 0.5f);
                break;
            case 2:
                findIndex = ev.findPointerIndex(this.mScrollPointerId);
                // The tracked pointer is not in this event, so interception is declined without
                // asking the base class.
                if (findIndex < 0) {
                    AppMethodBeat.o(26610);
                    return false;
                }
                // Horizontal drags beyond the threshold are left to the page, not the app bar
                if (Math.abs(((int) (MotionEventCompat.getX(ev, findIndex) + 0.5f)) - this.mInitialTouchX) > 50) {
                    AppMethodBeat.o(26610);
                    return false;
                }
                break;
            // ACTION_POINTER_DOWN makes the newest finger the tracked one and resets the baseline
            // to where it landed.
            case 5:
                this.mScrollPointerId = ev.getPointerId(findIndex);
                this.mInitialTouchX = (int) (MotionEventCompat.getX(ev, findIndex) + 0.5f);
                break;
            // Up, cancel and pointer-up events leave the tracking state as it is.
            default:
                boolean onInterceptTouchEvent = super.onInterceptTouchEvent(parent, child, ev);
                AppMethodBeat.o(26610);
                return onInterceptTouchEvent;
        }
        // Down events, pointer-down events and moves within 50 pixels all reach the base behavior,
        // whose answer is returned.
        boolean onInterceptTouchEvent2 = super.onInterceptTouchEvent(parent, child, ev);
        AppMethodBeat.o(26610);
        return onInterceptTouchEvent2;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        AppMethodBeat.i(26628);
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        AppMethodBeat.o(26628);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        AppMethodBeat.i(26636);
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        AppMethodBeat.o(26636);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        AppMethodBeat.i(26619);
        boolean onStartNestedScroll = super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        AppMethodBeat.o(26619);
        return onStartNestedScroll;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        AppMethodBeat.i(26640);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        AppMethodBeat.o(26640);
    }
}
