/*
 * Binds a PagingEngine to a RecyclerView. The constructor checks its arguments, attaches this
 * adapter to the callback's list, and observes the engine's LiveData so each PagingData reaches
 * consumeData. consumeData places the page at the head or tail of mDataList and picks a full or
 * ranged notification. getItem passes each bound position to dispatchLoadAround, which asks the
 * engine to append or prepend near either end. Load-state changes pass through
 * onLoadStatesChanged, which reports only new errors and then records the states; both paths use
 * the UIStateCallback to stop the refresh and load-more indicators.
 */
package com.example.paging.paging.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paging.adapter.QDRVAdapter;
import com.example.paging.paging.LoadState;
import com.example.paging.paging.LoadStates;
import com.example.paging.paging.LoadStatesListener;
import com.example.paging.paging.LoadType;
import com.example.paging.paging.PagingEngine;
import com.example.paging.paging.PagingSource;
import com.example.paging.paging.PagingConfig;
import com.example.paging.paging.data.PagingData;
import com.example.paging.paging.data.LoadTypeEvent;
import com.example.paging.paging.exception.ExceptionHandler2;
import com.example.paging.paging.exception.QDServerResponseException;
import com.example.paging.paging.executor.IoExecutors;

import java.util.ArrayList;
import java.util.List;

import ui.widget.recycler.util.RecyclerViewUtil;

public abstract class QDPagingAdapter<K, T> extends QDRVAdapter<T> implements LifecycleObserver {
    /**
     * Items in display order. Positions in this list are the content positions used in every
     * notify call, and subclasses change it directly.
     */
    protected List<T> mDataList = new ArrayList<>();
    protected PagingEngine<K, T> pagingEngine;
    private UIStateCallback<T> uiStateCallback;
    /**
     * Notification modes for addDataListOnAppend and addDataListOnPrepend. TYPE_NONE notifies
     * nothing, TYPE_REFRESH_ALL calls notifyDataSetChanged, and TYPE_REFRESH_PART notifies only
     * the inserted range.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_REFRESH_PART = 2;
    private static final int TYPE_REFRESH_ALL = 1;
    // 观察界面刷新状态
    private LoadStatesListener listener;
    private RecyclerView mRv;
    private boolean isShowFooter = false;
    /**
     * Position last passed to dispatchLoadAround, or -1 before any. Comparing a new position
     * against it gives the scroll direction, so code that inserts or removes items before it
     * shifts it to keep pointing at the same item.
     */
    protected int lastItem = -1;
    // 当前界面的数据状态
    private final LoadStates lastStates = new LoadStates(LoadState.NotLoading.Companion.getIncomplete(),
            LoadState.NotLoading.Companion.getIncomplete(), LoadState.NotLoading.Companion.getIncomplete());
    /**
     * prefetchDistance and mMaxSize are copied from the PagingConfig at setup. A prefetchDistance
     * of zero or less turns prefetching off, and mMaxSize bounds mDataList in the memory-limited
     * subclass.
     */
    private int prefetchDistance;
    protected int mMaxSize;
    /**
     * Optional observer told the load type and extra payload of each PagingData before the adapter
     * handles it.
     */
    private Observer<LoadTypeEvent> exposedDataObserver;

    public QDPagingAdapter(Context context, UIStateCallback<T> uiStateCallback,
                           PagingConfig pagingConfig, K initKey, PagingSource<K, T> pagingSource, LifecycleOwner lifecycleOwner) {
        super(context);
        initQDSuperRefreshLayout(uiStateCallback, pagingConfig, initKey, pagingSource, lifecycleOwner);
    }

    public void observerOther(Observer<LoadTypeEvent> exposedDataObserver) {
        this.exposedDataObserver = exposedDataObserver;
    }

