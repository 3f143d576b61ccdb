/*
 * Lays out children left to right and wraps to a new line when the next child would pass the
 * width. onMeasure measures each child unconstrained, counts wraps and stores one line height,
 * which onLayout uses as the pitch of every line, so a measure pass must come before layout.
 * limitLines caps the lines at three unless expanded, and expand and collapse toggle that cap and
 * relayout. Children added without CellLayoutParams get 1-pixel gaps.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PredicateLayout extends ViewGroup {

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PredicateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(); // 宽度
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(); // 高度
        int count = getChildCount(); // 孩子数
        int xpos = getPaddingLeft(); // 横坐标
        int ypos = getPaddingTop(); // 纵坐标
        // Children are measured with no size limit, so their own width and height params are
        // ignored.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // i numbers the current line from 1, and wraps counts only the line breaks that are kept,
        // so it stays one below the line count.
        int i = 1;
        int maxHeight = 0;
        int usedHeight = 0;
        int wraps = 0;
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child.getVisibility() != GONE) {

                CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                int childWidth = child.getMeasuredWidth();
                // maxHeight is the tallest child plus lp.column across all lines, not per line.
                // Every line advances by it.
                maxHeight = Math.max(maxHeight, lp.column + child.getMeasuredHeight());
                // 如果剩余的宽度已经不能容纳子View的宽度，则进行分行，高度也增加那么一行
                if (xpos + childWidth > width) {
                    System.out.println("???????????????");
                    xpos = getPaddingLeft();
                    i++;
                    if (maxLines != -1 && !expanded && i > maxLines)
                        break;
                    wraps++;
                }
                xpos += childWidth + lp.row;

            }

        }

        this.lineHeight = maxHeight;
        // In that example, ypos becomes paddingTop plus two line heights, and the content height
        // adds one more line for the last.
        ypos += wraps * maxHeight;

        // An unbounded parent gets the content height, AT_MOST clamps it to the available height,
        // and EXACTLY takes the given height minus padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
            usedHeight = ypos + maxHeight;
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
        {
            if (ypos + maxHeight < height)
                usedHeight = ypos + maxHeight;
            else
                usedHeight = height;
        } else
            usedHeight = height;
        setMeasuredDimension(width, usedHeight);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayoutParams(1, 1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML attributes are ignored, so children inflated into this layout get the default gaps.
        return generateDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Foreign params, passed here when checkLayoutParams fails on addView, are replaced, which
        // keeps the casts in onMeasure and onLayout valid.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof CellLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount(); // 获取子View的个数
        int width = r - l; // 宽度
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        // k numbers lines the same way i does in onMeasure, so both passes stop at the same child.
        int k = 1;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // 如果View的可见性为GONE的话，则直接进入下一次循环
            if (child.getVisibility() != GONE) {
                // 获取子View的可测量宽度和高度
                int cWidth = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();
                // 获取子View的布局参数
                CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                // 如果宽度已经不能容纳子View的宽度，需要换行，因此高度需要增加一行的高度
                if (xpos + cWidth > width) {
                    k++;
                    // Same line limit as onMeasure. Children from the break on are laid out with
                    // zero size in this pass.
                    if (maxLines != -1 && !expanded && k > maxLines) {
                        for (int j = i; j < count; j++)
                            getChildAt(j).layout(0, 0, 0, 0);
                        break;
                    }
                    xpos = getPaddingLeft();
                    // Uses the line height saved by the last onMeasure rather than the height of
                    // this line's children.
                    ypos += lineHeight;
                }
                // 给子View布局
                child.layout(xpos, ypos, xpos + cWidth, ypos + cHeight);
                // 横坐标根据子View的宽度和子View的水平间隔进行递增，以便布局下一个子View
                xpos += cWidth + lp.row;
            }
        }
    }

    /**
     * Pitch between lines, written only by onMeasure.
     */
    private int lineHeight;

    /**
     * -1 means no line limit.
     */
    private int maxLines;
    private boolean expanded;

    {
        maxLines = -1;
        expanded = false;
    }

    public final void expand() {
        expanded = true;
        // A relayout is needed because the limit is only applied during measure and layout.
        requestLayout();
    }

    public final void collapse() {
        expanded = false;
        requestLayout();
    }

    public final void limitLines() {
        // Does not request layout, so the limit applies from the next measure pass.
        maxLines = 3;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * A child's gaps in pixels: row is the space after it on its line, column the space added
     * below its line.
     */
    public static class CellLayoutParams extends ViewGroup.LayoutParams {
        public final int row;
        public final int column;

        public CellLayoutParams(int row, int column) {
            // Width and height are unused, because children are measured unconstrained.
            super(0, 0);
            this.row = row;
            this.column = column;
        }
    }

}
