package com.qd.ui.component.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.CommonUtils;

/**
 * Draws a solid divider of the given size and color between the items of a linear list. For a
 * vertical list (orientation 1) the divider is a horizontal strip below each item; for a
 * horizontal list (orientation 0) it is a vertical strip right of each item. The start and end
 * offsets inset the strip across the list (left/right, or top/bottom). The edge space is an
 * extra gap before the first and after the last item; with edges included the divider is also
 * drawn there.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint;
    private final int edgeSpace;
    private int startOffset;
    private int endOffset;
    private boolean includeEdges;

    public DividerDecoration(Context context, int orientation, int size, @ColorInt int color) {
        this(context, orientation, size, color, 0);
    }

    public DividerDecoration(Context context, int orientation, int size, @ColorInt int color, int edgeSpace) {
        this.orientation = orientation;
        this.size = size;
        this.edgeSpace = edgeSpace;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /** A 1px divider of a vertical list, inset by the given dp values on the left and right. */
    public static DividerDecoration fromColor(Context context, @ColorInt int color, int startDp, int endDp) {
        DividerDecoration decoration = new DividerDecoration(context, RecyclerView.VERTICAL, 1, color);
        decoration.setStartOffset(CommonUtils.dpToPxIntWithContext(context, startDp));
        decoration.setEndOffset(CommonUtils.dpToPxIntWithContext(context, endDp));
        return decoration;
    }

    public static DividerDecoration fromColorRes(Context context, @ColorRes int colorRes, int startDp, int endDp) {
        return fromColor(context, ContextCompat.getColor(context, colorRes), startDp, endDp);
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public boolean isIncludeEdges() {
        return includeEdges;
    }

    public void setIncludeEdges(boolean includeEdges) {
        this.includeEdges = includeEdges;
    }

    private boolean isVertical() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        boolean first = position == 0;
        boolean last = position == count - 1;
        int before = first ? edgeSpace + (includeEdges ? size : 0) : 0;
        int after = last ? edgeSpace + (includeEdges ? size : 0) : size;
        if (isVertical()) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (size <= 0) {
            return;
        }
        int count = state.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean last = position == count - 1;
            if (isVertical()) {
                float left = parent.getPaddingLeft() + startOffset;
                float right = parent.getWidth() - parent.getPaddingRight() - endOffset;
                if (!last || includeEdges) {
                    int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                    canvas.drawRect(left, top, right, top + size, paint);
                }
                if (position == 0 && includeEdges) {
                    int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                    canvas.drawRect(left, bottom - size, right, bottom, paint);
                }
            } else {
                float top = parent.getPaddingTop() + startOffset;
                float bottom = parent.getHeight() - parent.getPaddingBottom() - endOffset;
                if (!last || includeEdges) {
                    int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                    canvas.drawRect(left, top, left + size, bottom, paint);
                }
                if (position == 0 && includeEdges) {
                    int right = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                    canvas.drawRect(right - size, top, right, bottom, paint);
                }
            }
        }
    }
}
