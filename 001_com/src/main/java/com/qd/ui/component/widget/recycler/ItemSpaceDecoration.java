package com.qd.ui.component.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A DividerDecoration whose divider may be left undrawn, so that only the gap between items
 * stays. The divider margin insets the strip by the same amount at both ends.
 */
public class ItemSpaceDecoration extends DividerDecoration {
    private boolean drawDivider = true;

    public ItemSpaceDecoration(Context context, int orientation, int size, @ColorInt int color) {
        super(context, orientation, size, color);
    }

    public void setDividerMargin(int margin) {
        setStartOffset(margin);
        setEndOffset(margin);
    }

    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (drawDivider) {
            super.onDraw(canvas, parent, state);
        }
    }
}
