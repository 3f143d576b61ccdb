/*
 * Reports one impression per registered view the first time a nested scroll brings any part of it
 * on screen. The constructor records each non-null view that is VISIBLE at that moment, keyed by
 * its hashCode, and that key is what the listener later receives as viewType. On each scroll
 * change, every unreported view is tested with getLocalVisibleRect. A plain view triggers
 * onViewImpression, while a RecyclerView has its fully visible items sent through
 * onRecyclerViewImpression. Either way the view is then marked and is not reported again.
 */
package com.jaltelio.QDReader.autotracker.impression;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class NestedScrollListener implements NestedScrollView.OnScrollChangeListener {

    /**
     * Per-view flag recording whether its impression was already sent.
     */
    static class ViewState {
        boolean impressed;
        View view;
    }

    private SparseArray<ViewState> viewStates = new SparseArray<>();

    private ViewImpressionListener listener;

    private Rect visibleRect;

    public NestedScrollListener(ViewImpressionListener listener, View... views) {
        AppMethodBeat.i(44352);
        this.listener = listener;
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                View view = views[i];
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    ViewState viewState = new ViewState();
                    viewState.impressed = false;
                    viewState.view = view;
                    // Registering the same view twice keeps a single entry, since the key is the
                    // same.
                    viewStates.put(view.hashCode(), viewState);
                }
            }
        }

        int w = DeviceProfile.getInstance().getScreenWidth();
        int h = DeviceProfile.getInstance().getScreenHeight();
        // Serves as an output buffer: getLocalVisibleRect overwrites it on each call, so the
        // screen-sized start value does not act as a bound.
        visibleRect = new Rect(0, 0, w, h);
        AppMethodBeat.o(44352);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AppMethodBeat.i(44360);
        if (!AutoTracker.isEnabled()) {
            AppMethodBeat.o(44360);
            return;
        }
        if (viewStates == null || viewStates.size() == 0) {
            AppMethodBeat.o(44360);
            return;
        }
        for (int i = 0; i < viewStates.size(); i++) {
            ViewState viewState = viewStates.valueAt(i);
            if (viewState != null) {
                final int viewType = viewStates.keyAt(i);
                if (!viewState.impressed) {
                    View view = viewState.view;
                    if (view.getLocalVisibleRect(visibleRect)) {
                        if (view instanceof RecyclerView) {
                            reportRecyclerViewImpression((RecyclerView) view, viewType);
                        } else {
                            if (listener != null) {
                                listener.onViewImpression(viewType);
                            }
                        }
                        // Set even when the RecyclerView branch sent nothing, so such a view is
                        // never tried again.
                        viewState.impressed = true;
                    }
                }
            }
        }
        AppMethodBeat.o(44360);
    }

    private void reportRecyclerViewImpression(RecyclerView recyclerView, int viewType) {
        AppMethodBeat.i(44371);
        try {
            final ArrayList<Object> data = new ArrayList<>();

            // An adapter that is not an IDataAdapter, or a layout manager that is not a
            // LinearLayoutManager, throws ClassCastException, which the catch only logs.
            IDataAdapter adapter = (IDataAdapter) recyclerView.getAdapter();

            if (adapter == null) {
                AppMethodBeat.o(44371);
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (layoutManager != null) {
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // rangeCount is one less than the number of fully visible items: positions 2 to 5
                // give 3, and the inclusive loop reads 4 items. A single fully visible item, or
                // none (both -1), gives 0 and sends nothing.
                int rangeCount = lastPosition - firstPosition;
                if (rangeCount > 0 && rangeCount < recyclerView.getAdapter().getItemCount()) {
                    for (int i = 0; i <= rangeCount; i++) {
                        final Object item = adapter.getItem(firstPosition + i);
                        if (item != null) {
                            data.add(item);
                        }
                    }
                    if (listener != null) {
                        listener.onRecyclerViewImpression(viewType, data);
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(44371);
    }
}
