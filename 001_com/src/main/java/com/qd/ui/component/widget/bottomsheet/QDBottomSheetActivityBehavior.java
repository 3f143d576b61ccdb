/*
 * Bottom sheet behavior whose user dragging can be switched off. While mAllowUserDragging is
 * false, it declines touch interception, touch handling and the start of nested scrolls, so drag
 * gestures leave the sheet where it is while the inherited state handling stays in place. from
 * looks the behavior up on a view inside a CoordinatorLayout. Each AppMethodBeat.i call is closed
 * by a matching o call on every exit, including before each throw.
 */
package com.qd.ui.component.widget.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDBottomSheetActivityBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * True by default, so the sheet drags like a plain BottomSheetBehavior until
     * setAllowUserDragging(false) is called.
     */
    private boolean mAllowUserDragging = true;

    public QDBottomSheetActivityBehavior() {
    }

    public QDBottomSheetActivityBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Throws IllegalArgumentException when the view's layout params are not CoordinatorLayout
     * params, or when the attached behavior is not this class, for example a plain
     * BottomSheetBehavior.
     */
    public static <V extends View> QDBottomSheetActivityBehavior<V> from(V view) {
        AppMethodBeat.i(101145);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            final IllegalArgumentException illegalArgumentException = new IllegalArgumentException("The view is not a child of CoordinatorLayout");
            AppMethodBeat.o(101145);
            throw illegalArgumentException;
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params)
                .getBehavior();

        if (!(behavior instanceof QDBottomSheetActivityBehavior)) {
            final IllegalArgumentException illegalArgumentException = new IllegalArgumentException(
                    "The view is not associated with BottomSheetBehavior");
            AppMethodBeat.o(101145);
            throw illegalArgumentException;
        }
        QDBottomSheetActivityBehavior<V> result = (QDBottomSheetActivityBehavior<V>) behavior;
        AppMethodBeat.o(101145);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        AppMethodBeat.i(101138);
        if (!mAllowUserDragging) {
            AppMethodBeat.o(101138);
            return false;
        }
        boolean b = super.onInterceptTouchEvent(parent, child, event);
        AppMethodBeat.o(101138);
        return b;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!mAllowUserDragging) {
            return false;
        }
        return super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int axes, int type) {
        // Returning false keeps the sheet from receiving nested scroll events from a scrolling
        // child, which would otherwise drag it.
        if (!mAllowUserDragging) {
            return false;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    public void setAllowUserDragging(boolean allowUserDragging) {
        mAllowUserDragging = allowUserDragging;
    }
}
