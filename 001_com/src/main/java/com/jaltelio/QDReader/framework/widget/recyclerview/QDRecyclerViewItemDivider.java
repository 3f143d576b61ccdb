/*
 * Draws a divider line along the bottom edge of each child the list currently holds, in a color
 * chosen at construction. Offsets and the under-item pass are left to the base class, so the lines
 * take no extra space and are painted on top of the items. Each i tracing call is paired with an o
 * call that carries the same number.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

@SuppressLint("ResourceAsColor")
public class QDRecyclerViewItemDivider extends RecyclerView.ItemDecoration {
    private int mItemColor;
    /**
     * Uses the default stroke width, so each divider is drawn as a hairline.
     */
    Paint paint;

    public QDRecyclerViewItemDivider(int itemColor) {
        AppMethodBeat.i(79123);
        paint = new Paint();
        // Passing -1, which is also the int value of opaque white, selects the fixed default color
        // instead.
        mItemColor = itemColor == -1 ? Color.parseColor("#dcdcdc") : itemColor;
        AppMethodBeat.o(79123);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(79140);
        super.getItemOffsets(outRect, view, parent, state);
        AppMethodBeat.o(79140);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(79125);
        super.onDraw(c, parent, state);
        AppMethodBeat.o(79125);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(79135);
        super.onDrawOver(c, parent, state);
        paint.setColor(mItemColor);
        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = parent.getChildAt(i);
            // The line uses the child's layout bounds, so it overlaps the item's bottom edge
            // rather than sitting below it.
            c.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
        }
        AppMethodBeat.o(79135);
    }


}
