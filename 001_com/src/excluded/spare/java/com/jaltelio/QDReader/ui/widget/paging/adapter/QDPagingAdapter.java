/*
 * Acts as a RecyclerView adapter that keeps loaded items in mDataList and drives a PagingEngine
 * built from the given source, config and initial key. Construction points the refresh layout's
 * adapter, load-more and refresh callbacks at this object. It observes the engine's LiveData so
 * each emitted PagingData goes through consumeData, and it registers a load-states listener that
 * reports new errors and records the latest statuses. consumeData inserts items at the front or
 * back, choosing a full redraw or a ranged insert notification from the load type and from how
 * much of the list is visible. getItem doubles as the prefetch trigger, asking the engine to
 * append or prepend when a position near either end is bound. The listener is unregistered when
 * the lifecycle owner is destroyed.
 */
package com.jaltelio.QDReader.ui.widget.paging.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.paging.LoadStateFactory;
import com.jaltelio.QDReader.ui.widget.paging.LoadStateFactory.LoadStateError;
import com.jaltelio.QDReader.ui.widget.paging.LoadStates;
import com.jaltelio.QDReader.ui.widget.paging.LoadStatesListener;
import com.jaltelio.QDReader.ui.widget.paging.LoadType;
import com.jaltelio.QDReader.ui.widget.paging.PagingConfig;
import com.jaltelio.QDReader.ui.widget.paging.PagingEngine;
import com.example.paging.paging.PagingSource;
import com.jaltelio.QDReader.ui.widget.paging.data.ExposedPagingData;
import com.jaltelio.QDReader.ui.widget.paging.data.PagingData;
import com.jaltelio.QDReader.ui.widget.paging.exception.QDServerResponseException;

import java.util.ArrayList;
import java.util.List;

public abstract class QDPagingAdapter<K, V> extends QDRecyclerViewAdapter<V> implements QDSuperRefreshLayout.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, LifecycleObserver {
    /**
     * Notify modes for the add methods: NONE adds items with no notification, REFRESH_ALL calls
     * notifyDataSetChanged, and REFRESH_PART sends a ranged insert.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_REFRESH_ALL = 1;
    private static final int TYPE_REFRESH_PART = 2;
    private QDSuperRefreshLayout refreshLayout;
    private LoadStatesListener listener;
    protected int mMaxSize;
    private int prefetchDistance;
    protected PagingEngine<K, V> pagingEngine;
    private Observer<ExposedPagingData> exposedDataObserver;
    /**
     * Copy of the last seen statuses; it lets each error be reported only when a state first turns
     * into an error, and it lets prefetch be skipped while loading.
     */
    private final LoadStates lastStates = new LoadStates(LoadStateFactory.NotLoading.Companion.getInitial(), LoadStateFactory.NotLoading.Companion.getInitial(), LoadStateFactory.NotLoading.Companion.getInitial());
    protected List<V> mDataList = new ArrayList<>();
    private boolean isShowFooter = false;

    public QDPagingAdapter(Context mContext, QDSuperRefreshLayout qdSuperRefreshLayout, PagingConfig config, K initKey, PagingSource<K, V> dataSource, LifecycleOwner lifecycleOwner) {
        super(mContext);
        initQDSuperRefreshLayout(qdSuperRefreshLayout, config, initKey, dataSource, lifecycleOwner);
    }


    private void onPagingDataChanged(PagingData<K, V> data) {
        consumeData(data);
    }

