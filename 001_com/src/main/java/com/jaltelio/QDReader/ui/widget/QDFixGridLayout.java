/*
 * Arranges children in a grid of fixed cells, centering each child in its cell, left to right,
 * wrapping to the next row. onMeasure takes the column count from totalWidth / cellWidth and
 * rounds the row count up. onLayout recomputes the columns from the width it actually received.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class QDFixGridLayout extends ViewGroup {

    private int cellWidth;
    private int cellHeight;
    private int totalWidth;
    private int rowCount;
    /**
     * Kept across measures: if cellWidth or totalWidth is not positive, the previous value stays,
     * initially 0.
     */
    private int columnCount;

    public QDFixGridLayout(Context context) {
        super(context);
    }

    public QDFixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDFixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setCellWidth(final int cellWidth) {
        this.cellWidth = cellWidth;
        requestLayout();
    }

    public final void setCellHeight(final int cellHeight) {
        this.cellHeight = cellHeight;
        requestLayout();
    }

    public final void setTotalWidth(int totalWidth){
        this.totalWidth = totalWidth;
        requestLayout();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int cellWidthSpec = cellWidth;
        final int cellHeightSpec = cellHeight;
        // This local shadows the field and can differ from it when the resolved width is not
        // totalWidth. If the width holds less than one cell, it is 0, the check below does not
        // change it, and col >= -1 always holds, so every child gets its own row.
        final int columnCount =(cellWidthSpec <= 0) ? 0 : (r - l) / cellWidthSpec;
        int childLeft = 0;
        int childTop = 0;
        final int childCount = getChildCount();
        int col = 0;
        int columnCount2 = columnCount;
        if (columnCount2 < 0) {
            columnCount2 = 1;
        }
        for (int i = 0; i < childCount; ++i) {
            final View childView = getChildAt(i);
            final int measuredWidth = childView.getMeasuredWidth();
            final int measuredHeight = childView.getMeasuredHeight();
            // Children start at this view's top-left, with no padding applied. A 60-wide child in
            // a 100-wide cell is offset by 20.
            final int x = childLeft + (cellWidthSpec - measuredWidth) / 2;
            final int y = childTop + (cellHeightSpec - measuredHeight) / 2;
            childView.layout(x, y, x + measuredWidth, y + measuredHeight);
            if (col >= columnCount2 - 1) {
                col = 0;
                childLeft = 0;
                childTop += cellHeightSpec;
            } else {
                ++col;
                childLeft += cellWidthSpec;
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int mode = MeasureSpec.AT_MOST;
        final int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, mode);
        final int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, mode);
        int maxHeight = 0;
        int maxWidth = 0;
        final int childCount = getChildCount();
        if(cellWidth > 0 && totalWidth > 0){
            columnCount = totalWidth / cellWidth;
        }
        if (columnCount > 0) {
            // Rounds up: 7 children in 3 columns give 3 rows. With no columns, rowCount keeps its
            // earlier value.
            if (childCount % columnCount != 0) {
                rowCount = (childCount / columnCount) + 1;
            }else{
                rowCount = childCount/ columnCount;
            }
        }
        for (int i = 0; i < childCount; ++i) {
            // AT_MOST lets a child be smaller than its cell, which onLayout then centers.
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
        }
        maxHeight = (maxHeight + cellHeight);
        maxWidth = (columnCount * cellWidth);
        // Width 300 with cells 100 wide and 50 high, holding 7 children, asks for 300 by 150, then
        // resolveSize fits that to the parent's spec.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight * rowCount, heightMeasureSpec));
    }
}
