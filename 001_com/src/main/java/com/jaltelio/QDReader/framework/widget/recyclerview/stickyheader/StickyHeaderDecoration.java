package com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the headers of an {@link IStickyRecyclerHeadersAdapter}: each group's header takes the
 * space left above the group's first row. While floating is on (the default) the header of the
 * group at the top of the list stays pinned there and is pushed up by the next group's header.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final IStickyRecyclerHeadersAdapter adapter;
    /** One header holder per header id, rebound whenever it is drawn. */
    private final LongSparseArray<RecyclerView.ViewHolder> headerCache = new LongSparseArray<>();
    /** Where each header was drawn last, keyed by the adapter position it belongs to. */
    private final SparseArray<Rect> headerRects = new SparseArray<>();
    private boolean floatingEnabled = true;

    public StickyHeaderDecoration(IStickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    public void setFloatingEnabled(boolean enabled) {
        floatingEnabled = enabled;
    }

    public IStickyRecyclerHeadersAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
            outRect.top = getHeaderView(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        headerRects.clear();
        int count = parent.getChildCount();
        long pinnedId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long headerId = adapter.getStickyHeaderId(position);
            if (headerId < 0) {
                continue;
            }
            boolean pinned = floatingEnabled && i == 0;
            if (!pinned && !hasNewHeader(position)) {
                continue;
            }
            if (!pinned && headerId == pinnedId) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int left = parent.getPaddingLeft();
            int top = child.getTop() - header.getHeight();
            if (pinned) {
                pinnedId = headerId;
                top = Math.max(parent.getPaddingTop(), top);
                // The next group's header pushes the pinned one up.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    long nextId = adapter.getStickyHeaderId(nextPosition);
                    if (nextId != headerId) {
                        int limit = next.getTop() - (nextId >= 0 && hasNewHeader(nextPosition)
                                ? getHeaderView(parent, nextPosition).getHeight() : 0);
                        top = Math.min(top, limit - header.getHeight());
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            headerRects.put(position, new Rect(left, top, left + header.getWidth(), top + header.getHeight()));
        }
    }

    /**
     * The adapter position whose header was drawn under the point, or -1.
     */
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = headerRects.size() - 1; i >= 0; i--) {
            if (headerRects.valueAt(i).contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * The header view of the row at this position, bound to it and laid out to the list's width.
     */
    @SuppressWarnings("unchecked")
    public View getHeaderView(RecyclerView parent, int position) {
        long headerId = adapter.getStickyHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateStickyHeaderViewHolder(parent);
            headerCache.put(headerId, holder);
        }
        adapter.onBindStickyHeaderViewHolder(holder, position);
        View header = holder.itemView;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, 0, header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0, header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    /**
     * Forgets the header holders, so the next draw creates them again.
     */
    public void invalidateHeaders() {
        headerCache.clear();
    }

    private boolean hasNewHeader(int position) {
        long headerId = adapter.getStickyHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        return position == 0 || adapter.getStickyHeaderId(position - 1) != headerId;
    }
}