    /**
     * For each of refresh, append and prepend that has just become an error, the message is shown.
     * A refresh error also stops the spinner and fills the error footer. An append error also
     * stops load-more after one second. States are recorded afterwards, so the next call compares
     * against this one.
     */
    private void handleLoadStates(QDSuperRefreshLayout refreshLayout, LoadStates states) {
        if (states.getRefresh().isError() || states.getAppend().isError() || states.getPrepend().isError()) {
            if (states.getRefresh().isError() && !lastStates.getRefresh().isError()) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                solveError((LoadStateError) states.getRefresh(), true);
            }
            if (states.getAppend().isError() && !lastStates.getAppend().isError()) {
                if (refreshLayout.isLoadingMore()) {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setLoadMoring(false);
                            try {
                                // The footer refresh runs a second later and can hit a missing
                                // footer position, so an IndexOutOfBoundsException is logged
                                // instead of thrown.
                                QDPagingAdapter.this.notifyFooterItemChanged(0);
                            } catch (IndexOutOfBoundsException e) {
                                Logger.e("Exception", e.getMessage());
                            }
                        }
                    }, 1000L);
                }
                solveError((LoadStateError) states.getAppend(), false);
            }
            if (states.getPrepend().isError() && !lastStates.getPrepend().isError()) {
                solveError((LoadStateError) states.getPrepend(), false);
            }
        }
        uploadLoadStates(states);
    }

    /**
     * Position passed to the previous getItem call; comparing the next position with it tells
     * scroll direction, and NO_POSITION (-1) makes the first bind after a refresh count as moving
     * toward the end.
     */
    protected int lastItem = RecyclerView.NO_POSITION;

    // Starts an append or prepend once the bound position comes within prefetchDistance of either end
    private void dispatchLoadAround(int position) {
        if (mDataList == null || mDataList.size() == 0 || prefetchDistance <= 0) {
            return;
        }
        if (lastStates.isLoading()) {
            return;
        }
        // With 50 items, prefetchDistance 5 and position 46, needLoadItem is 3, so append starts;
        // at position 49 it is 0, so nothing starts and the end is left to the layout's load-more.
        boolean isAppend = position >= lastItem;
        if (isAppend) {
            int needLoadItem = mDataList.size() - 1 - position;
            if (needLoadItem > 0 && needLoadItem <= prefetchDistance) {
                if (pagingEngine != null) {
                    pagingEngine.append();
                }
            }
        } else {
            // Moving backward, prepend starts once the position is within the first
            // prefetchDistance + 1 items.
            if (position >= 0 && position <= prefetchDistance) {
                if (pagingEngine != null) {
                    pagingEngine.prepend();
                }
            }
        }
        lastItem = position;
    }

    /**
     * Each argument is checked, and a null one throws UnsupportedOperationException before
     * anything is wired.
     */
    private void initQDSuperRefreshLayout(QDSuperRefreshLayout qdSuperRefreshLayout, PagingConfig config, K initKey, PagingSource<K, V> dataSource, LifecycleOwner lifecycleOwner) {
        if (qdSuperRefreshLayout == null) {
            throw new UnsupportedOperationException("refreshLayout can't be null!");
        }
        if (dataSource == null) {
            throw new UnsupportedOperationException("pagingSource can't be null");
        }
        if (config == null || initKey == null) {
            throw new UnsupportedOperationException("PagingConfig or initKey can't be null");
        }
        if (lifecycleOwner == null) {
            throw new UnsupportedOperationException("LifecycleOwner can't be null");
        }
        qdSuperRefreshLayout.setAdapter(this);
        qdSuperRefreshLayout.setOnLoadMoreListener(this);
        qdSuperRefreshLayout.setOnRefreshListener(this);
        pagingEngine = new PagingEngine<>(dataSource, config, initKey);
        // Every emission is handed to consumeData only while the lifecycle owner is active, as
        // LiveData observation requires.
        pagingEngine.getLiveData().observe(lifecycleOwner, (pagingData) -> {
            onPagingDataChanged((PagingData<K, V>) pagingData);
        });
        listener = (states) -> {
            handleLoadStates(qdSuperRefreshLayout, states);
        };
        pagingEngine.registerLoadStatesListener(listener);
        if (config != null) {
            prefetchDistance = config.prefetchDistance;
            // A prefetchDistance of zero or less turns off getItem-driven prefetch; mMaxSize is
            // the trimming limit used by subclasses.
            mMaxSize = config.maxSize;
        }
        this.refreshLayout = qdSuperRefreshLayout;
        // Registers for the ON_DESTROY callback below.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    private void realSolveError(String message, boolean showFooter) {
        // Both branches show a toast; only showFooter also puts the message in the layout's error
        // footer.
        if (showFooter) {
            QDToast.show(refreshLayout.getContext(), message, Toast.LENGTH_SHORT);
            refreshLayout.setLoadingError(message);
        } else {
            QDToast.show(refreshLayout.getContext(), message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The message is chosen in this order: the error's own message, then the text ErrorCode maps
     * from a server exception's code, then the throwable's message, and last the text for code
     * -10001.
     */
    private void solveError(LoadStateError error, boolean showFooter) {
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            realSolveError(error.getErrorMessage(), showFooter);
        } else {
            if (error.getThrowable() instanceof QDServerResponseException) {
                realSolveError(ErrorCode.getResultMessage(((QDServerResponseException) error.getThrowable()).getCode()), showFooter);
            } else {
                Throwable throwable = error.getThrowable();
                realSolveError(throwable != null && !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : ErrorCode.getResultMessage(-10001), showFooter);
            }
        }
    }

    /**
     * Only a state whose status changed is replaced, stored as a snapshot rather than the live
     * object.
     */
    private void uploadLoadStates(LoadStates states) {
        if (lastStates.getRefresh().getStatus() != states.getRefresh().getStatus()) {
            lastStates.setRefresh(states.getRefresh().snapshot());
        }
        if (lastStates.getAppend().getStatus() != states.getAppend().getStatus()) {
            lastStates.setAppend(states.getAppend().snapshot());
        }
        if (lastStates.getPrepend().getStatus() != states.getPrepend().getStatus()) {
            lastStates.setPrepend(states.getPrepend().snapshot());
        }
    }

    protected void addDataListOnAppend(List<V> dataList, K nextKey, int lastNotifyType) {
        // The old size is the start of the inserted range; 20 items plus a page of 10 notifies an
        // insert at 20 of 10 items.
        int lastSize = mDataList.size();
        mDataList.addAll(dataList);
        if (lastNotifyType == TYPE_REFRESH_ALL) {
            notifyDataSetChanged();
        } else if (lastNotifyType == TYPE_REFRESH_PART) {
            notifyContentItemRangeInserted(lastSize, dataList.size());
        }
    }

    protected void addDataListOnPrepend(List<V> dataList, K preKey, int lastNotifyType) {
        mDataList.addAll(0, dataList);
        if (dataList.size() != 0) {
            // Front insertion shifts existing items, so lastItem moves with them; lastItem 3 with
            // 20 items prepended becomes 23.
            lastItem = lastItem + dataList.size();
        }
        if (lastNotifyType == TYPE_REFRESH_ALL) {
            notifyDataSetChanged();
        } else if (lastNotifyType == TYPE_REFRESH_PART) {
            notifyContentItemRangeInserted(0, dataList.size());
        }
    }

    protected void clearDataOnRefresh() {
        mDataList.clear();
    }

    protected void consumeData(PagingData<K, V> pagingData) {
        if (exposedDataObserver != null) {
            // The exposed observer sees each page's load type and extra payload before the list
            // changes.
            exposedDataObserver.onChanged(new ExposedPagingData(pagingData.getLoadType(), pagingData.getOther()));
        }
        if (pagingData.getLoadType() == LoadType.REFRESH) {
            clearDataOnRefresh();
        }
        List<V> dataList = pagingData.getDataList();
        // While the layout's own refresh or load-more is active, items are always added at the end
        // with no notification, whatever the load type; an empty page marks load-more complete
        // with nothing more to load.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoadingMore()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (dataList == null || dataList.size() == 0) {
                refreshLayout.setLoadMoreComplete(true, isShowFooter);
            } else {
                addDataListOnAppend(dataList, pagingData.getKey(), TYPE_NONE);
                refreshLayout.setLoadMoreComplete(false);
            }
        } else {
            int firstVisibleItem = refreshLayout.getFirstVisibleItemPosition();
            int lastVisibleItem = refreshLayout.getLastVisibleItemPosition();
            // All loaded items are visible: redraw the whole list
            if (lastVisibleItem - firstVisibleItem + 1 >= mDataList.size()) {
                if (pagingData.getLoadType() == LoadType.PREPEND) {
                    if (dataList != null && dataList.size() > 0) {
                        addDataListOnPrepend(dataList, pagingData.getKey(), TYPE_REFRESH_ALL);
                    }
                } else {
                    if (dataList != null && dataList.size() > 0) {
                        addDataListOnAppend(dataList, pagingData.getKey(), TYPE_REFRESH_ALL);
                    } else {
                        // An empty non-prepend page marks loading as complete, passing the footer
                        // flag.
                        setLoadMoreComplete(true, isShowFooter);
                    }
                }
            } else {
                // Taken before any items are added, so it is the index of the current last item.
                int lastIndex = mDataList.size() - 1;
                if (dataList == null || dataList.size() == 0) {
                    if (pagingData.getLoadType() != LoadType.PREPEND) {
                        if (refreshLayout != null) {
                            refreshLayout.setLoadMoreComplete(true, isShowFooter);
                        }
                    }
                } else {
                    // When the top is visible on a prepend, or the bottom on an append, or on any
                    // refresh, the list is redrawn in full; otherwise only the inserted range is
                    // notified.
                    if (firstVisibleItem == 0 && pagingData.getLoadType() == LoadType.PREPEND) {
                        addDataListOnPrepend(dataList, pagingData.getKey(), TYPE_REFRESH_ALL);
                    } else if ((lastVisibleItem == lastIndex && pagingData.getLoadType() == LoadType.APPEND) || pagingData.getLoadType() == LoadType.REFRESH) {
                        addDataListOnAppend(dataList, pagingData.getKey(), TYPE_REFRESH_ALL);
                    } else {
                        if (pagingData.getLoadType() == LoadType.PREPEND) {
                            addDataListOnPrepend(dataList, pagingData.getKey(), TYPE_REFRESH_PART);
                        } else {
                            if (dataList.size() != 0) {
                                addDataListOnAppend(dataList, pagingData.getKey(), TYPE_REFRESH_PART);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getContentItemCount() {
        return mDataList.size();
    }

    public List<V> getDataList() {
        return mDataList;
    }

    @Override
    public V getItem(int position) {
        // Prefetch is checked before the bounds test, and a position outside the list returns
        // null.
        dispatchLoadAround(position);
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public void loadMore() {
        // Called by the layout's load-more listener; it asks the engine for the next page
        // directly, without the prefetch checks.
        pagingEngine.append();
    }

    /**
     * Only one observer is kept; a new call replaces the previous one.
     */
    public void observerOther(Observer<ExposedPagingData> observer) {
        exposedDataObserver = observer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyEvent() {
        if (pagingEngine != null) {
            if (listener != null) {
                pagingEngine.unRegisterLoadStatesListener(listener);
            }
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    public void refresh() {
        if (pagingEngine != null) {
            // Resetting lastItem makes the next bound position count as moving toward the end.
            lastItem = RecyclerView.NO_POSITION;
            pagingEngine.refresh();
        }
    }

    /**
     * The flag is passed to setLoadMoreComplete when a load returns no items.
     */
    public void setShowFooter(boolean flag) {
        isShowFooter = flag;
    }
}
