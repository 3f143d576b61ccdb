package com.qd.ui.component.widget.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can sit inside a bottom sheet. A bottom sheet drags with the first view below
 * it that scrolls nested; here only the page on screen keeps nested scrolling, so the sheet
 * follows the list of the current page rather than that of the first page.
 */
public class QDUIBottomSheetViewPager extends ViewPager {

    public QDUIBottomSheetViewPager(Context context) {
        this(context, null);
    }

    public QDUIBottomSheetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    updateNestedScrolling();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            updateNestedScrolling();
        }
    }

    private void updateNestedScrolling() {
        View current = getCurrentPageView();
        if (current == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            setNestedScrollingEnabled(child, child == current);
        }
        // The sheet looks for its scrolling child again on its next layout.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    /** The page whose left edge lines up with the pager's scroll position. */
    private View getCurrentPageView() {
        int left = getScrollX() + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.isDecor && child.getLeft() == left) {
                return child;
            }
        }
        return null;
    }

    private static void setNestedScrollingEnabled(View view, boolean enabled) {
        ViewCompat.setNestedScrollingEnabled(view, enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrollingEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
