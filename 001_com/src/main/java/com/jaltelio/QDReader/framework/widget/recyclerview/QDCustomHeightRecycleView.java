/*
 * Sizes a RecyclerView's height from its items. During onMeasure the inner LinearLayoutManager
 * fetches each adapter item from the recycler and measures it, then reports either the sum of all
 * item heights for vertical lists or the first item's height for horizontal ones, unless the
 * parent fixes the height exactly. measureChild writes width and height, margins included, into
 * the shared measuredSize array, which onMeasure reads right after each call. Every item is
 * fetched and measured on each pass, so the cost grows with the item count.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.ComponentLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 按子项测量结果确定自身高度的RecyclerView，需通过setLayoutManager(Context)设置布局管理器
 */
public class QDCustomHeightRecycleView extends RecyclerView {
    public QDCustomHeightRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QDCustomHeightRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(Context context) {
        AppMethodBeat.i(123902);
        setLayoutManager(new CustomHeightLayoutManager(context));
        AppMethodBeat.o(123902);
    }

    private class CustomHeightLayoutManager extends LinearLayoutManager {
        private int[] measuredSize = new int[2];

        public CustomHeightLayoutManager(Context context) {
            super(context);
            AppMethodBeat.i(83192);
            AppMethodBeat.o(83192);
        }

        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            AppMethodBeat.i(83220);
            super.onLayoutChildren(recycler, state);
            AppMethodBeat.o(83220);
        }

        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            AppMethodBeat.i(83209);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);
            int height = 0;
            // Vertical example: items of 40, 50 and 60 px with 2 px top and bottom margins give 44
            // + 54 + 64 = 162. When an item throws IndexOutOfBoundsException it is logged, and
            // measuredSize still holds the previous item's size, which is then counted again.
            for (int i = 0; i < getItemCount(); i++) {
                try {
                    measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
                } catch (IndexOutOfBoundsException e) {
                    ComponentLog.logException(e);
                }

                if (getOrientation() == RecyclerView.HORIZONTAL) {
                    if (i == 0) {
                        height = measuredSize[1];
                    }
                } else {
                    height += measuredSize[1];
                }
            }
            // An EXACTLY height wins over the computed one; in AT_MOST and UNSPECIFIED modes the
            // item total is used even when it exceeds heightSize.
            setMeasuredDimension(widthSpec, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
            AppMethodBeat.o(83209);
        }

        private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                  int heightSpec, int[] measuredDimension) {
            AppMethodBeat.i(83216);
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(widthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The view goes back to the recycler straight after measuring, so the following
                // layout pass can reuse it.
                recycler.recycleView(view);
            }
            AppMethodBeat.o(83216);
        }
    }
}
