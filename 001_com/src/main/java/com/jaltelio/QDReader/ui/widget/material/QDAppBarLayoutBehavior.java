package com.jaltelio.QDReader.ui.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout behavior that stops the scrolling content's fling as soon as a finger goes down on
 * the app bar, so the bar does not jump back when the fling of the list below is still running.
 */
public class QDAppBarLayoutBehavior extends AppBarLayout.Behavior {

    // The view of the last nested scroll (the list below the app bar).
    private View mScrollTarget;

    public QDAppBarLayoutBehavior() {
        super();
    }

    public QDAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild,
                                       @NonNull View target, int nestedScrollAxes, int type) {
        this.mScrollTarget = target;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && this.mScrollTarget != null) {
            if (this.mScrollTarget instanceof RecyclerView) {
                ((RecyclerView) this.mScrollTarget).stopScroll();
            }
            ViewCompat.stopNestedScroll(this.mScrollTarget, ViewCompat.TYPE_NON_TOUCH);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
