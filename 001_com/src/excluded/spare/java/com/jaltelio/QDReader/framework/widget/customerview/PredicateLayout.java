/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the right padding edge, with an optional cap on the number of rows and optional divider
 * lines. onMeasure must run before onLayout, because it stores the row pitch (rowHeight) that
 * onLayout steps by and the height (totalHeight) that column dividers span. onLayout records a
 * cell origin for each placed child. In show type 2, dispatchDraw turns the distinct x and y
 * values of those origins into vertical and horizontal dividers drawn over the children.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qd.ui.component.util.LogUtil;

import java.util.ArrayList;

public class PredicateLayout extends ViewGroup {

    /**
     * Any value other than 2 draws children only, with no dividers.
     */
    private int showType = 1;//默认展示方式 1 紧凑方式,2 表格方式
    private ArrayList<ItemPosition> itemPositions = new ArrayList<>();
    private ArrayList<ColumnLine> columnLines = new ArrayList<>();
    private ArrayList<RowLine> rowLines = new ArrayList<>();
    private int rowHeight, divideColor, totalHeight = 0;
    /**
     * -1 means no row limit.
     */
    private int maxLines = -1;
    private boolean unlimited = false;

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PredicateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Spacing in pixels that is added after each child horizontally and into the row pitch
     * vertically. The width and height passed to the base class are 0, and this layout never reads
     * them.
     */
    public static class PredicateLayoutParams extends LayoutParams {

        public final int horizontalSpacing;
        public final int verticalSpacing;

        /**
         * @param horizontalSpacing Pixels between items, horizontally
         * @param verticalSpacing   Pixels between items, vertically
         */
        public PredicateLayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    public class ItemPosition {
        public int x;
        public int y;
    }

    public class ColumnLine {
        public int x;
    }

    public class RowLine {
        public int y;
    }

