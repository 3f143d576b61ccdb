/*
 * Gives grid items left and right offsets that leave equal gaps between columns and none at the
 * outer edges, plus a top gap on every row but the first; the column comes from adapter position,
 * so every item is assumed to fill one span.
 */
package com.jaltelio.QDReader.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {

    public ColumnSpacingDecoration(int spanCount, int topSpPx, int horizontalSpPx) {

        this.spanCount = spanCount;
        this.topSpacing = topSpPx;
        this.spacing = horizontalSpPx;
    }

    private int spanCount;
    private int topSpacing;
    private int spacing;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        AppMethodBeat.i(12307);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int column = childAdapterPosition % spanCount;
        // With spanCount 3 and spacing 30, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0, so each pair of neighbours adds up to 30.
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - spacing * (column + 1) / spanCount;

        if (childAdapterPosition >= spanCount) {
            //只要不是第一行，就设置top距离
            outRect.top = topSpacing;
        }
        AppMethodBeat.o(12307);
    }
}
