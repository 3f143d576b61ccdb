/*
 * Flow layout that places visible children left to right and wraps to a new row when the next
 * child would pass the right padding edge, with an optional cap on the number of rows. onMeasure
 * measures each child without constraints, takes one shared row height from the tallest child plus
 * its vertical spacing, and counts wraps. onLayout repeats the same wrapping and reads the stored
 * rowHeight, so it relies on onMeasure having run first. While placing children, onLayout records
 * a point offset by half the spacing from each child's top-left corner. When showType is 2,
 * dispatchDraw turns the distinct x and y values of those points into full-height and full-width
 * lines.
 */
package com.dev.component.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qd.ui.component.util.ComponentLog;

import java.util.ArrayList;

public class PredicateLayout extends ViewGroup {
    /**
     * Cleared and rebuilt from childPositions on every draw; one entry per distinct x.
     */
    private ArrayList<VerticalDivider> verticalDividers;
    private ArrayList<HorizontalDivider> horizontalDividers; //水平分隔线

    private ArrayList<ChildPosition> childPositions;
    /**
     * Only the value 2 makes dispatchDraw draw lines; any other value draws children alone.
     */
    private int showType = 1;  //2:显示分隔线
    private int dividerColor; //分隔线颜色
    /**
     * Written by onMeasure and read by onLayout to step from one row to the next.
     */
    private int rowHeight;
    /**
     * When true, the maxLines limit is skipped in both measure and layout.
     */
    private boolean keepAllRows;//是否一定要容纳子view 默认会被最大多少行控制
    /**
     * -1 means no row limit; setCount changes it.
     */
    private int maxLines;
    /**
     * Height from the last onMeasure, used as the length of the vertical lines.
     */
    private int measuredHeight = 0;

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        childPositions = new ArrayList<>();
        verticalDividers = new ArrayList<>();
        horizontalDividers = new ArrayList<>();
        maxLines = -1;
        keepAllRows = false;
    }

    public PredicateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        childPositions = new ArrayList<>();
        verticalDividers = new ArrayList<>();
        horizontalDividers = new ArrayList<>();
        this.maxLines = -1;
        keepAllRows = false;
    }

    /**
     * Linear scan that removes duplicates, so children in the same column of different rows add
     * only one vertical line.
     */
    private boolean hasVerticalDivider(int xPosition) {
        boolean hasXPosition = false;
        for (int i = 0; i < verticalDividers.size(); i++) {
            if (verticalDividers.get(i).position == xPosition) {
                hasXPosition = true;
                break;
            }
        }
        return hasXPosition;
    }

    private boolean hasHorizontalDivider(int yPosition) {
        boolean hasYPosition = false;
        for (int i = 0; i < horizontalDividers.size(); i++) {
            if (horizontalDividers.get(i).position == yPosition) {
                hasYPosition = true;
                break;
            }
        }
        return hasYPosition;
    }

    /**
     * Index 0 is skipped: the first x recorded belongs to the first placed child at the left
     * padding, so no line is drawn at the leading edge.
     */
    private void drawVerticalDividers(@NonNull Canvas canvas, Paint paint) {
        for (int i = 0; i < verticalDividers.size(); i++) {
            if (i != 0) {
                canvas.drawLine(verticalDividers.get(i).position, 0,
                        verticalDividers.get(i).position, measuredHeight, paint);
            }
        }
    }

    /**
     * As with vertical lines, the first y belongs to the top row, so no line is drawn above it.
     */
    private void drawHorizontalDividers(@NonNull Canvas canvas, Paint paint) {
        for (int i = 0; i < horizontalDividers.size(); i++) {
            if (i != 0) {
                canvas.drawLine(0, horizontalDividers.get(i).position,
                        getMeasuredWidth(), horizontalDividers.get(i).position, paint);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params types makes addView convert them through generateLayoutParams,
        // which keeps the casts in onMeasure and onLayout valid.
        return p instanceof PredicateLayout.SpacingLayoutParams;
    }

    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Cleared before the showType check, so both lists stay empty whenever lines are not
        // drawn.
        verticalDividers.clear();
        horizontalDividers.clear();
        super.dispatchDraw(canvas);
        if (showType != 2) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // A divider color of 0 means unset and falls back to a fixed gray.
        paint.setColor(dividerColor == 0 ? Color.parseColor("#dadada") : dividerColor);
        for (int i = 0; i < childPositions.size(); i++) {
            if (!hasVerticalDivider(childPositions.get(i).x)) {
                VerticalDivider verticalDivider = new VerticalDivider();
                verticalDivider.position = childPositions.get(i).x;
                ComponentLog.errorWithTag("压入x", String.valueOf(verticalDivider.position));
                verticalDividers.add(verticalDivider);
            }
            if (!hasHorizontalDivider(childPositions.get(i).y)) {
                HorizontalDivider horizontalDivider = new HorizontalDivider();
                horizontalDivider.position = childPositions.get(i).y;
                ComponentLog.errorWithTag("压入y", String.valueOf(horizontalDivider.position));
                horizontalDividers.add(horizontalDivider);
            }
        }
        drawVerticalDividers(canvas, paint);
        drawHorizontalDividers(canvas, paint);
    }


    /**
     * All three generators return spacing (1, 1) and ignore both XML attributes and any params
     * passed in.
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new SpacingLayoutParams(1, 1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SpacingLayoutParams(1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new SpacingLayoutParams(1, 1);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        childPositions.clear();
        int count = this.getChildCount();
        // Width of the content area inside the horizontal padding; it matches the widthSize used
        // by onMeasure.
        int width = r - l - this.getPaddingLeft() - this.getPaddingRight();
        int xpos = this.getPaddingLeft();
        int ypos = this.getPaddingTop();
        int line = 1;
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                int myWidth = child.getMeasuredWidth();
                int myHeight = child.getMeasuredHeight();
                ViewGroup.LayoutParams layoutparams = child.getLayoutParams();
                PredicateLayout.SpacingLayoutParams params = (PredicateLayout.SpacingLayoutParams) layoutparams;
                if (xpos + myWidth > this.getPaddingLeft() + width) {
                    ++line;
                    // Stopping here leaves the remaining children unpositioned in this pass; it
                    // happens only when a limit is set and keepAllRows is false.
                    if (maxLines != -1 && !keepAllRows && line > maxLines) {
                        break;
                    }
                    xpos = this.getPaddingLeft();
                    // Each row advances by the uniform rowHeight from onMeasure, not by the height
                    // of that row's own tallest child.
                    ypos += rowHeight;
                }
                ChildPosition childPosition = new ChildPosition();
                // Integer halving: with the default spacing of 1, 1 / 2 = 0, so the point is the
                // child's own corner; a spacing of 20 moves it 10px left.
                childPosition.x = xpos - params.horizontalSpacing / 2;
                childPosition.y = ypos - params.verticalSpacing / 2;
                childPositions.add(childPosition);
                child.layout(xpos, ypos, xpos + myWidth, ypos + myHeight);
                xpos += myWidth + params.horizontalSpacing;
            }
        }
    }

    /**
     * Sizes itself by tracing the same wraps that onLayout will make, so the two loops must keep
     * the same wrap test and spacing.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // widthSize becomes the content width used for wrapping, while width stays the full spec
        // size and is reported as the measured width.
        widthSize -= this.getPaddingLeft() + this.getPaddingRight();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int count = this.getChildCount();
        int xpos = this.getPaddingLeft();
        int ypos = this.getPaddingTop();
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int line = 1;
        int rowheight = 0;
        int wraps = 0;
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewGroup.LayoutParams layoutparams = child.getLayoutParams();
                PredicateLayout.SpacingLayoutParams params = (PredicateLayout.SpacingLayoutParams) layoutparams;
                // Children are measured UNSPECIFIED in both directions, so each takes its
                // preferred size whatever the parent width is.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightMeasureSpec);
                int myWidth = child.getMeasuredWidth();
                // Updated before the wrap test, so the child that triggers the row-limit break
                // still counts toward rowheight.
                rowheight = Math.max(rowheight, child.getMeasuredHeight() + params.verticalSpacing);
                // Example: with content width 300, children 100 wide and spacing 1, xpos goes 0,
                // 101, 202, and 202 + 100 > 300 wraps the third child, so rows hold two.
                if (xpos + myWidth > this.getPaddingLeft() + widthSize) {
                    ++line;
                    if (maxLines != -1 && !keepAllRows && line > maxLines) {
                        break;
                    }
                    xpos = this.getPaddingLeft();
                    wraps++;
                }
                xpos += myWidth + params.horizontalSpacing;
            }
        }
        this.rowHeight = rowheight;
        // Only wrapped rows are added here; the last row's height is added below as rowheight.
        ypos += wraps * rowheight;
        int heightmseaure = MeasureSpec.getSize(heightMeasureSpec);
        // Unspecified mode uses the content height plus the bottom padding. With no padding, three
        // rows of 48 give ypos 96 and a height of 144. At-most mode caps that at the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightmseaure = ypos + rowheight + this.getPaddingBottom();
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightmseaure = ypos + rowheight + this.getPaddingBottom();
            if (heightmseaure > heightSize) {
                heightmseaure = heightSize;
            }
        }
        // Stored for the vertical divider length. In EXACTLY mode it stays at the spec size.
        measuredHeight = heightmseaure;
        this.setMeasuredDimension(width, heightmseaure);
    }

    /**
     * Stored only; the new row limit applies at the next measure and layout pass.
     */
    public void setCount(int count) {
        maxLines = count;
    }

    /**
     * Read on the next draw.
     */
    public void setDivideColor(int color) {
        dividerColor = color;
    }

    public void setShowtype(int type) {
        showType = type;
    }

    //水平分割线
    public class HorizontalDivider {
        /**
         * y of one horizontal divider line.
         */
        public int position;
    }

    //垂直分割线
    public class VerticalDivider {
        /**
         * x of one vertical divider line.
         */
        public int position;
    }

    //子view左上方分隔线的坐标
    public class ChildPosition {
        /**
         * Point recorded by onLayout for one child, offset from its top-left corner by half the
         * spacing.
         */
        public int x;
        public int y;
    }

    /**
     * horizontalSpacing is added after each child's width; verticalSpacing is added to the row
     * height and halved for the divider y.
     */
    public static class SpacingLayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public SpacingLayoutParams(int horizontal_spacing, int vertical_spacing) {
            super(0, 0);
            this.horizontalSpacing = horizontal_spacing;
            this.verticalSpacing = vertical_spacing;
        }
    }
}
