/*
 * Turns a RecyclerView into an endless list that asks a LoadMoreListener for more data when the
 * user scrolls down near the end. A scroll listener added in the constructor checks whether
 * loading is enabled and the adapter has content. It then checks whether the first visible
 * position plus the number of attached children reaches the last item; if so, startLoadMore sets
 * loadingMore and calls the listener. loadingMore blocks further requests until the adapter
 * reports a change, insert or removal through the observer that setAdapter registers. When the
 * adapter is a QDRecyclerViewAdapter, it receives the enabled and complete flags in setAdapter,
 * and the complete flag again on each setLoadMoreComplete.
 */
package com.qd.ui.component.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDUILoadMoreRecyclerView extends RecyclerView {
    /**
     * Read on every scroll. A QDRecyclerViewAdapter gets this value only when setAdapter runs.
     */
    private boolean loadMoreEnabled;
    /**
     * Set by startLoadMore and cleared by the adapter observer; while it is true, scrolling starts
     * no new load.
     */
    private boolean loadingMore;
    protected QDRecyclerViewAdapter loadMoreAdapter;
    protected boolean loadMoreComplete;
    private LoadMoreListener loadMoreListener;
    /**
     * Sized to the staggered span count on first use and reused after that.
     */
    private int[] firstVisiblePositions;
    /**
     * The adapter that currently holds loadMoreObserver, kept so the next setAdapter can
     * unregister it.
     */
    private Adapter observedAdapter;
    private AdapterDataObserver loadMoreObserver;

    public interface LoadMoreListener {
        void loadMore();
    }

    public QDUILoadMoreRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QDUILoadMoreRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        AppMethodBeat.i(123665);
        addOnScrollListener(new OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(76821);
                if (QDUILoadMoreRecyclerView.this.loadMoreEnabled) {
                    Adapter adapter = QDUILoadMoreRecyclerView.this.getAdapter();
                    if (adapter == null) {
                        AppMethodBeat.o(76821);
                        return;
                    } else if (adapter instanceof QDRecyclerViewAdapter) {
                        // For this adapter type, its content view count is checked instead of
                        // getItemCount.
                        if (((QDRecyclerViewAdapter) adapter).getContentViewCount() < 1) {
                            AppMethodBeat.o(76821);
                            return;
                        }
                    } else if (adapter.getItemCount() < 1) {
                        AppMethodBeat.o(76821);
                        return;
                    }
                    LayoutManager layoutManager = QDUILoadMoreRecyclerView.this.getLayoutManager();
                    // This counts attached child views, not adapter items.
                    int childCount = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int findFirstVisibleItemPosition;
                    if (layoutManager instanceof LinearLayoutManager) {
                        findFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (QDUILoadMoreRecyclerView.this.firstVisiblePositions == null) {
                            QDUILoadMoreRecyclerView.this.firstVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findFirstVisibleItemPositions(QDUILoadMoreRecyclerView.this.firstVisiblePositions);
                        int[] positions = QDUILoadMoreRecyclerView.this.firstVisiblePositions;
                        int length = positions.length;
                        // Starting from itemCount lets the smallest first-visible position across
                        // all spans win.
                        findFirstVisibleItemPosition = itemCount;
                        for (int j = 0; j < length; j++) {
                            int position = positions[j];
                            if (position < findFirstVisibleItemPosition) {
                                findFirstVisibleItemPosition = position;
                            }
                        }
                    } else {
                        // With any other layout manager the threshold is always met, so every
                        // downward scroll starts a load while none is running.
                        findFirstVisibleItemPosition = itemCount;
                    }
                    // For example, with 20 items, first visible 12 and 7 children, 12 + 7 reaches
                    // 19 and a load starts. Only a positive dy counts, so horizontal or upward
                    // scrolling never triggers a load.
                    if (!QDUILoadMoreRecyclerView.this.loadingMore && findFirstVisibleItemPosition + childCount >= itemCount - 1 && dy > 0) {
                        QDUILoadMoreRecyclerView.this.startLoadMore();
                    }
                }
                AppMethodBeat.o(76821);
            }
        });
        AppMethodBeat.o(123665);
    }

    /**
     * loadingMore is set even with no listener, and it then stays set until the adapter sends a
     * notification.
     */
    public void startLoadMore() {
        AppMethodBeat.i(123680);
        this.loadingMore = true;
        if (this.loadMoreListener != null) {
            this.loadMoreListener.loadMore();
        }
        AppMethodBeat.o(123680);
    }

    public void setAdapter(Adapter adapter) {
        AppMethodBeat.i(123669);
        // Flags set before the adapter arrives are applied to it here.
        if (adapter instanceof QDRecyclerViewAdapter) {
            this.loadMoreAdapter = (QDRecyclerViewAdapter) adapter;
            this.loadMoreAdapter.openLoadMoreFeature(this.loadMoreEnabled);
            this.loadMoreAdapter.setLoadMoreComplete(this.loadMoreComplete);
        }
        // A change, insert or removal all end the loading state, even when nothing was added. Each
        // call replaces the observer registered on the previous adapter.
        if (this.observedAdapter != null && this.loadMoreObserver != null) {
            this.observedAdapter.unregisterAdapterDataObserver(this.loadMoreObserver);
        }
        this.observedAdapter = adapter;
        this.loadMoreObserver = new AdapterDataObserver() {
            public void onChanged() {
                AppMethodBeat.i(89768);
                super.onChanged();
                QDUILoadMoreRecyclerView.this.loadingMore = false;
                AppMethodBeat.o(89768);
            }

            public void onItemRangeInserted(int positionStart, int itemCount) {
                AppMethodBeat.i(89772);
                super.onItemRangeInserted(positionStart, itemCount);
                QDUILoadMoreRecyclerView.this.loadingMore = false;
                AppMethodBeat.o(89772);
            }

            public void onItemRangeRemoved(int positionStart, int itemCount) {
                AppMethodBeat.i(89776);
                super.onItemRangeRemoved(positionStart, itemCount);
                QDUILoadMoreRecyclerView.this.loadingMore = false;
                AppMethodBeat.o(89776);
            }
        };
        adapter.registerAdapterDataObserver(this.loadMoreObserver);
        super.setAdapter(adapter);
        AppMethodBeat.o(123669);
    }

    /**
     * Stored as well, so an adapter set later still receives it.
     */
    public void setLoadMoreComplete(boolean loadMoreComplete) {
        AppMethodBeat.i(123677);
        this.loadMoreComplete = loadMoreComplete;
        if (this.loadMoreAdapter != null) {
            this.loadMoreAdapter.setLoadMoreComplete(loadMoreComplete);
        }
        AppMethodBeat.o(123677);
    }

    /**
     * Affects only the scroll check and later setAdapter calls; an adapter that is already set is
     * not updated.
     */
    public void setLoadMoreEnable(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
