/*
 * Lays out visible children in rows from left to right, starting a new row when the next child
 * would pass the right content edge, with fixed horizontal and vertical gaps. onMeasure and
 * onLayout walk the children with the same wrap rule, so changes to one must be matched in the
 * other. Only onMeasure applies the row limit when it computes the height.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;

public class HotWordsView extends QDUIFlowLayout {
    /**
     * Largest number of rows counted into the measured height; -1 turns the limit off.
     */
    private int count = 3;
    private int space_horizontal = DensityUtil.dp2px(8f);
    private int space_vertical = DensityUtil.dp2px(8f);

    public HotWordsView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public HotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        //自定义 ViewGroup的 宽 = 父控件的宽
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineCount = 1;
        int lineX = getPaddingLeft();
        int lineY = getPaddingTop();
        int trueHeight;
        int lastLineHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // UNSPECIFIED lets each child take its natural size, so a child wider than the row
                // still wraps and may overflow.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                //换行
                if (lineX + width > parentWidth + getPaddingLeft()) {
                    lineCount++;
                    if (this.count != -1) {
                        if (lineCount > this.count) {
                            // The height added after the loop is the height of the first child
                            // that would open the row past the limit. With the limit at 3, the
                            // measured height therefore ends one child-height below the top of row
                            // 3.
                            lastLineHeight = height;
                            Logger.d("hotWords onMeasure: lineCount over");
                            break;
                        }
                    }
                    lineX = getPaddingLeft();
                    // The row advance uses the height of the child that starts the new row, not
                    // the tallest child of the finished row. Rows measure correctly only when the
                    // children share a height. Example: three rows of 40px children with an 8px
                    // gap and no padding give lineY = 96, then 136 after the last row is added.
                    lineY += height + space_vertical;
                }
                // Line heights are otherwise added only on a wrap, so the last line is added after
                // the loop.
                lastLineHeight = height;
                lineX += width + space_horizontal;
            }
        }
        // With no visible children lastLineHeight stays 0, so the height is just the top and
        // bottom padding.
        lineY += lastLineHeight;
        trueHeight = lineY + getPaddingBottom();
        setMeasuredDimension(sizeWidth, trueHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // The row width comes from the final bounds here, so it can differ from the width measured
        // in onMeasure.
        int parentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int lineCount = 1;
        int lineX = getPaddingLeft();
        int lineY = getPaddingTop();
        View view;
        int childWidth;
        int childHeight;
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                childWidth = view.getMeasuredWidth();
                childHeight = view.getMeasuredHeight();
                //换行
                if (lineX + childWidth > parentWidth + getPaddingLeft()) {
                    lineCount++;
                    lineX = getPaddingLeft();
                    lineY += childHeight + space_vertical;
                }
                view.layout(lineX, lineY, lineX + childWidth, lineY + childHeight);
                lineX += childWidth + space_horizontal;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * None of these setters requests a new layout, so a change shows only on the next measure and
     * layout pass.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setSpace_horizontal(int space_horizontal) {
        this.space_horizontal = space_horizontal;
    }

    public void setSpace_vertical(int space_vertical) {
        this.space_vertical = space_vertical;
    }
}
