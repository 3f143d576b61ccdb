/*
 * Reports RecyclerView impressions by tracking the widest span of visible adapter positions since
 * the last reset. bindView or the first scroll captures the current visible span and reports it at
 * once. Later scrolls only widen the span. Each time scrolling stops, reportVisibleItems sends the
 * adapter items for that span, less header and footer rows, to the ImpressionListener. reset
 * clears the span so the next tracking call starts over.
 */
package com.jaltelio.QDReader.autotracker.impression;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * RecyclerView 滚动监听器
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Widest span seen; both zero means no span has been captured yet.
     */
    private int lastPosition = 0;

    private int firstPosition = 0;

    private ImpressionListener listener;

    public RecyclerScrollListener(ImpressionListener listener) {
        this.listener = listener;
    }

    public void reportVisibleItems(RecyclerView recyclerView) {
        AppMethodBeat.i(42630);
        if (!AutoTracker.isEnabled()) {
            AppMethodBeat.o(42630);
            return;
        }
        if (recyclerView == null) {
            AppMethodBeat.o(42630);
            return;
        }

        final ArrayList<Object> data = new ArrayList<>();

        QDRecyclerViewAdapter adapter = (QDRecyclerViewAdapter) recyclerView.getAdapter();

        if (adapter != null) {
            // The load-more footer counts as one row only when it is enabled.
            int footerCount = adapter.isLoadMoreEnable() ? 1 : 0;
            int headerCount = adapter.getHeaderViewCount();

            // Header and footer rows are removed from the span length, but items are still read
            // from firstPosition onward. For positions 0 to 10 with one header and a footer,
            // rangeCount is 8 and the inclusive loop reads items 0 to 8.
            int rangeCount = lastPosition - firstPosition - footerCount - headerCount;
            int range = adapter.getContentViewCount();

            if (rangeCount > 0 && rangeCount < range) {
                for (int i = 0; i <= rangeCount; i++) {
                    // Each position is guarded separately, so one failing lookup does not drop the
                    // rest of the batch.
                    try {
                        final Object item = adapter.getItem(firstPosition + i);
                        if (item != null) {
                            data.add(item);
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                if (listener != null) {
                    listener.onImpression(data);
                }
            }
        }
        AppMethodBeat.o(42630);
    }

    /**
     * 计算当前滚动临界值
     */
    private void trackScrollRange(RecyclerView recyclerView) {
        AppMethodBeat.i(42629);
        if (!AutoTracker.isEnabled()) {
            AppMethodBeat.o(42629);
            return;
        }
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                AppMethodBeat.o(42629);
                return;
            }

            int firstVisibleItem = 0;
            int lastVisibleItem = 0;

            if (layoutManager instanceof StaggeredGridLayoutManager) {
                // For staggered grids, the first span's first position and the last span's last
                // position bound the visible area.
                firstVisibleItem = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
                int[] lastItems = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                lastVisibleItem = lastItems[lastItems.length - 1];
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // Both zero marks an empty span, so this call captures the current one and reports it
            // immediately.
            if (firstPosition == 0 && lastPosition == 0) {
                firstPosition = firstVisibleItem;
                lastPosition = lastVisibleItem;
                reportVisibleItems(recyclerView);
            } else {
                // Only one edge moves per call: when the end grows, a smaller start seen in the
                // same call is ignored.
                if (lastVisibleItem > lastPosition) {
                    lastPosition = lastVisibleItem;
                } else if (firstVisibleItem < firstPosition) {
                    firstPosition = firstVisibleItem;
                    // A negative position, such as RecyclerView's -1 when nothing is laid out, is
                    // clamped to 0.
                    if (firstVisibleItem < 0) {
                        firstPosition = 0;
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(42629);
    }

    public void reset() {
        lastPosition = 0;
        firstPosition = 0;
    }

    public void bindView(RecyclerView recyclerView) {
        AppMethodBeat.i(42631);
        if (recyclerView == null) {
            AppMethodBeat.o(42631);
            return;
        }
        // Clearing first makes trackScrollRange treat the bound list as new and report its visible
        // items at once.
        reset();

        trackScrollRange(recyclerView);

        AppMethodBeat.o(42631);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        AppMethodBeat.i(42627);
        super.onScrollStateChanged(recyclerView, newState);
        //静止时上报
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            reportVisibleItems(recyclerView);
        }
        AppMethodBeat.o(42627);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        AppMethodBeat.i(42628);
        super.onScrolled(recyclerView, dx, dy);

        trackScrollRange(recyclerView);
        AppMethodBeat.o(42628);
    }
}
