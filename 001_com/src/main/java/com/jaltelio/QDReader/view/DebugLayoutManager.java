package com.jaltelio.QDReader.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager of a {@link QDCustomHeightRecycleView}: measures every item and gives the view
 * the summed height of its items (a horizontal list the first item's height), unless the height
 * is fixed.
 */
class DebugLayoutManager extends LinearLayoutManager {

    final RecyclerView view;
    private final int[] measuredSize = new int[2];

    DebugLayoutManager(RecyclerView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (!measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))) {
                continue;
            }
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
            }
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    private boolean measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, view.getPaddingTop() + view.getPaddingBottom(), p.height);
        child.measure(widthSpec, childHeightSpec);
        measuredSize[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredSize[1] = child.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        recycler.recycleView(child);
        return true;
    }
}
