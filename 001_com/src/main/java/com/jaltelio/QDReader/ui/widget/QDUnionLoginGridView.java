/*
 * Lays out a ListAdapter's views as a centred grid of four equal-width columns. Each row is a
 * horizontal LinearLayout inside a vertical container, with a top margin between rows. The
 * registered adapter observer rebuilds every row from fresh adapter views when the data changes.
 * Extra views added with addItem float above the grid: onLayout places each one relative to the
 * cell at its position after the frame has laid out the rows, and collapses it to zero size if
 * that cell does not exist.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.R;

import java.util.ArrayList;
import java.util.List;

public class QDUnionLoginGridView extends FrameLayout {

    private static class GridItem {
        View view;
        int position;
        int offsetX;
        int offsetY;
    }

    private List<GridItem> items;
    private LinearLayout container;
    private DataSetObserver observer;
    private ListAdapter adapter;
    /**
     * Splits adapter positions into rows and also sets each row's weight sum.
     */
    private int numColumns = 4;

    public QDUnionLoginGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUnionLoginGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(12722);
        container = new LinearLayout(context);
        // The container is added first, so overlay views added later draw above it.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        items = new ArrayList<GridItem>();
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                AppMethodBeat.i(12395);
                rebuildGrid();
                AppMethodBeat.o(12395);
            }

            @Override
            public void onInvalidated() {
                AppMethodBeat.i(12408);
                invalidate();
                AppMethodBeat.o(12408);
            }
        };
        AppMethodBeat.o(12722);
    }

    /**
     * Passes null as convertView, so every rebuild creates new views. For example, 6 items give
     * one row of 4 and one of 2. The second row keeps weightSum 4, so its two children each take a
     * quarter of the width and the row gravity centres them.
     */
    private void rebuildGrid() {
        AppMethodBeat.i(12789);
        container.removeAllViews();
        if (adapter == null || adapter.getCount() <= 0) {
            AppMethodBeat.o(12789);
            return;
        }
        int len = adapter.getCount();
        for (int num = 0; num < len; num += numColumns) {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            ll.setWeightSum(numColumns);
            for (int j = num; j < Math.min(len, num + numColumns); j++) {
                View child = adapter.getView(j, null, this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                ll.addView(child, layoutParams);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get the top margin.
            if (num > 0) {
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.length_16);
                container.addView(ll, layoutParams);
            } else {
                container.addView(ll, layoutParams);
            }
        }
        AppMethodBeat.o(12789);
    }

    /**
     * Position 5 with 4 columns is row 1, column 1. The overlay's left edge is that cell's
     * horizontal centre plus the row's left and the frame's left padding, and its top is found the
     * same way from the cell's top.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(12769);
        super.onLayout(changed, left, top, right, bottom);
        int rowCount = container.getChildCount();
        for (GridItem item : items) {
            int row = item.position / numColumns;
            if (row >= rowCount) {
                // A position past the current data gets an empty rectangle, so the overlay shows
                // nothing.
                item.view.layout(0, 0, 0, 0);
                continue;
            }
            ViewGroup rowLayout = (ViewGroup) container.getChildAt(row);
            int colCount = rowLayout.getChildCount();
            int col = item.position - row * numColumns;
            if (col >= colCount) {
                item.view.layout(0, 0, 0, 0);
                continue;
            }
            View child = rowLayout.getChildAt(col);
            int itemTop = child.getTop() + rowLayout.getTop() + getPaddingTop() + item.offsetY;
            int itemLeft = (child.getLeft() + child.getRight()) / 2 + rowLayout.getLeft() + getPaddingLeft() + item.offsetX;
            // Uses the size the frame measured for the overlay, since it is a direct child.
            item.view.layout(
                    itemLeft,
                    itemTop,
                    itemLeft + item.view.getMeasuredWidth(),
                    itemTop + item.view.getMeasuredHeight()
            );
        }
        AppMethodBeat.o(12769);
    }

    /**
     * Lays view over the cell at position (e.g. a label on one login item), shifted by offsetX and
     * offsetY from the cell's horizontal centre and top.
     */
    public void addItem(int position, View view, int offsetX, int offsetY) {
        GridItem item = new GridItem();
        item.view = view;
        item.position = position;
        item.offsetX = offsetX;
        item.offsetY = offsetY;
        items.add(item);
        addView(view);
        requestLayout();
    }

    /** Takes a view added with addItem off the grid again. */
    public void removeItem(View view) {
        // Walks backwards so that removing an entry does not skip the next one; every entry for
        // this view is dropped.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).view == view) {
                items.remove(i);
            }
        }
        removeView(view);
    }

    public void setNumColumns(int numColumns) {
        // The column count stays fixed at four.
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter triggers
     * rebuilds; passing null empties the grid.
     */
    public void setAdapter(ListAdapter adapter) {
        AppMethodBeat.i(12732);
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
        rebuildGrid();
        AppMethodBeat.o(12732);
    }
}
