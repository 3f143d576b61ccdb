/*
 * Keeps a view shifted by a chosen offset from its laid-out position. onViewLayout records the
 * view's new layout position after each layout pass and re-applies the stored offset, so the shift
 * survives relayout. setTargetOffsetTop changes the offset at any time.
 */
package com.qd.ui.component.helper;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View的偏移量帮助
 */

public class ViewOffsetHelper
{
    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int targetOffsetTop;
    private int targetOffsetLeft;

    public ViewOffsetHelper(View view)
    {
        this.view = view;
    }

    /**
     * 使用偏移量
     */
    private void applyOffsets()
    {
        // Moves by the difference between the wanted and current offset. For example, with
        // layoutTop 100, top 110 and target 30, it moves by 20, giving a top of 130.
        ViewCompat.offsetTopAndBottom(view, targetOffsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, targetOffsetLeft - (view.getLeft() - layoutLeft));
    }

    public int getLayoutTop()
    {
        return layoutTop;
    }

    /**
     * 执行偏移
     */
    public void onViewLayout()
    {
        // Must be called after the view is laid out, because layout resets its position and the
        // offset is measured from here.
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        applyOffsets();
    }

    /**
     * 设置偏移量
     * @param offset
     * @return
     */
    public boolean setTargetOffsetTop(int offset)
    {
        if (this.targetOffsetTop != offset)
        {
            this.targetOffsetTop = offset;
            applyOffsets();
            // Returns true only when the offset changed and was applied.
            return true;
        }
        return false;
    }
}
