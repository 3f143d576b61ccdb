/*
 * Wraps a QDRecyclerView in a pull-to-refresh layout, and stacks empty and error views over it in
 * one FrameLayout, inflating them only when first needed. setAdapter registers a data observer:
 * each change runs updateEmptyState, which stops the refresh spinner and picks between the list
 * and the empty view. setRefreshing delays the spinner by 200 ms, and showError either passes the
 * message to an ErrorCallback or swaps the list for a retry view. Loading more is driven by a
 * scroll listener from ensureScrollListener. The loadMoreEnabled, loadMoreComplete and
 * loadMoreRequested flags gate it and are mirrored into a QDRecyclerViewAdapter when one is set.
 */
package com.jaltelio.QDReader.framework.widget.materialrefreshlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.R;
import com.jaltelio.QDReader.framework.widget.loadingview.LoadingAnimationView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewItemDivider;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager;

public class QDRefreshLayoutOld extends SwipeRefreshLayout {

    /**
     * Created by getChildView during construction, so later methods use it without a null check.
     */
    private QDRecyclerView recyclerView;
    /**
     * Set only when the adapter given to setAdapter is a QDRecyclerViewAdapter; load-more flags
     * are pushed to it, and getAdapter returns it.
     */
    private QDRecyclerViewAdapter qdAdapter;
    private ErrorCallback errorCallback;
    private EmptyButtonListener emptyCallback;
    /**
     * Created in initView but added to contentContainer only just before their first inflate.
     */
    private ViewStub errorStub, emptyStub;
    private ViewStub loadingStub;
    private FrameLayout contentContainer;
    /**
     * Stays null until showError first inflates the error layout; a null value means it has not
     * been built yet.
     */
    private View errorView;
    private TextView emptyTextView;
    private LinearLayout emptyLayout;
    private ImageView emptyIconView;
    private TextView errorTextView;
    private View errorButton;
    private View emptyView;
    private View footerView;

    /**
     * True from setRefreshing(true) until setRefreshing(false) or showError; refreshRunnable reads
     * it, so a refresh that ends within the delay never shows the spinner.
     */
    private boolean loading = false;

    /**
     * When true, updateEmptyState keeps the list pinned to its last item if it was already showing
     * it.
     */
    private boolean lockInLast = false;

    private String emptyText = "暂无数据";
    /**
     * Zero means no icon: updateEmptyState then hides the icon view.
     */
    private int emptyIconRes = 0;
    protected LayoutInflater inflater;
    public TextView emptyButton;
    private boolean showEmptyButton = false;          //是否显示空页面按钮
    /**
     * When false, the adapter observer no longer calls updateEmptyState, so the empty view and
     * spinner are left to the caller.
     */
    private boolean autoUpdateEmpty=true;
    private boolean showNoNetworkSettings;
    /**
     * Created at most once by ensureScrollListener; non-null means it is already installed on the
     * list.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private QDScrollListener qdScrollListener;
    /**
     * Replaced with 100 dp in pixels by initView; applied as top padding of the empty layout each
     * time it is shown.
     */
    private int emptyPaddingTop = 0;

    private SpeedLayoutManager speedLayoutManager;
    /**
     * Cached so an adapter given to setAdapter later still gets the values set before it.
     */
    private boolean loadMoreEnabled;
    private boolean loadMoreComplete;

    /**
     * Y of the last ACTION_DOWN, the origin for the drag-distance check in onInterceptTouchEvent.
     */
    private float lastTouchY;

    /**
     * Span count for the layout manager; headers and footers take the full row (see setRowCount).
     */
    private int rowCount = 1;

    /**
     * Applied to the empty button on every updateEmptyState, so changes show the next time the
     * empty view appears.
     */
    private String emptyButtonText = "";
    private int emptyButtonTextColor = 0;
    private Drawable emptyButtonBackground;

    /**
     * Kept so the error view's retry button can call onRefresh directly.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private DispatchTouchListener dispatchTouchListener;

    /**
     * Keeps onLoadMore to one call per load; it is cleared only by setLoadMoring(false), which the
     * observer's onChanged runs.
     */
    private boolean loadMoreRequested;