    /**
     * Linear search; dispatchDraw uses this and hasRowLine to keep only distinct coordinates.
     */
    private boolean hasColumnLine(int x) {
        for (int i = 0; i < columnLines.size(); i++) {
            if (columnLines.get(i).x == x) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRowLine(int y) {
        for (int i = 0; i < rowLines.size(); i++) {
            if (rowLines.get(i).y == y) {
                return true;
            }
        }
        return false;
    }

    private void drawColumnLines(Canvas canvas, Paint paint) {
        for (int i = 0; i < columnLines.size(); i++) {
            // Skips the first distinct x, which comes from the first placed child at the left
            // edge, so no divider is drawn there.
            if (i != 0) {
                canvas.drawLine(columnLines.get(i).x, 0, columnLines.get(i).x, totalHeight, paint);
            }
        }
    }

    private void drawRowLines(Canvas canvas, Paint paint) {
        for (int i = 0; i < rowLines.size(); i++) {
            // Likewise skips the first distinct y, which belongs to the top row.
            if (i != 0) {
                canvas.drawLine(0, rowLines.get(i).y, getMeasuredWidth(), rowLines.get(i).y, paint);
            }
        }
    }

    /**
     * 设置分割线颜色
     */
    public void setDivideColor(int color) {
        divideColor = color;
    }

    /**
     * 设置行数
     */
    public void setCount(int lineCount) {
        // Takes effect at the next measure and layout; -1 lifts the cap.
        maxLines = lineCount;
    }

    /**
     * 设置展示方式
     */
    public void setShowtype(int showtype) {
        showType = showtype;
    }

    @Override
    protected boolean checkLayoutParams(final LayoutParams p) {
        return p instanceof PredicateLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Every child gets 1 pixel of spacing on both axes, whether it is added in code or
        // inflated from XML, because the attributes are not read.
        return new PredicateLayoutParams(1, 1);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PredicateLayoutParams(1, 1);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new PredicateLayoutParams(1, 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clearing first means each draw rebuilds the dividers from the positions of the latest
        // layout.
        columnLines.clear();
        rowLines.clear();
        super.dispatchDraw(canvas);
        switch (showType) {
            case 1://紧凑方式
                break;
            case 2://表格方式
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                // A divide color of 0 falls back to a light grey.
                paint.setColor(divideColor == 0 ? Color.parseColor("#DADADA") : divideColor);
                // Example with no padding, a 100-pixel content width, three children 40 wide and
                // 20 high, and spacing 10: the origins are (-5,-5), (45,-5) and (-5,25). One
                // vertical line is drawn at 45 and one horizontal line at 25.
                for (int i = 0; i < itemPositions.size(); i++) {
                    if (!hasColumnLine(itemPositions.get(i).x)) {
                        ColumnLine columnLine = new ColumnLine();
                        columnLine.x = itemPositions.get(i).x;
                        LogUtil.log("压入x", String.valueOf(columnLine.x));
                        columnLines.add(columnLine);
                    }
                    if (!hasRowLine(itemPositions.get(i).y)) {
                        RowLine rowLine = new RowLine();
                        rowLine.y = itemPositions.get(i).y;
                        LogUtil.log("压入y", String.valueOf(rowLine.y));
                        rowLines.add(rowLine);
                    }
                }
                drawColumnLines(canvas, paint);
                drawRowLines(canvas, paint);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // Content width, the same limit onMeasure wraps against, so rows break at the same
        // children in both passes.
        final int width = r - l - getPaddingLeft() - getPaddingRight();

        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();

        // positions from an earlier layout pass would leave stale divider lines
        itemPositions.clear();

        int lineCount = 1;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childw = child.getMeasuredWidth();
                final int childh = child.getMeasuredHeight();
                final PredicateLayoutParams lp = (PredicateLayoutParams) child.getLayoutParams();
                if (xPos + childw > getPaddingLeft() + width) {
                    lineCount++;
                    if (maxLines != -1 && !unlimited && lineCount > maxLines) {
                        // Stops at the first child that would open a row past the limit; that
                        // child and every later one get no recorded position and no layout call in
                        // this pass.
                        return;
                    }
                    xPos = getPaddingLeft();
                    // Rows are spaced by a fixed rowHeight taken from the last measure.
                    yPos += rowHeight;
                }
                ItemPosition itemPosition = new ItemPosition();
                // The recorded origin sits half a spacing above and left of the child, in the
                // middle of the gap where dividers go.
                itemPosition.x = xPos - lp.horizontalSpacing / 2;
                itemPosition.y = yPos - lp.verticalSpacing / 2;
                itemPositions.add(itemPosition);
                child.layout(xPos, yPos, xPos + childw, yPos + childh);
                xPos += childw + lp.horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width_receive = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int count = getChildCount();
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();
        int lineHeight = 0;
        int lineCount = 1;
        int wraps = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final PredicateLayoutParams lp = (PredicateLayoutParams) child.getLayoutParams();
                // Children are measured with no size limit, so their own layout params cannot
                // constrain their size.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                final int childw = child.getMeasuredWidth();
                // Maximum over all children, not per row.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.verticalSpacing);
                if (xPos + childw > getPaddingLeft() + width) {
                    lineCount++;
                    if (maxLines != -1 && !unlimited && lineCount > maxLines) {
                        // Mirrors onLayout: rows past the cap are left out of the height.
                        break;
                    }
                    xPos = getPaddingLeft();
                    wraps++;
                }
                xPos += childw + lp.horizontalSpacing;
            }
        }
        this.rowHeight = lineHeight;
        // yPos now holds the top of the last row. Example: no padding, width 100, three children
        // 40 wide and 20 high, spacing 10. x goes 0 to 50 to 100, the third child wraps, wraps is
        // 1 and lineHeight is 30, so yPos is 30 and an unspecified height is 60.
        yPos += wraps * lineHeight;
        // UNSPECIFIED takes the content height, and AT_MOST takes the smaller of content and
        // limit. EXACTLY keeps the spec size. Width is always the full spec
        // size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = yPos + lineHeight + getPaddingBottom();
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (yPos + lineHeight + getPaddingBottom() < height) {
                height = yPos + lineHeight + getPaddingBottom();
            }
        }
        // Stored for the column dividers, which run from 0 to this height.
        totalHeight = height;
        setMeasuredDimension(width_receive, height);
    }
}
