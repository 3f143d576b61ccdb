/*
 * Flow layout that places visible children left to right and wraps them into rows, giving every
 * row the same height: the tallest child plus its verticalSpacing. onMeasure finds that row height
 * and limits the view's height to maxLines rows. onLayout, which relies on the lineHeight saved by
 * onMeasure, places the children with the same wrapping rule and marks any child that starts past
 * maxLines rows as GONE. Every child must carry ImageLayoutParams, since both passes cast to that
 * type.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VariablePredicateLayout extends ViewGroup {

    /**
     * Written by onMeasure and read by onLayout, so a layout pass depends on a measure pass having
     * run before it.
     */
    private int lineHeight;
    /**
     * Public and read in both passes; changing it takes effect on the next measure and layout.
     */
    public int maxLines = 2;

    public VariablePredicateLayout(Context context) {
        super(context);
    }

    public VariablePredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariablePredicateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
	 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int iHeight = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();

        int count = this.getChildCount();

        int xpos = this.getPaddingLeft();
        int ypos = this.getPaddingTop();

        int n1 = 0;
        int rows = 0;
        View child = null;

        ImageLayoutParams layoutParams = null;
        for (int i = 0; i < count; i++) {
            child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                layoutParams = (ImageLayoutParams) child.getLayoutParams();

                // Children are measured with no limits, so each reports its natural size whatever
                // space this view has.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                ch += layoutParams.verticalSpacing;
                // Each row's height is the tallest child plus its vertical spacing, so one tall
                // child makes every row taller.
                n1 = Math.max(n1, ch);

                // With padding 0, maxWidth 300, 100 px children and 10 px spacing, xpos goes 0,
                // 110, 220; the third child gives 220 + 100 = 320 > 300, so it starts a new row.
                if ((xpos + cw) > maxWidth) {
                    xpos = this.getPaddingLeft();
                    rows++;
                }
                xpos += layoutParams.horizontalSpacing + cw;
            }
        }
        this.lineHeight = n1;
        // ypos ends at the top of the last row; adding lineHeight gives the full content height.
        ypos += rows * n1;

        // UNSPECIFIED takes the content height, AT_MOST takes the smaller of content and limit,
        // and EXACTLY keeps the given size minus padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            iHeight = ypos + lineHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (ypos + lineHeight < iHeight) {
                iHeight = ypos + lineHeight;
            }
        }

        // The height is capped to maxLines rows plus the vertical padding.
        if (iHeight > lineHeight * maxLines + this.getPaddingTop() + this.getPaddingBottom()) {
            iHeight = lineHeight * maxLines + this.getPaddingTop() + this.getPaddingBottom();
        }

        // The width always fills the given spec size, whatever the content.
        this.setMeasuredDimension(maxWidth + this.getPaddingLeft() + this.getPaddingRight(), iHeight);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#generateDefaultLayoutParams()
	 */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Gives children added without params the type that the casts in both passes need.
        return new ImageLayoutParams(1, 1);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#checkLayoutParams(android.view.ViewGroup.LayoutParams)
	 */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return (layoutParams instanceof ImageLayoutParams);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        int iWidth = r - l - this.getPaddingLeft() - this.getPaddingRight();
        int xpos = this.getPaddingLeft();
        int ypos = this.getPaddingTop();

        View view = null;
        int cWidth = 0;
        int cHeight = 0;
        ImageLayoutParams layoutParams = null;
        for (int i = 0; i < count; i++) {
            view = this.getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                cWidth = view.getMeasuredWidth();
                cHeight = view.getMeasuredHeight();

                layoutParams = (ImageLayoutParams) view.getLayoutParams();
                // Uses the same wrap test as onMeasure, so rows break at the same children; each
                // new row starts lineHeight lower.
                if ((xpos + cWidth) > iWidth) {
                    xpos = this.getPaddingLeft();
                    ypos += lineHeight;
                }
                // A child is placed before the row check, so a child on a hidden row still moves
                // xpos for the next one.
                view.layout(xpos, ypos, xpos + cWidth, ypos + cHeight);
                xpos += layoutParams.horizontalSpacing + cWidth;
                // 超出最大行数的子View不再显示
                if (ypos >= maxLines * lineHeight) {
                    // With lineHeight 40, maxLines 2 and top padding 0, a third row starts at ypos
                    // 80 and its children are hidden. Nothing here makes them visible again, and
                    // onMeasure skips GONE children afterwards.
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

}