    /**
     * Posted 200 ms after setRefreshing(true); it shows the spinner only if loading is still true
     * by then.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                setRefreshingInternal(true);
            }
        }
    };

    /**
     * Kept so setDivider can remove the previous decoration instead of stacking a second one.
     */
    private QDRecyclerViewItemDivider itemDivider;
    /**
     * Remembers which adapter holds dataObserver, so it can be unregistered when another adapter
     * is set.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    private RecyclerView.AdapterDataObserver dataObserver;

    /**
     * Reads showNoNetworkSettings from the QDRefreshView attributes (default true), recycles the
     * TypedArray, then builds the child views.
     */
    public QDRefreshLayoutOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QDRefreshView);
        showNoNetworkSettings = ta.getBoolean(R.styleable.QDRefreshView_showNoNetworkSettings, true);
        ta.recycle();
        initView();
    }

    public QDRefreshLayoutOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        showNoNetworkSettings = true;
    }

    /**
     * getChildView must run before addView so the list sits inside contentContainer; the stubs are
     * only configured here and are attached later, on demand.
     */
    private void initView() {
        emptyPaddingTop = DensityUtil.dp2px(100.0f);

        setColorSchemeColors(getContext().getResources().getColor(R.color.colorPrimary));

        inflater = LayoutInflater.from(getContext());

        // The FrameLayout is the single content child of the refresh layout; the error and empty
        // views are added to it later, stacked over the list.
        contentContainer = new FrameLayout(getContext());
        contentContainer.addView(getChildView());
        addView(contentContainer);

        errorStub = new ViewStub(getContext());
        errorStub.setLayoutResource(R.layout.qd_loading_view_error);

        emptyStub = new ViewStub(getContext());
        emptyStub.setLayoutResource(R.layout.qd_empty_content_text_icon);

        loadingStub = new ViewStub(getContext());
        loadingStub.setLayoutResource(R.layout.view_recyclerview_loading);
    }

    /**
     * Inflates the list once and gives it a SpeedLayoutManager using the current rowCount, which
     * is 1 during construction; later calls return the same view.
     */
    protected View getChildView() {
        if (recyclerView == null) {
            recyclerView = (QDRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.qd_recycler_view_layout, null);
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setHasFixedSize(false);
            speedLayoutManager = new SpeedLayoutManager(getContext(), rowCount);
            recyclerView.setLayoutManager(speedLayoutManager);
        }

        return recyclerView;
    }

    /**
     * Installs an adapter and moves the data observer from any previous adapter to this one, so
     * only the current adapter updates the empty state.
     */
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (adapter instanceof QDRecyclerViewAdapter) {
            // Pushes the cached flags, so setLoadMoreEnable or setLoadMoreComplete calls made
            // before the adapter existed still apply.
            qdAdapter = (QDRecyclerViewAdapter) adapter;
            qdAdapter.openLoadMoreFeature(loadMoreEnabled);
            qdAdapter.setLoadMoreComplete(loadMoreComplete);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        // The empty view stays hidden until the observer reports data and updateEmptyState decides
        // again.
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }

        if (footerView != null) {
            footerView.setVisibility(GONE);
        }

        if (observedAdapter != null && dataObserver != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        if (adapter != null) {
            // Each callback can recompute the empty state; only onChanged also ends load-more.
            dataObserver = new RecyclerView.AdapterDataObserver() {
                public void onChanged() {
                    // A full data change counts as the end of a load-more round and clears
                    // loadMoreRequested, so the next scroll to the end can request again.
                    setLoadMoring(false);

                    // Stops any scroll in progress before the changed data is laid out.
                    if (recyclerView.isScrolling()) {
                        recyclerView.stopScroll();
                    }

                    if (footerView != null) {
                        footerView.setVisibility(GONE);
                    }

                    if (loadingAnimView != null) {
                        loadingAnimView.stop();
                    }

                    super.onChanged();
                    // updateEmptyState also calls setRefreshing(false), so any data change ends
                    // the refresh spinner while autoUpdateEmpty is true.
                    if (autoUpdateEmpty) {
                        updateEmptyState();
                    }

                }

                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    if (autoUpdateEmpty) {
                        updateEmptyState();
                    }
                }

                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    if (autoUpdateEmpty) {
                        updateEmptyState();
                    }
                }

                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    if (autoUpdateEmpty) {
                        updateEmptyState();
                    }
                }

                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    if (autoUpdateEmpty) {
                        updateEmptyState();
                    }
                }
            };
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }
    }

    /**
     * Tells dispatchTouchListener about each ACTION_DOWN before normal dispatch; an exception
     * thrown during dispatch is logged and the event is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && dispatchTouchListener != null) {
            dispatchTouchListener.onDispatchTouch();
        }
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e2) {
            Logger.exception(e2);
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getY() - lastTouchY) > 10) {
                ViewParent viewParent = getParent();
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                    return super.onInterceptTouchEvent(event);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewParent viewParent = getParent();
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public int getLastVisibleItemPosition() {
        return speedLayoutManager.findLastVisibleItemPosition();
    }

    public int getFirstCompletelyVisiblePosition() {
        return speedLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public void setProgressPosition(float height) {
        float density = getResources().getDisplayMetrics().density * 64.0f;
    }

    /**
     * Does nothing if the list is missing; otherwise replaces any earlier divider with one of the
     * given height.
     */
    public void setDivider(int height) {
        if (recyclerView != null) {
            if (itemDivider != null) {
                recyclerView.removeItemDecoration(itemDivider);
            }
            itemDivider = new QDRecyclerViewItemDivider(height);
            recyclerView.addItemDecoration(itemDivider);
        }
    }

    /**
     * Replaces the current layout manager, including one set through setLayoutManager. Example
     * with rowCount 3: a header or footer spans all 3 columns, and each content item spans 1, so
     * three share a row.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        speedLayoutManager = new SpeedLayoutManager(getContext(), this.rowCount);
        recyclerView.setLayoutManager(speedLayoutManager);

        speedLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A plain adapter has no header or footer positions, so every item gets span 1.
                if (qdAdapter != null && (qdAdapter.isHeader(position) || qdAdapter.isFooter(position))) {
                    return speedLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }

    public int getRowCount() {
        return rowCount;
    }

    protected View getScrollView() {
        return getChildView();
    }

    /**
     * SwipeRefreshLayout calls this to decide whether a downward pull scrolls the list or starts a
     * refresh. From ICE_CREAM_SANDWICH up it asks whether the list can scroll up (direction -1).
     */
    @Override
    public boolean canChildScrollUp() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (getScrollView() instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) getScrollView();
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else if (getScrollView() instanceof RecyclerView) {
                // On the older path, a RecyclerView counts as scrolled unless position 0 is fully
                // visible.
                return getFirstCompletelyVisiblePosition() != 0;
            } else {
                return getScrollView().getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(getScrollView(), -1);
        }
    }

    /**
     * Also stores the listener so the error view's retry button can call it.
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        refreshListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    /**
     * Always hides the error view and shows the list; the empty view and footer are hidden only
     * when a refresh starts. Turning it off hides the spinner at once. Turning it on shows the
     * spinner 200 ms later through refreshRunnable. Example: true, then false 150 ms later, leaves
     * loading false when the runnable runs, so the spinner never appears.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (refreshing && emptyView != null) {
            emptyView.setVisibility(GONE);
        }

        if (refreshing && footerView != null) {
            footerView.setVisibility(GONE);
        }

        getChildView().setVisibility(View.VISIBLE);
        loading = refreshing;
        if (!refreshing) {
            super.setRefreshing(refreshing);
        } else {
            postDelayed(refreshRunnable, 200);
        }
    }

    /**
     * Changes only the spinner, skipping the overlay and loading-flag handling in setRefreshing.
     */
    private void setRefreshingInternal(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    /**
     * Non-forced error: when the list already has content, only the ErrorCallback receives the
     * message.
     */
    public void setLoadingError(String message) {
        showError(message, false);
    }

    /**
     * Reports the error as visible and stops refreshing. If content exists (content count for a
     * QDRecyclerViewAdapter, item count otherwise) and force is false, it only passes the message
     * to the callback. Otherwise it shows the error view with the message and hides the list.
     */
    public void showError(String message, boolean force) {

        if (errorCallback != null) {
            errorCallback.onErrorVisibilityChanged(true);
        }
        setRefreshing(false);

        // 有数据的情况下只提示错误信息
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null
                    && (adapter instanceof QDRecyclerViewAdapter ? ((QDRecyclerViewAdapter) adapter).getContentViewCount() : adapter.getItemCount()) > 0) {

                if (!force) {
                    if (errorCallback != null) {
                        errorCallback.onErrorMessage(message);
                    }
                    return;
                }
            }
        }
        loading = false;
        if (errorView == null) {
            // The stub needs a parent before inflate; inflating replaces it in contentContainer
            // with the error layout, so this runs only once.
            contentContainer.addView(errorStub);
            errorView = errorStub.inflate();
            errorTextView = (TextView) errorView.findViewById(R.id.qd_loading_view_error_text);
            errorButton = errorView.findViewById(R.id.qd_loading_view_error_btn);

            if (errorButton != null) {
                errorButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry hides the error view and shows the list through setRefreshing,
                        // then starts the same refresh a pull would.
                        setRefreshing(true);

                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }

                    }
                });
            }

        }

        if (errorTextView != null) {
            errorTextView.setText(message);
        }
        errorView.setVisibility(View.VISIBLE);

        getChildView().setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public int getVisibilityOfResetView() {
        if (errorView != null)
            return errorView.getVisibility();
        return View.INVISIBLE;
    }

    /**
     * Stops refreshing, then decides whether the adapter is empty. For a QDRecyclerViewAdapter
     * that means no content views, with headers counted separately. For other adapters it means
     * zero items.
     */
    private void updateEmptyState() {
        boolean isEmpty = false;
        int count = 0;

        setRefreshing(false);

        if (recyclerView.getAdapter() != null) {
            if (recyclerView.getAdapter() instanceof QDRecyclerViewAdapter) {
                QDRecyclerViewAdapter adapter = (QDRecyclerViewAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    count = adapter.getHeaderItemCount();
                    if (adapter.getContentViewCount() == 0) {
                        isEmpty = true;
                    }
                }
            } else if (recyclerView.getAdapter().getItemCount() == 0) {
                isEmpty = true;
            }
        }

        if (isEmpty) {

            // Inflates the empty layout and wires its button to emptyCallback, once only.
            if (emptyView == null) {
                contentContainer.addView(emptyStub);
                emptyView = emptyStub.inflate();

                emptyLayout = (LinearLayout) emptyView.findViewById(R.id.empty_layout);
                emptyTextView = (TextView) emptyView
                        .findViewById(R.id.empty_content_icon_text);
                emptyIconView = (ImageView) emptyView
                        .findViewById(R.id.empty_content_icon_icon);

                emptyButton = (TextView) emptyView
                        .findViewById(R.id.empty_content_icon_btn);
                emptyButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emptyCallback != null) {
                            emptyCallback.onEmptyButtonClick();
                        }
                    }
                });
            }

            // Text, icon and button settings are applied again on every call, so setEmptyContent
            // and the button setters take effect the next time the view is shown.
            if (emptyTextView != null) {
                emptyTextView.setText(emptyText);
            }

            if (emptyIconView != null) {
                if (emptyLayout != null) {
                    // The top padding is applied only when the layout contains an icon view.
                    emptyLayout.setPadding(0, emptyPaddingTop, 0, 0);
                }
                if (emptyIconRes != 0) {
                    emptyIconView.setImageResource(emptyIconRes);
                    emptyIconView.setVisibility(View.VISIBLE);
                } else {
                    emptyIconView.setVisibility(View.GONE);
                }
            }

            if (emptyButton != null) {
                emptyButton.setText(emptyButtonText);
                emptyButton.setTextColor(emptyButtonTextColor);

                if (emptyButtonBackground != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        emptyButton.setBackground(emptyButtonBackground);
                    } else {
                        //noinspection deprecation
                        emptyButton.setBackgroundDrawable(emptyButtonBackground);
                    }
                }


                if (showEmptyButton) {
                    emptyButton.setVisibility(View.VISIBLE);
                } else {
                    emptyButton.setVisibility(View.GONE);
                }
            }

            emptyView.setVisibility(View.VISIBLE);

            // With headers present, the list stays visible next to the empty view. Example: 2
            // headers and 0 content items give count 2, so the headers stay on screen.
            if ((recyclerView.getAdapter() instanceof QDRecyclerViewAdapter) && (count != 0)) {//需要显示
                getChildView().setVisibility(View.VISIBLE);
            } else {
                getChildView().setVisibility(View.GONE);
            }

        } else {
            // Data is present, so the empty view is hidden and the ErrorCallback is told the error
            // state is no longer shown.
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }

            if (errorCallback != null) {
                errorCallback.onErrorVisibilityChanged(false);
            }
        }


        // Keeps the view at the bottom when lockInLast is set. Example: 20 items with item 19 last
        // visible leads to scrollToPosition(19).
        if (speedLayoutManager != null
                && lockInLast
                && speedLayoutManager.findLastVisibleItemPosition() == speedLayoutManager.getItemCount() - 1) {
            speedLayoutManager.scrollToPosition(speedLayoutManager.getItemCount() - 1);
        }
    }

    private LoadMoreListener loadMoreListener;

    /**
     * Setting a listener also installs the scroll listener, enables load-more and resets the
     * complete flag.
     */
    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;

        ensureScrollListener();

        setLoadMoreEnable(true);
        setLoadMoreComplete(false);
    }

    private LoadingAnimationView loadingAnimView ;

    /**
     * Replaced again by any later setRowCount call.
     */
    public void setLayoutManager(SpeedLayoutManager layoutManager) {
        speedLayoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public SpeedLayoutManager getLayoutManager() {
        return speedLayoutManager;
    }

    public QDRecyclerView getQDRecycleView() {
        return recyclerView;
    }

    /**
     * Scroll events go to this listener before the load-more check runs.
     */
    public void setQDOnScrollListener(QDScrollListener listener) {
        this.qdScrollListener = listener;

        ensureScrollListener();
    }

    /**
     * Builds the scroll listener only once and only when the list exists. Registering it with
     * setOnScrollListener replaces any listener set earlier the same way.
     */
    private void ensureScrollListener() {
        if (recyclerView != null && scrollListener == null) {
            this.scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (qdScrollListener != null) {
                        qdScrollListener.onScrollStateChanged2(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (qdScrollListener != null) {
                        qdScrollListener.onScrolled2(recyclerView, dx, dy);
                    }

                    // Load-more needs a listener, load-more enabled, and at least 10 content
                    // items. Shorter lists return here without requesting more.
                    if (QDRefreshLayoutOld.this.loadMoreListener != null && loadMoreEnabled) {
                        RecyclerView.Adapter adapter = QDRefreshLayoutOld.this.recyclerView.getAdapter();
                        if (adapter == null ||
                                (adapter instanceof QDRecyclerViewAdapter ?
                                        ((QDRecyclerViewAdapter) adapter).getContentViewCount() < 10
                                        : adapter.getItemCount() < 10)) {
                            return;
                        }

                        try {
                            // Triggers when the last item is visible while scrolling down and
                            // loading is not complete. Example: 30 items, last visible 29 and
                            // dy=15 show the footer loading state and call onLoadMore once. Later
                            // scrolls do not call it again until loadMoreRequested is cleared.
                            if (getLastVisibleItemPosition() == speedLayoutManager.getItemCount() - 1 && dy > 0 && !loadMoreComplete) {
                                setLoadMoring(true);

                                if (!loadMoreRequested && !loadMoreComplete) {
                                    loadMoreRequested = true;
                                    loadMoreListener.onLoadMore();
                                }
                            }
                        } catch (Exception ex) {
                            Logger.exception(ex);
                        }
                    }
                }
            };

            recyclerView.setOnScrollListener(scrollListener);
        }
    }


    /**
     * Cached for adapters set later, and pushed to the current QDRecyclerViewAdapter if there is
     * one.
     */
    public void setLoadMoreComplete(boolean complete) {
        loadMoreComplete = complete;

        if (qdAdapter != null) {
            qdAdapter.setLoadMoreComplete(complete);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;

        if (qdAdapter != null) {
            qdAdapter.openLoadMoreFeature(loadMoreEnabled);
        }
    }

    /**
     * Ending a load clears loadMoreRequested. Starting one also clears the adapter's complete
     * flag, but this class's loadMoreComplete field is left unchanged.
     */
    private void setLoadMoring(boolean isLoadMoring) {
        if (!isLoadMoring) {
            loadMoreRequested = false;
        }

        if (qdAdapter != null) {
            qdAdapter.setLoadMoreIng(isLoadMoring);
            if (isLoadMoring) {
                qdAdapter.setLoadMoreComplete(false);
            }
        }
    }

    /**
     * Takes effect the next time updateEmptyState shows the empty view.
     */
    public void setEmptyLayoutPadingTop(int emptyPaddingTop) {
        this.emptyPaddingTop = emptyPaddingTop;
    }

    public void setDispatchTouchListener(DispatchTouchListener listener) {
        this.dispatchTouchListener = listener;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean value) {
        if (recyclerView != null) {
            recyclerView.setVerticalScrollBarEnabled(value);
        } else {
            super.setVerticalScrollBarEnabled(value);
        }
    }

    /**
     * Read by updateEmptyState and also passed on to the list.
     */
    public void setLockInLast(boolean lockInLast) {
        this.lockInLast = lockInLast;
        if (recyclerView != null) {
            recyclerView.setLockInLast(lockInLast);
        }
    }

    /**
     * Sets autoUpdateEmpty: with false, adapter changes no longer recompute the empty view or stop
     * refreshing.
     */
    public void setIsEmpty(boolean isEmpty) {
        this.autoUpdateEmpty = isEmpty;
    }

    /**
     * The text and icon the empty view shows from the next time it appears; showSettings is the
     * showNoNetworkSettings flag.
     */
    public void setEmptyContent(String text, int iconRes, boolean showSettings) {
        this.emptyText = text;
        this.emptyIconRes = iconRes;
        this.showNoNetworkSettings = showSettings;
    }

    public FrameLayout getFrameLayout() {
        return contentContainer;
    }

    public boolean getIsLoading() {
        return loading;
    }

    /**
     * Null when the adapter set is not a QDRecyclerViewAdapter.
     */
    public QDRecyclerViewAdapter getAdapter() {
        return qdAdapter;
    }

    public void setErrorDataViewCallBack(ErrorCallback callBack) {
        this.errorCallback = callBack;
    }

    public void setEmptyViewCallBack(EmptyButtonListener callBack) {
        this.emptyCallback = callBack;
    }

    /**
     * onErrorVisibilityChanged(true) comes from showError, and false from updateEmptyState when
     * data is found. onErrorMessage is used when an error arrives while content is shown.
     */
    public interface ErrorCallback {
        void onErrorVisibilityChanged(boolean visible);

        void onErrorMessage(String message);
    }

    /**
     * Called when the empty view's button is clicked; the button is shown only if showEmptyButton
     * is true.
     */
    public interface EmptyButtonListener {
        void onEmptyButtonClick();
    }

    /**
     * 滚动事件
     */
    public interface QDScrollListener {
        void onScrolled2(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged2(RecyclerView recyclerView, int newState);
    }

    /**
     * Called at most once per load round; the round ends when the adapter reports onChanged.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Called on every ACTION_DOWN reaching this layout, before the event is dispatched.
     */
    public interface DispatchTouchListener {
        void onDispatchTouch();
    }
}
