/*
 * Lays out children in a flow: left to right, starting a new row when the next child would pass
 * the content width, with an optional limit on rows. onMeasure measures each child at its natural
 * size and fixes the shared row height and the total height. onLayout uses that row height to
 * place the children and records each child's corner in positions. When showType is 2,
 * dispatchDraw turns the distinct recorded x and y values into grid lines, so drawing relies on
 * the measure and layout that ran before it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;

public class PreLayoutView extends ViewGroup
{
    /**
     * Height of every row: the tallest child plus its vertical margin, taken over all measured
     * children.
     */
    private int lineHeight;
    private int dividerColor;
    /**
     * Only the value 2 draws divider lines; any other value draws the children alone.
     */
    private int showType = 1;
    private ArrayList<PreLayoutPoint> positions = new ArrayList();
    private ArrayList<XDivider> xDividers = new ArrayList();
    private ArrayList<YDivider> yDividers = new ArrayList();
    private int totalHeight = 0;
    /**
     * -1 means no row limit; set through setCount.
     */
    private int maxLines = -1;
    /**
     * When true, maxLines is ignored in both measure and layout.
     */
    private boolean expandable = false;
    /**
     * Index of the last child placed by onLayout; getShowIndex adds one to it.
     */
    private int lastIndex = -1;

    public PreLayoutView(Context context)
    {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public PreLayoutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public PreLayoutView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setDivideColor(int color)
    {
        this.dividerColor = color;
    }

    public void setShowtype(int showType)
    {
        this.showType = showType;
    }

    /**
     * Divider lists are rebuilt on each draw, and the children are drawn before the lines so that
     * the lines sit on top.
     */
    protected void dispatchDraw(Canvas canvas)
    {
        this.xDividers.clear();
        this.yDividers.clear();
        super.dispatchDraw(canvas);
        if (this.showType == 2)
        {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            int it;
            // A colour of 0 is treated as unset and replaced by a light grey.
            if (this.dividerColor == 0) {
                it = Color.parseColor("#dadada");
            } else {
                it = this.dividerColor;
            }
            paint.setColor( it );
            // Each distinct x becomes a vertical line and each distinct y a horizontal one, kept
            // in first-seen order.
            for (int i = 0; i < positions.size(); i += 1) {
                if (!containsXDivider(positions.get(i).x))
                {
                    XDivider xDivider = new XDivider(this);
                    xDivider.position = positions.get(i).x;
                    Logger.e("压入x", String.valueOf(xDivider.position));
                    xDividers.add(xDivider);
                }
                if (!containsYDivider(positions.get(i).y))
                {
                    YDivider yDivider = new YDivider(this);
                    yDivider.position = positions.get(i).y;
                    Logger.e("压入y", String.valueOf(yDivider.position));
                    yDividers.add(yDivider);
                }
            }
            drawVerticalDividers(canvas, paint);
            drawHorizontalDividers(canvas, paint);
        }
    }

    /**
     * Skips the first x, which belongs to the first child and marks the left edge. For corners at
     * x 10, 110, 210 and then 10 again on the next row, lines are drawn at 110 and 210, running
     * from the top to totalHeight.
     */
    private void drawVerticalDividers(Canvas canvas, Paint paint)
    {
        int i = 0;
        while (i < this.xDividers.size())
        {
            if (i != 0) {
                canvas.drawLine(this.xDividers.get(i).position, 0.0F, this.xDividers.get(i).position, this.totalHeight, paint);
            }
            i += 1;
        }
    }
    
    /**
     * Skips the first y, the top row, so lines appear only between rows; each spans the measured
     * width.
     */
    private void drawHorizontalDividers(Canvas canvas, Paint paint)
    {
        int i = 0;
        while (i < this.yDividers.size())
        {
            if (i != 0) {
                canvas.drawLine(0.0F, this.yDividers.get(i).position, getMeasuredWidth(), this.yDividers.get(i).position, paint);
            }
            i += 1;
        }
    }

    private boolean containsYDivider(int position)
    {
        boolean bool = false;
        for (int i = 0; i < this.yDividers.size(); i += 1) {
            if (this.yDividers.get(i).position == position)
            {
                bool = true;
                break;
            }
        }
        return bool;
    }

    private boolean containsXDivider(int position)
    {
        boolean bool = false;
        for (int i = 0; i < this.xDividers.size(); i += 1) {
            if (this.xDividers.get(i).position == position)
            {
                bool = true;
                break;
            }
        }
        return bool;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        assert (MeasureSpec.getMode(widthMeasureSpec) != 0);
        int k = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();
        int maxChildHeight = 0;
        int positionLeft = getPaddingLeft();
        int positionTop = getPaddingTop();
        int count = 1;
        for (int i = 0; i < childCount; i += 1)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                PreLayoutParams p = (PreLayoutParams)child.getLayoutParams();
                // Measured UNSPECIFIED, so each child keeps its natural size even when it is wider
                // than the row.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int childWidth = child.getMeasuredWidth();
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight() + p.verticalMargin);
                // A child wraps when its right edge would pass the content's right edge; a child
                // wider than the whole row counts as a new row even when it comes first.
                if (positionLeft + childWidth > getPaddingLeft() + k)
                {
                    count++;
                    // Once the row count would exceed maxLines, the remaining children are not
                    // counted, so the height covers only the allowed rows.
                    if ( maxLines != -1 && !expandable && count > maxLines) {
                        break;
                    }else {
                        positionLeft = getPaddingLeft();
                        // Advances by the tallest height seen so far, not only the tallest in the
                        // row just finished.
                        positionTop += maxChildHeight;
                    }
                }
                positionLeft += p.horizontalMargin + childWidth;
            }
        }
        this.lineHeight = maxChildHeight;
        // With UNSPECIFIED (mode 0) the content height is used; with AT_MOST (-2147483648) the
        // content height is used when it is below the limit; otherwise the given size less
        // vertical padding is used. For example, three rows of height 40 with top padding 0 give
        // 80 + 40 = 120.
        measureHeight = MeasureSpec.getMode(heightMeasureSpec) == 0 ? positionTop + maxChildHeight : MeasureSpec.getMode(heightMeasureSpec) == -2147483648 && positionTop + maxChildHeight < measureHeight ? positionTop + maxChildHeight : measureHeight;
        this.totalHeight = measureHeight;
        setMeasuredDimension(measuredWidth, measureHeight);
    }

    protected LayoutParams generateDefaultLayoutParams()
    {
        // PreLayoutParams is the type that onMeasure and onLayout cast every child's params to.
        return new PreLayoutParams(1, 1);
    }

    protected boolean checkLayoutParams(LayoutParams params)
    {
        return params instanceof PreLayoutParams;
    }

    /**
     * Uses lineHeight from onMeasure rather than each child's own height, so all rows have the
     * same pitch.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        this.positions.clear();
        int childCount = getChildCount();
        int k = r - l - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int count = 1;
        for (int i = 0; i < childCount; i += 1)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                PreLayoutParams p = (PreLayoutParams)child.getLayoutParams();
                if (left + childWidth > getPaddingLeft() + k)
                {
                    count++;
                    // A child that would open a row past maxLines ends layout, leaving it and the
                    // rest unplaced, with lastIndex pointing at the child before it.
                    if (this.maxLines != -1 && !this.expandable && count > this.maxLines)
                    {
                        this.lastIndex = (i - 1);
                        return;
                    }
                    left = getPaddingLeft();
                    top += this.lineHeight;
                    this.lastIndex = i;
                }
                else
                {
                    this.lastIndex = i;
                }
                PreLayoutPoint p2 = new PreLayoutPoint(this);
                // The recorded point sits half a margin to the left of and above the child, in the
                // gap between neighbours, which is where dispatchDraw puts the lines.
                p2.x = (left - p.horizontalMargin / 2);
                p2.y = (top - p.verticalMargin / 2);
                this.positions.add(p2);
                child.layout(left, top, left + childWidth, top + childHeight);
                left += p.horizontalMargin + childWidth;
            }
        }
    }

    /**
     * Number of children up to and including the last placed one; with maxLines 2 and child 5
     * opening a third row, lastIndex is 4 and this returns 5.
     */
    public int getShowIndex()
    {
        return this.lastIndex + 1;
    }

    /**
     * Only stores the limit; it takes effect at the next measure and layout, and this method does
     * not request one.
     */
    public void setCount(int count)
    {
        this.maxLines = count;
    }
}
