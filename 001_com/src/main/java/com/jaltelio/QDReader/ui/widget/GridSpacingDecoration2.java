/*
 * Item decoration that adds horizontal spacing around each grid cell and, on request, top spacing
 * for every item and bottom spacing for items in the last row. getItemOffsets asks getSpanCount3
 * for the column count from the layout manager, then uses isLastRow to decide whether the item's
 * row is the final one. setIncludeTop and setIncludeBottom switch the optional edges and take
 * effect on the next offsets pass.
 */
package com.jaltelio.QDReader.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class GridSpacingDecoration2 extends RecyclerView.ItemDecoration
{
    private boolean includeBottom;
    private boolean includeTop = false;
    private int spacing;

    public GridSpacingDecoration2(int spacing)
    {
        this.spacing = spacing;
    }

    /**
     * Returns the span count for a GridLayoutManager or StaggeredGridLayoutManager, and -1 for any
     * other layout manager.
     */
    private int getSpanCount3(RecyclerView recyclerView)
    {
        AppMethodBeat.i(12501);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if ((layoutManager instanceof GridLayoutManager))
        {
            int spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
            AppMethodBeat.o(12501);
            return spanCount;
        }
        if ((layoutManager instanceof StaggeredGridLayoutManager))
        {
            int spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
            AppMethodBeat.o(12501);
            return spanCount;
        }
        AppMethodBeat.o(12501);
        return -1;
    }

    /**
     * For grids, counts rows by ceiling division and compares that count with the item's row: 7
     * items in 3 spans give 3 rows, and position 6 is in row 6/3+1 = 3, so it is last.
     */
    private boolean isLastRow(RecyclerView recyclerView, int position, int spanCount, int itemCount)
    {
        AppMethodBeat.i(12512);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if ((layoutManager instanceof GridLayoutManager))
        {
            int remainder = itemCount % spanCount;
            int rowCount = itemCount / spanCount;
            if (remainder != 0)
                rowCount++;
            boolean lastRow = rowCount == position / spanCount + 1;
            AppMethodBeat.o(12512);
            return lastRow;
        }
        // In vertical staggered grids the trailing group counts as the last row. In other
        // orientations an item counts when position+1 is a multiple of spanCount, e.g. positions
        // 2, 5 and 8 with 3 spans.
        if ((layoutManager instanceof StaggeredGridLayoutManager))
        {
            if (((StaggeredGridLayoutManager)layoutManager).getOrientation() == 1)
            {
                // Orientation 1 is vertical. Here the last row is the trailing group: with 7 items
                // and 3 spans, positions from 6 onward.
                if (position >= itemCount - ((itemCount - 1) % spanCount + 1))
                {
                    AppMethodBeat.o(12512);
                    return true;
                }
            }
            else if ((position + 1) % spanCount == 0)
            {
                AppMethodBeat.o(12512);
                return true;
            }
        }
        // Any other layout manager, and staggered items outside those cases, report false.
        AppMethodBeat.o(12512);
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        AppMethodBeat.i(12494);
        // Uses the layout position rather than the adapter position, so the answer matches what is
        // currently laid out.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();
        int spanCount = getSpanCount3(parent);
        // Reads the adapter's item count on every call, so the parent must have an adapter set by
        // now.
        boolean lastRow = isLastRow(parent, position, spanCount, parent.getAdapter().getItemCount());
        if (this.includeTop)
        {
            outRect.top = this.spacing;
            // Half the spacing on each side adds up to a full gap between neighbouring columns:
            // with spacing 20, two adjacent cells contribute 10 + 10.
            outRect.right = (this.spacing / 2);
            outRect.left = (this.spacing / 2);
            // Bottom spacing applies only to last-row items, and only when includeBottom is on.
            outRect.bottom = (this.includeBottom && lastRow) ? this.spacing : 0;
        }
        else
        {
            // With includeTop off, no top offset is set, so the only vertical gap this decoration
            // adds is the optional last-row bottom.
            outRect.left = (this.spacing / 2);
            outRect.right = (this.spacing / 2);
            outRect.bottom = (this.includeBottom && lastRow) ? this.spacing : 0;
        }
        AppMethodBeat.o(12494);
    }

    public void setIncludeBottom(boolean includeBottom)
    {
        this.includeBottom = includeBottom;
    }

    public void setIncludeTop(boolean includeTop)
    {
        this.includeTop = includeTop;
    }
}
