/*
 * Computes per-item offsets for grid or staggered-grid RecyclerViews so that columns are split by
 * equal gaps. The two-argument constructor leaves no outer margin. The three-argument one puts the
 * same gap at both outer edges and a fixed top gap above every item. getItemOffsets asks
 * getSpanIndex for the item's column and gives no offsets to items reported as wider than one
 * column.
 */
package com.jaltelio.QDReader.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int topSpacing;

    /**
     * @param spanCount 列数
     * @param spacing 单位像素
     */
    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing; // item spacing
    }

    /**
     * Leaves spacing at both outer edges too, and topSpacing above every item.
     *
     * @param topSpacing 行间距, 单位像素
     */
    public GridSpacingDecoration(int spanCount, int spacing, int topSpacing) {
        this(spanCount, spacing);
        this.topSpacing = topSpacing;
        this.includeEdge = true;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(12897);
        int spacing = this.spacing;
        if (includeEdge) {
            // With edges, spanCount 3 and spacing 30 give divide 40: span 0 gets left 30 and right
            // 10, span 1 gets 20 and 20, and span 2 gets 10 and 30, so both outer edges and each
            // inner gap come to 30. Integer division rounds divide down when the product is not a
            // multiple of spanCount.
            int divide = (spanCount + 1) * spacing / spanCount;
            int spanIndex = getSpanIndex(view, parent);
            // A negative index marks a wide item; the method returns with outRect left as it was
            // passed in.
            if (spanIndex < 0) {
                AppMethodBeat.o(12897);
                return;
            }
            outRect.left = (spacing - divide) * spanIndex + spacing;
            outRect.right = (spanIndex + 1) * (divide - spacing);
            outRect.top = topSpacing;
        } else {
            // Without edges, spanCount 3 and spacing 30 give divide 20: span 0 gets left 0 and
            // right 20, span 1 gets 10 and 10, and span 2 gets 20 and 0.
            int divide = (spanCount - 1) * spacing / spanCount;
            int spanIndex = getSpanIndex(view, parent);
            if (spanIndex < 0) {
                AppMethodBeat.o(12897);
                return;
            }
            outRect.left = (spacing - divide) * spanIndex;
            outRect.right = divide * (spanIndex + 1) - spacing * spanIndex;
        }

        AppMethodBeat.o(12897);
    }

    /**
     * Returns the item's column, or -1 for a full-span staggered item or a grid item whose span
     * size is not 1. For any other layout manager it falls back to layout position modulo
     * spanCount.
     */
    private int getSpanIndex(View view, RecyclerView parent) {
        AppMethodBeat.i(12910);
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {

            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            if (layoutParams.isFullSpan()) {
                AppMethodBeat.o(12910);
                return -1;
            }
            int spanIndex = layoutParams.getSpanIndex();
            AppMethodBeat.o(12910);
            return spanIndex;
        } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {

            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            if (layoutParams.getSpanSize() == 1) {
                int spanIndex = layoutParams.getSpanIndex();
                AppMethodBeat.o(12910);
                return spanIndex;
            }

            AppMethodBeat.o(12910);
            return -1;
        } else {

            int spanIndex = parent.getChildLayoutPosition(view) % spanCount;
            AppMethodBeat.o(12910);
            return spanIndex;
        }
    }
}
