/*
 * Reports ListView impressions by remembering a range of item positions. The range runs from the
 * first visible item to the end of the furthest visible window, and onScroll widens it. Each time
 * scrolling settles, reportImpressions sends every adapter item in that range to the
 * ImpressionListener; the first onScroll also reports at once. The range only grows and is never
 * reset, so each report repeats items already sent.
 */
package com.jaltelio.QDReader.autotracker.impression;

import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Listview 曝光监听器
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
    /**
     * Start (inclusive) and end (exclusive) of the range; both zero means no range has been
     * captured yet.
     */
    private int startIndex = 0;
    private int maxRange = 0;

    private ImpressionListener listener;

    public ListScrollListener(ImpressionListener listener) {
        this.listener = listener;
    }

    private void reportImpressions(AbsListView listView) {
        AppMethodBeat.i(45131);
        if (!AutoTracker.isEnabled()) {
            AppMethodBeat.o(45131);
            return;
        }
        if (listView == null) {
            AppMethodBeat.o(45131);
            return;
        }
        try {

            ArrayList<Object> data = new ArrayList<>();
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                // For first visible item 3 and a window reaching 8, rangeCount is 5 and items 3 to
                // 7 are sent; an empty range sends nothing.
                int rangeCount = maxRange - startIndex;
                for (int i = 0; i < rangeCount; i++) {
                    Object item = adapter.getItem(startIndex + i);
                    data.add(item);
                }

                if (listener != null && rangeCount > 0) {
                    listener.onImpression(data);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(45131);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        AppMethodBeat.i(45115);
        //静止时上报
        if (scrollState == SCROLL_STATE_IDLE) {
            reportImpressions(view);
        }
        AppMethodBeat.o(45115);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        AppMethodBeat.i(45124);
        int range = firstVisibleItem + visibleItemCount;
        // While both are still zero, for example on an empty list reporting zero visible items,
        // each call retries the initial capture and report.
        if (startIndex == 0 && maxRange == 0) {
            startIndex = firstVisibleItem;
            maxRange = range;
            reportImpressions(view);
        } else if (range > maxRange) {
            maxRange = range;
        }
        AppMethodBeat.o(45124);
    }
}
