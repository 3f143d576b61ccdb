/*
 * Reserves gaps between the items of a grid or staggered-grid RecyclerView and paints them in one
 * colour. getItemOffsets splits horizontalSpacing across the columns and puts verticalSpacing
 * below each item, except items judged to be in the final row. onDraw then calls drawDividers,
 * which fills a strip below and a strip to the right of each attached child. Both passes rely on
 * getSpanCount and isLastInRow, which only recognise GridLayoutManager and
 * StaggeredGridLayoutManager.
 */
package com.qd.ui.component.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private Paint paint;
    private int verticalSpacing;

    public ItemSpacingDecoration(int horizontalSpacing, int verticalSpacing, @ColorInt int color) {
        AppMethodBeat.i(74502);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so rectangle edges are smoothed.
        this.paint = new Paint(1);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
        AppMethodBeat.o(74502);
    }

    private void drawDividers(Canvas canvas, RecyclerView recyclerView) {
        AppMethodBeat.i(74523);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // Here the adapter position and the adapter item count are passed, not the index among
            // visible children.
            boolean isLastInRow = isLastInRow(recyclerView, layoutParams.getViewLayoutPosition(), getSpanCount(recyclerView), recyclerView.getAdapter().getItemCount());
            int left = childAt.getLeft();
            int right = childAt.getRight();
            int bottom = childAt.getBottom() + layoutParams.bottomMargin;
            int i2 = bottom + this.verticalSpacing;
            // In the final row the bottom strip has zero height, which matches the zero bottom
            // offset that getItemOffsets gives those items.
            if (isLastInRow) {
                i2 = bottom;
            }
            if (this.paint != null) {
                canvas.drawRect((float) left, (float) bottom, (float) right, (float) i2, this.paint);
            }
            int top = childAt.getTop();
            // The right-hand strip runs down to the bottom strip's lower edge, so it also fills
            // the corner where the two strips meet.
            int verticalEnd = childAt.getBottom() + this.verticalSpacing;
            int horizontalStart = childAt.getRight() + layoutParams.rightMargin;
            int horizontalEnd = this.horizontalSpacing + horizontalStart;
            if (isLastInRow) {
                verticalEnd = childAt.getBottom();
            }
            if (this.paint != null) {
                canvas.drawRect((float) horizontalStart, (float) top, (float) horizontalEnd, (float) verticalEnd, this.paint);
            }
        }
        AppMethodBeat.o(74523);
    }

    /**
     * Any other layout manager, or none at all, yields -1.
     */
    private int getSpanCount(RecyclerView recyclerView) {
        AppMethodBeat.i(74546);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int spanCount;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            AppMethodBeat.o(74546);
            return spanCount;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            AppMethodBeat.o(74546);
            return spanCount;
        } else {
            AppMethodBeat.o(74546);
            return -1;
        }
    }

    /**
     * The arguments are the adapter position, the span count and the item count. For a grid, the
     * row count is the item count divided by the span count, rounded up, and it is compared with
     * the position's own row number. For example, 10 items in 3 spans give 4 rows, so position 9
     * (row 4) matches and position 8 (row 3) does not. Rows are counted as if every item fills one
     * span.
     */
    private boolean isLastInRow(RecyclerView recyclerView, int i, int i2, int i3) {
        AppMethodBeat.i(74540);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean z;
        if (layoutManager instanceof GridLayoutManager) {
            int i4 = i3 % i2;
            i3 /= i2;
            if (i4 != 0) {
                i3++;
            }
            if (i3 == (i / i2) + 1) {
                z = true;
            } else {
                z = false;
            }
            AppMethodBeat.o(74540);
            return z;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == 1) {
                // In vertical staggered grids, positions in the final row match, which holds a full
                // span when count is a multiple of span.
                // For example, 10 items in 3 spans give positions 9 and up.
                if (i >= i3 - ((i3 - 1) % i2 + 1)) {
                    AppMethodBeat.o(74540);
                    return true;
                }
            } else if ((i + 1) % i2 == 0) {
                AppMethodBeat.o(74540);
                return true;
            }
        }
        AppMethodBeat.o(74540);
        return false;
    }

    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        AppMethodBeat.i(74509);
        super.getItemOffsets(rect, view, recyclerView, state);
        int viewLayoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(recyclerView);
        boolean isLastInRow = isLastInRow(recyclerView, viewLayoutPosition, spanCount, recyclerView.getAdapter().getItemCount());
        // Each item gets (span-1)/span of the spacing in total, and its left share grows by one
        // step per column. For example, with a spacing of 30 and 3 spans, itemSpacing is 20 and
        // the step is 10. The columns then get left/right offsets of 0/20, 10/10 and 20/0, so each
        // gap between columns adds up to 30.
        int itemSpacing = (spanCount - 1) * this.horizontalSpacing / spanCount;
        int left = viewLayoutPosition % spanCount * (this.horizontalSpacing - itemSpacing);
        int i2 = this.verticalSpacing;
        if (isLastInRow) {
            i2 = 0;
        }
        rect.set(left, 0, itemSpacing - left, i2);
        AppMethodBeat.o(74509);
    }

    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        AppMethodBeat.i(74512);
        super.onDraw(canvas, recyclerView, state);
        // ItemDecoration.onDraw runs before the children draw, so the strips sit underneath the
        // item views.
        drawDividers(canvas, recyclerView);
        AppMethodBeat.o(74512);
    }
}