    /**
     * 初始化PagingEngine
     */
    protected void initQDSuperRefreshLayout(UIStateCallback<T> uiStateCallback,
                                            PagingConfig pagingConfig, K initKey,
                                            PagingSource<K, T> pagingSource, LifecycleOwner lifecycleOwner) {
        // All arguments are checked before anything is attached, so a failed check leaves the
        // RecyclerView and engine untouched.
        if (uiStateCallback == null) {
            throw new UnsupportedOperationException("uiStateCallback can't be null!");
        }
        if (uiStateCallback.getRecyclerView() == null) {
            throw new UnsupportedOperationException("uiStateCallback can't be null!");
        }
        if (pagingSource == null) {
            throw new UnsupportedOperationException("pagingSource can't be null");
        } else {
            if (pagingConfig == null || initKey == null) {
                throw new UnsupportedOperationException("PagingConfig or initKey can't be null");
            }
        }
        if (lifecycleOwner == null) {
            throw new UnsupportedOperationException("LifecycleOwner can't be null");
        }
        mRv = uiStateCallback.getRecyclerView();
        // The adapter attaches itself here, so constructing it is enough to show it in the
        // callback's list.
        mRv.setAdapter(this);
        pagingEngine = new PagingEngine<>(pagingSource, pagingConfig, initKey);
        // Results arrive through LiveData bound to the lifecycle owner, so consumeData runs only
        // while that owner is active.
        pagingEngine.getLiveData().observe(lifecycleOwner, this::consumeData);
        // The listener is kept in a field so onDestroyEvent can unregister the same instance.
        listener = loadStates -> onLoadStatesChanged(uiStateCallback, loadStates);
        pagingEngine.registerLoadStatesListener(listener);
        if (pagingConfig != null) {
            prefetchDistance = pagingConfig.prefetchDistance;
            mMaxSize = pagingConfig.maxSize;
        }
        this.uiStateCallback = uiStateCallback;
        // Registering as an observer is what lets onDestroyEvent run on ON_DESTROY.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * 处理加载状态改变
     */
    private void onLoadStatesChanged(UIStateCallback<T> uiStateCallback, LoadStates loadStates) {
        // An error is handled only on its transition. Each branch compares with lastStates, which
        // uploadLoadStates updates only after these checks, so repeated callbacks with the same
        // error produce one toast.
        if (loadStates.getRefresh().isError()
                || loadStates.getAppend().isError()
                || loadStates.getPrepend().isError()) {
            if (loadStates.getRefresh().isError() && !lastStates.getRefresh().isError()) {
                if (uiStateCallback.isRefreshing()) {
                    uiStateCallback.finishRefreshing();
                }
                //下拉刷新出现异常
                solveError((LoadState.LoadStateError) loadStates.getRefresh(), true);
            }
            if (loadStates.getAppend().isError() && !lastStates.getAppend().isError()) {
                if (uiStateCallback.isShowLoadingMore()) {
                    // The footer update is posted through IoExecutors.mainThread() rather than run
                    // inside this callback.
                    IoExecutors.mainThread().execute(() -> finishLoadMoreAndNotifyFooter(uiStateCallback));
                }
                solveError((LoadState.LoadStateError) loadStates.getAppend(), false);
            }
            if (loadStates.getPrepend().isError() && !lastStates.getPrepend().isError()) {
                solveError((LoadState.LoadStateError) loadStates.getPrepend(), false);
            }
        }
        uploadLoadStates(loadStates);
    }

    private void finishLoadMoreAndNotifyFooter(UIStateCallback<T> uiStateCallback) {
        uiStateCallback.finishLoadingMore();
        // An IndexOutOfBoundsException from the footer notification is only printed, so it never
        // stops the error handling.
        try {
            notifyFooterItemChanged(0);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载数据
     */
    private void dispatchLoadAround(int position) {
        // Prefetching is skipped for an empty list or when prefetchDistance is zero or less.
        if (mDataList == null || mDataList.size() == 0 || prefetchDistance <= 0) {
            return;
        }
        if (lastStates.isIdle()) {
            return;
        }
        // A position at or past the previous one counts as forward. With 100 items and
        // prefetchDistance 5, position 95 leaves remain 4 and triggers append, while position 99
        // leaves remain 0 and triggers nothing.
        boolean isForward = position >= lastItem;
        if (isForward) {
            int remain = mDataList.size() - 1 - position;
            if (remain > 0) {
                if (remain <= prefetchDistance) {
                    if (pagingEngine != null) {
                        pagingEngine.append();
                    }
                }
            }
        } else {
            // Backward scrolling triggers prepend once the position is between 0 and
            // prefetchDistance; with a distance of 5, position 3 after position 10 triggers it.
            if (position >= 0 && position <= prefetchDistance) {
                if (pagingEngine != null) {
                    pagingEngine.prepend();
                }
            }
        }
        // Stored after the checks, so the next call compares against this position.
        lastItem = position;
    }

    /**
     * 处理出现异常
     */
    private void realSolveError(String errorMessage, boolean isRefreshError) {
        // Both kinds of error show a toast, but only a refresh error also passes the message to
        // setLoadError.
        if (isRefreshError) {
            showToast(errorMessage);
            uiStateCallback.setLoadError(errorMessage);
        } else {
            showToast(errorMessage);
        }
    }

    /**
     * 分析错误类型，拿到错误信息
     */
    private void solveError(LoadState.LoadStateError stateError, boolean isRefreshError) {
        // Message priority is the state's own message first, then text built from a
        // QDServerResponseException code, then the throwable's message. The text for code -10001
        // is used when none of these is present.
        if (!TextUtils.isEmpty(stateError.getErrorMessage())) {
            realSolveError(stateError.getErrorMessage(), isRefreshError);
            return;
        } else if (stateError.getError() instanceof QDServerResponseException) {
            realSolveError(getMsgFromErrorCode(((QDServerResponseException) stateError.getError()).getCode()), isRefreshError);
            return;
        } else {
            Throwable error = stateError.getError();
            if (error == null || TextUtils.isEmpty(error.getMessage())) {
                realSolveError(getMsgFromErrorCode(-10001), isRefreshError);
                return;
            } else {
                realSolveError(stateError.getError().getMessage(), isRefreshError);
            }
        }
    }

    /**
     * 记录最新的加载状态
     */
    private void uploadLoadStates(LoadStates loadStates) {
        // Each slot is replaced only when its stateIndex differs, and what is stored is the result
        // of reset() on the new state, not the state itself.
        if (lastStates.getRefresh().getStateIndex() != loadStates.getRefresh().getStateIndex()) {
            lastStates.setRefresh(loadStates.getRefresh().reset());
        }
        if (lastStates.getAppend().getStateIndex() != loadStates.getAppend().getStateIndex()) {
            lastStates.setAppend(loadStates.getAppend().reset());
        }
        if (lastStates.getPrepend().getStateIndex() != loadStates.getPrepend().getStateIndex()) {
            lastStates.setPrepend(loadStates.getPrepend().reset());
        }
    }

    /**
     * 先清除掉之前的数据，然后重新加载
     */
    public void refresh() {
        // lastItem goes back to -1, so the first position seen after the reload counts as forward
        // scrolling.
        if (pagingEngine != null) {
            lastItem = -1;
            pagingEngine.refresh();
        }
    }

    public void loadMore() {
        // Asks the engine for the next tail page directly, without the position checks that
        // dispatchLoadAround applies.
        pagingEngine.append();

    }

    /**
     * 在尾部添加数据
     */
    protected void addDataListOnAppend(final List<T> dataList, K key, int type) {
        // lastSize is read before addAll so a ranged notification starts at the first new item.
        // For example, 30 items plus a page of 10 notify 10 inserted at 30.
        int lastSize = mDataList.size();
        mDataList.addAll(dataList);
        if (type == TYPE_REFRESH_ALL) {
            notifyDataSetChanged();
        } else if (type == TYPE_REFRESH_PART) {
            notifyContentItemRangeInserted(lastSize, dataList.size());
        }
    }

    /**
     * 在头部插入数据
     */
    protected void addDataListOnPrepend(final List<T> dataList, K key, int type) {
        Log.e("TestPaging", "add data and key is" + key);
        // The page goes in at index 0, so every existing item moves down by its size.
        mDataList.addAll(0, dataList);
        if (dataList.size() != 0) {
            // lastItem moves by the same amount, so it stays on the same item. With lastItem 3 and
            // 20 items prepended, it becomes 23.
            lastItem += dataList.size();
        }
        if (type == TYPE_REFRESH_ALL) {
            notifyDataSetChanged();
        } else if (type == TYPE_REFRESH_PART) {
            notifyContentItemRangeInserted(0, dataList.size());
        }
    }

    /**
     * 加载新数据之前调用的函数，在这个函数中你可以清除掉之前的缓存数据
     */
    protected void clearDataOnRefresh() {
        // Called for every REFRESH result before the new page is added. Subclasses can override it
        // to clear their own caches as well.
        mDataList.clear();
    }

    /**
     * Each PagingData takes one of two paths. If the refresh or load-more indicator is active, the
     * indicator is stopped and the page is appended at the tail whatever its load type. Otherwise
     * the page is placed by its load type, and the visible range decides how the change is
     * notified.
     */
    protected void consumeData(PagingData<K, T> pagingData) {
        Log.e("TestPaging", "receive receive");
        if (exposedDataObserver != null) {
            exposedDataObserver.onChanged(new LoadTypeEvent(pagingData.getLoadType(), pagingData.getOther()));
        }
        // A refresh replaces everything, so the old items are cleared before the new page is
        // added.
        if (pagingData.getLoadType() == LoadType.REFRESH) {
            clearDataOnRefresh();
        }
        final List<T> dataList = pagingData.getDataList();
        if (uiStateCallback.isRefreshing() || uiStateCallback.isShowLoadingMore()) {
            // isRefreshing is read before finishRefreshing, so the page can still be notified as a
            // full refresh after the indicator is stopped.
            final boolean wasRefreshing = uiStateCallback.isRefreshing();
            if (wasRefreshing) {
                uiStateCallback.finishRefreshing();
            }
            // A non-empty page tells the callback that loading is not complete. An empty or null
            // page marks all data loaded and redraws the whole list.
            if (dataList != null && dataList.size() != 0) {
                final K key = pagingData.getKey();
                int type;
                if (wasRefreshing) {
                    type = TYPE_REFRESH_ALL;
                } else if (uiStateCallback.isShowLoadingMore()) {
                    type = TYPE_REFRESH_PART;
                } else {
                    type = TYPE_NONE;
                }
                addDataListOnAppend(dataList, key, type);
                uiStateCallback.setLoadMoreComplete(false, false);
            } else {
                notifyDataSetChanged();
                uiStateCallback.setLoadMoreComplete(true, isShowFooter);
            }
        } else {
            final int firstVisibleItemPosition = findFirstVisibleItemPosition();
            final int lastVisibleItemPosition = findLastVisibleItemPosition();
            // cacheCount is the number of visible rows; positions 0 to 9 give 10. When all items
            // are visible, that is cacheCount of at least mDataList.size(), every change is sent
            // as a full redraw.
            final int cacheCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
            if (cacheCount >= mDataList.size()) {
                if (pagingData.getLoadType() == LoadType.PREPEND) {
                    if (dataList != null && dataList.size() > 0) {
                        addDataListOnPrepend(dataList, pagingData.getKey(), TYPE_REFRESH_ALL);
                    }
                } else {
                    // An empty APPEND or REFRESH page marks the list fully loaded, while an empty
                    // PREPEND page changes nothing.
                    if (dataList != null && dataList.size() > 0) {
                        addDataListOnAppend(dataList, pagingData.getKey(), TYPE_REFRESH_ALL);
                    } else {
                        setLoadMoreComplete(true, isShowFooter);
                    }
                }
            } else {
                // When the list is larger than the screen, an empty page marks the end of loading
                // only if its load type is not PREPEND.
                if (dataList == null || dataList.size() == 0) {
                    if (pagingData.getLoadType() != LoadType.PREPEND) {
                        if (uiStateCallback != null) {
                            uiStateCallback.setLoadMoreComplete(true, isShowFooter);
                        }
                    }
                } else {
                    // Some pages get a full redraw: a PREPEND page while the top row is visible,
                    // an APPEND page while the last row is visible, and any REFRESH page. Other
                    // pages get a ranged insert, so the visible rows keep their positions.
                    if (firstVisibleItemPosition == 0
                            && pagingData.getLoadType() == LoadType.PREPEND) {
                        addDataListOnPrepend(dataList, pagingData.getKey(), TYPE_REFRESH_ALL);
                    } else if ((lastVisibleItemPosition == mDataList.size() - 1 && pagingData.getLoadType() == LoadType.APPEND)
                            || pagingData.getLoadType() == LoadType.REFRESH) {
                        addDataListOnAppend(dataList, pagingData.getKey(), TYPE_REFRESH_ALL);
                    } else {
                        if (pagingData.getLoadType() == LoadType.PREPEND) {
                            addDataListOnPrepend(dataList, pagingData.getKey(), TYPE_REFRESH_PART);
                        } else {
                            if (dataList.size() != 0) {
                                Log.e("TestPaging", "key is " + pagingData.getKey());
                                addDataListOnAppend(dataList, pagingData.getKey(), TYPE_REFRESH_PART);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Positions come from RecyclerViewUtil, and fall back to RecyclerView.NO_POSITION when no list
     * is attached.
     */
    protected int findFirstVisibleItemPosition() {
        if (mRv != null) {
            return RecyclerViewUtil.findFirstVisibleItemPosition(mRv);
        }
        return RecyclerView.NO_POSITION;
    }

    protected int findLastVisibleItemPosition() {
        if (mRv != null) {
            return RecyclerViewUtil.findLastVisibleItemPosition(mRv);
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    protected int getContentItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the live list rather than a copy, so edits made through it send no notifications.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public T getItem(int position) {
        // Every item lookup also drives prefetching, so binding rows while scrolling is what
        // triggers append and prepend. A position outside the list returns null.
        this.dispatchLoadAround(position);
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    /**
     * 根据错误码获取提示信息
     * 推荐覆写该方法
     */
    protected String getMsgFromErrorCode(int code) {
        // The default text appends the code to a fixed message. solveError passes -10001 when the
        // error has no message.
        return "网络异常，请检查后重试" + code;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyEvent() {
        // Unregistering stops further load-state callbacks from reaching this adapter once the
        // owner is destroyed.
        if (pagingEngine != null && listener != null) {
            pagingEngine.unRegisterLoadStatesListener(listener);
        }
    }

    /**
     * 设置默认的异常处理器
     */
    public void setDefaultExceptionHandler(ExceptionHandler2 exceptionHandler) {
        // A null handler is ignored, which leaves the engine's current handler in place.
        if (pagingEngine != null && exceptionHandler != null) {
            pagingEngine.setExceptionHandler(exceptionHandler);
        }
    }

    /**
     * 是否显示FooterItem
     */
    public void setShowFooter(boolean showFooter) {
        // The flag is passed to setLoadMoreComplete each time loading is marked complete.
        isShowFooter = showFooter;
    }

    /**
     * A toast needs a Context, which is taken from the RecyclerView; nothing is shown when the
     * RecyclerView is null.
     */
    protected void showToast(String text) {
        if (uiStateCallback != null) {
            RecyclerView rv = this.mRv;
            if (rv != null) {
                Toast.makeText(rv.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
