/*
 * Wraps a QDRecyclerView in a pull-to-refresh container and stacks lazily inflated loading, error
 * and empty views over it inside one FrameLayout. Refresh gestures from the superclass are
 * forwarded to a SwipeRefreshLayout.OnRefreshListener. A single scroll listener relays scroll
 * events and calls LoadMoreListener.loadMore when the last adapter position comes into view. An
 * AdapterDataObserver registered in setAdapter checks again for emptiness after each data change,
 * and on a full change it clears the load-more busy flag, so callers answer a load by notifying
 * the adapter. The flags loading, loadMoreEnabled, loadMoreComplete and isLoading are shared by
 * the scroll listener, the observer and setRefreshing, and setRefreshing hides the error overlay
 * and shows the list again.
 */
package com.jaltelio.QDReader.framework.widget.materialrefreshlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.util.DensityUtil;
import com.qd.ui.component.util.LogUtil;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewItemDivider;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager;

import app.resources.ColorResources;
import app.resources.ResourceHub;
import app.resources.ViewIds;
import app.resources.LayoutRes2;

public class QDOverScrollRefreshLayout extends MaterialRefreshLayout {
    protected QDRecyclerViewAdapter adapter;
    protected FrameLayout frameLayout;
    protected QDRecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView.ItemDecoration itemDecoration;
    protected RecyclerView.OnScrollListener internalScrollListener;
    /**
     * Receives pull-to-refresh and retry-button refresh requests; when it is null a pull still
     * finishes but the list is never told through notifyRefresh.
     */
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    ScrollCallback scrollCallback;
    LoadMoreListener loadMoreListener;
    private View childView;
    /**
     * Notified when the superclass reports that a refresh has finished, through the bridge
     * listener installed in initViews.
     */
    protected MaterialRefreshListener selfRefreshListener;
    /**
     * Span count handed to SpeedLayoutManager; it is read only when a layout manager is built, so
     * changing the field alone has no effect and setRowCount is the way to apply it.
     */
    protected int rowCount = 1;
    /**
     * When set, setEmptyData scrolls to the last item if the first visible position is already the
     * last one; setLockInLast also pushes it to the recycler view.
     */
    protected boolean lockInLast = false;
    //1. loadmore
    protected boolean loading, loadMoreEnabled, loadMoreComplete;
    /**
     * Receives setLoading(true) at the start of showError and setLoading(false) whenever
     * setEmptyData does not show the empty view, plus onError when existing content should stay on
     * screen.
     */
    protected ErrorViewListener errorCallback;
    protected EmptyViewListener emptyViewCallback;
    protected View loadingView;
    protected QDUIBaseLoadingView loadingAnimationView;
    protected ViewStub errorStub;
    protected LinearLayout errorLayout;
    protected TextView errorText;
    protected QDUITagView errorButton;

    //2. empty view
    protected ViewStub emptyStub;
    protected TextView emptyIconText;
    protected View emptyView;
    protected String emptyText = "暂无数据";
    protected ImageView emptyIcon;
    /**
     * Drawable id for the empty icon; 0 hides the icon instead of loading a drawable.
     */
    protected int emptyIconRes = 0;
    protected boolean emptyButtonVisible = false;
    protected String emptySubText = "";
    protected String emptyLinkText = "";
    protected TextView emptySubTextView, emptyLinkView;
    protected QDUIButton emptyButton;
    /**
     * Gates the data observer: when false, adapter notifications never show or hide the empty
     * view.
     */
    protected boolean checkEmpty = true;
    //3. loading
    protected ViewStub loadingStub;
    /**
     * Y of the last ACTION_DOWN, the origin for the 10 px drag threshold in onInterceptTouchEvent.
     */
    protected float downY;
    protected int emptyPaddingTop = 0;
    /**
     * A color resource id resolved with ContextCompat.getColor when applied, not a packed ARGB
     * value.
     */
    protected int emptyBackgroundColor = ColorResources.background_bw_white;
    /**
     * 0 means the 100 dp default is applied when the error layout is built or padded again.
     */
    protected int errorPaddingTop = 0;
    protected String emptyButtonText = "";
    TouchListener touchListener;

    /**
     * Mirrors the last setRefreshing argument; while true the scroll listener does not start a
     * load-more.
     */
    protected boolean isLoading = false;

    public QDOverScrollRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDOverScrollRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Builds the frame and the list right away, so when getChildView is not overridden
        // recyclerView is non-null for every public method after construction.
        initViews();
    }

    private void addToFrame(View view) {
        frameLayout.addView(view);
    }

    /**
     * Largest entry; an empty array yields Integer.MIN_VALUE. Picks the furthest-down span
     * position from a staggered grid, e.g. spans reporting {7, 9, 8} give 9.
     */
    private int maxValue(int[] p_int) {
        int maximum = Integer.MIN_VALUE;
        for (int p_in : p_int) {
            maximum = Math.max(maximum, p_in);
        }
        return maximum;
    }

    /**
     * Smallest entry; an empty array yields Integer.MAX_VALUE. For staggered spans reporting {3,
     * 2, 4} the first visible position is 2.
     */
    private int minValue(int[] p_int) {
        int minimum = Integer.MAX_VALUE;
        for (int p_in : p_int) {
            minimum = Math.min(minimum, p_in);
        }
        return minimum;
    }

    /**
     * The list is added to the frame before any overlay, so the loading, error and empty views
     * added later draw above it. The stubs only get their layouts here; each is attached to the
     * frame just before its first inflate, because a ViewStub needs a parent to inflate.
     */
    private void initViews() {
        emptyPaddingTop = 0;
        frameLayout = new FrameLayout(getContext());
        childView = getChildView();
        frameLayout.addView(childView);
        addView(frameLayout);

        errorStub = new ViewStub(getContext());
        errorStub.setLayoutResource(LayoutRes2.qd_loading_view_error);

        emptyStub = new ViewStub(getContext());
        emptyStub.setLayoutResource(LayoutRes2.qd_empty_content_text_icon);

        loadingStub = new ViewStub(getContext());
        loadingStub.setLayoutResource(LayoutRes2.view_recyclerview_loading);

        setIsOverLay(true);
        setWaveShow(false);
        setProgressColors(new int[]{getContext().getResources().getColor(ColorResources.primary_red_500)});
        // Bridges the superclass callback to this view's listeners; a pull calls notifyRefresh on
        // the list only when a SwipeRefreshLayout listener is set.
        setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onFinish() {
                if (selfRefreshListener != null) {
                    selfRefreshListener.onFinish();
                }
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                    if (recyclerView != null) {
                        recyclerView.notifyRefresh();
                    }
                }
            }
        });
    }

    /**
     * Called at most once per load cycle: the loading flag blocks repeats until a full adapter
     * onChanged clears it, and loadMoreComplete blocks it entirely.
     */
    public interface LoadMoreListener {
        void loadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onTouchDown();
            }
        }

        boolean flag = false;

        try {
            flag = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return flag;
    }

    public QDRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Creates the recycler view once; later calls return the same instance, so layout, inflation
     * and visibility changes across the class all act on one list. Inflating with a null root
     * drops the XML root layout params, and the FrameLayout supplies defaults when the list is
     * added.
     */
    protected View getChildView() {
        if (recyclerView == null) {
            recyclerView = (QDRecyclerView) LayoutInflater.from(getContext()).inflate(LayoutRes2.qd_recycler_view_layout, null);
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setHasFixedSize(false);
            layoutManager = new SpeedLayoutManager(getContext(), rowCount);
            recyclerView.setLayoutManager(layoutManager);
        }
        return recyclerView;
    }

    /**
     * Target checked by canChildScrollUp; a subclass that overrides getChildView changes it too.
     */
    protected View getScrollView() {
        return getChildView();
    }

    /**
     * Installs one listener shared by the scroll callback and load-more. The null check on
     * internalScrollListener stops a second registration, so both setOnLoadMoreListener and
     * setOnQDScrollListener can call this safely in any order.
     */
    private void attachScrollListener() {
        if (recyclerView == null) return;

        if (internalScrollListener != null) return;

        internalScrollListener = new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollCallback != null) {
                    scrollCallback.onScrollStateChanged(recyclerView, newState);
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollCallback != null) {
                    scrollCallback.onScrolled(recyclerView, dx, dy);
                }
                if (loadMoreListener != null) {

                    // Load-more is considered only with a listener, the feature on and an adapter
                    // with content: a QDRecyclerViewAdapter must report getContentViewCount of at
                    // least 1, any other adapter at least one item.
                    if (loadMoreEnabled) {
                        RecyclerView.Adapter adapter = QDOverScrollRefreshLayout.this.recyclerView.getAdapter();

                        if (adapter == null) {
                            return;
                        } else {
                            if (adapter instanceof QDRecyclerViewAdapter) {
                                if (((QDRecyclerViewAdapter) adapter).getContentViewCount() < 1)
                                    return;
                            } else {
                                if (adapter.getItemCount() < 1) {
                                    return;
                                }
                            }
                        }

                        try {
                            // Fires when the last visible position equals the last adapter
                            // position, e.g. 20 items with position 19 on screen.
                            // setLoadMoring(true) runs on every such scroll event while not
                            // refreshing, but loadMore itself is guarded by loading and
                            // loadMoreComplete. Layout manager failures are logged and skipped.
                            if (getLastVisiblePosition()
                                    == layoutManager.getItemCount() - 1 && !isLoading) {
                                setLoadMoring(true);
                                if (!loading && !loadMoreComplete) {
                                    loading = true;
                                    loadMoreListener.loadMore();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }
                }

            }
        };

        recyclerView.setOnScrollListener(internalScrollListener);
    }

    private void onEmptyViewClicked(View view) {
        if (emptyViewCallback != null) {
            emptyViewCallback.onEmptyViewClick();
        }
    }

    private void onLinkClicked(View view) {
        if (emptyViewCallback != null) {
            emptyViewCallback.onLinkClick();
        }
    }

    /**
     * Footer position 0 is notified so it redraws with the current load-more state; an
     * IndexOutOfBoundsException from that call is logged at debug level and ignored.
     */
    private void notifyFooterChanged() {
        try {
            adapter.notifyFooterItemChanged(0);
        } catch (IndexOutOfBoundsException ex) {
            LogUtil.d("Exception", ex.getMessage(), null);
        }
    }

    /**
     * Retry button handler: shows the loading overlay first, then asks for a refresh; the overlay
     * stays until setRefreshing(false) hides it.
     */
    private void onRetryClicked(View view) {
        showLoading();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
            if (recyclerView != null) {
                recyclerView.notifyRefresh();
            }
        }
    }

    /**
     * Passing false is the only path in this class that clears loading, and the observer's
     * onChanged is its caller. Range notifications leave loading set, so no new loadMore fires
     * until a full change. When starting, the footer update is posted to a later message-loop pass
     * instead of running inside the scroll callback.
     */
    private void setLoadMoring(boolean loadMoring) {
        if (!loadMoring) {
            loading = false;
        }
        if (adapter != null) {
            adapter.setLoadMoreIng(loadMoring);
            if (loadMoring && recyclerView != null)
                recyclerView.post(()->QDOverScrollRefreshLayout.this.notifyFooterChanged());
        }
    }

    /**
     * Reads the manager from the recycler view itself; returns 0 when there is no manager or it is
     * of another type. For a staggered grid the smallest span position wins.
     */
    public int getFirstVisiblePosition() {
        int position = 0;

        RecyclerView.LayoutManager layoutManager = null;
        if (recyclerView != null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] arr = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findFirstVisibleItemPositions(arr);
                position = minValue(arr);
            }
        }

        return position;
    }

    /**
     * Uses the layoutManager field, kept in step by setLayoutManager and setRowCount. For other
     * manager types it reports the last adapter position, so the load-more check matches on any
     * scroll event.
     */
    public int getLastVisiblePosition() {
        int position;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] into = new int[layoutManager.getSpanCount()];
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(into);
            position = maxValue(lastPositions);
        } else {
            position = layoutManager.getItemCount() - 1;
        }
        return position;
    }

    /**
     * Returns true when the list is not resting at its top: for a LinearLayoutManager when the
     * first completely visible position is not 0, for a staggered grid when no span shows position
     * 0 completely, and for any other or missing manager always true. canChildScrollUp uses this
     * result on old platforms.
     */
    public boolean isAtTop() {
        boolean flag = true;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.layoutManager;
            flag = layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.layoutManager;
            int[] into = layoutManager.findFirstCompletelyVisibleItemPositions(null);
            for (int id : into) {
                if (id == 0) {
                    return false;
                }
            }
            return true;
        }
        return flag;
    }

    public boolean isComputingLayout() {
        if (recyclerView != null)
            return recyclerView.isComputingLayout();
        return false;
    }

    /**
     * Idle means scroll state 0, RecyclerView.SCROLL_STATE_IDLE; with no recycler view the -1
     * default makes this false.
     */
    public boolean isIdle() {
        int newState = -1;
        if (recyclerView != null)
            newState = recyclerView.getScrollState();
        return newState == 0;
    }

    public boolean isErrorShowing() {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Forces a check with checkEmpty true; the empty view still appears only when there is no
     * adapter or the adapter has no content.
     */
    public void showEmpty() {
        setEmptyData(true);
    }

    /**
     * Only stores values; they take effect the next time setEmptyData shows the empty view. Sub
     * text, link text and button text keep their earlier values.
     */
    public void setEmptyParams(String text, int icon, boolean showBtn) {
        emptyIconRes = icon;
        emptyText = text;
        emptyButtonVisible = showBtn;
    }


    /**
     * Null or empty sub text and link text keep those views hidden; the button text is applied
     * even when the button stays hidden.
     */
    public void setEmptyParamsWithLinks(String text, int icon, boolean showBtn, String subText, String linkText, String btnText) {
        emptyIconRes = icon;
        emptyText = text;
        emptyButtonVisible = showBtn;
        emptyLinkText = linkText;
        emptySubText = subText;
        emptyButtonText = btnText;
    }

    /**
     * Begins with setRefreshing(false), which hides any earlier error layout and shows the list.
     * If the adapter already has content and needShowResetView is false, the error only goes to
     * errorCallback.onError and the list stays; otherwise the overlay replaces both the list and
     * the empty view. With no adapter the overlay is always shown.
     */
    public void showError(String error, boolean needShowResetView) {
        if (errorCallback != null) {
            errorCallback.setLoading(true);
        }
        setRefreshing(false);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int itemCount = adapter instanceof QDRecyclerViewAdapter ? ((QDRecyclerViewAdapter) adapter).getContentViewCount() : adapter.getItemCount();
                if (itemCount > 0 && !needShowResetView) {
                    if (errorCallback != null)
                        errorCallback.onError(error);
                    return;
                }
            }

        }
        isLoading = false;
        // Built on first use: the stub is added to the frame, then inflated, and a top padding of
        // 0 becomes 100 dp, e.g. 300 px at density 3.
        if (errorLayout == null) {
            frameLayout.addView(errorStub);
            errorLayout = (LinearLayout) errorStub.inflate();
            if (errorPaddingTop == 0) {
                errorPaddingTop = DensityUtil.dp2px(getContext(), 100);
            }

            errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            errorLayout.setPadding(0, errorPaddingTop, 0, 0);
            errorText = (TextView) errorLayout.findViewById(ViewIds.qd_loading_view_error_text);
            errorButton = (QDUITagView) errorLayout.findViewById(ViewIds.qd_loading_view_error_btn);
            if (errorButton != null) {
                errorButton.setOnClickListener(view -> onRetryClicked(view));
            }

        }
        if (errorText != null) {
            errorText.setText(error);
        }
        errorLayout.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        getChildView().setVisibility(GONE);
    }

    

    /**
     * Adds and inflates the loading stub once; each call restarts the animation and hides the
     * list. setRefreshing(false) later hides the overlay and stops the animation.
     */
    public void showLoading() {
        if (loadingView == null) {
            frameLayout.addView(loadingStub);
            loadingView = loadingStub.inflate();
            loadingAnimationView = loadingView.findViewById(ViewIds.loadingAnimationView);
        }
        loadingAnimationView.playAnimationStyle(1);
        loadingView.setVisibility(VISIBLE);
        getChildView().setVisibility(GONE);
    }

    /**
     * Click hooks from the empty view: the button calls onEmptyViewClick, the link text calls
     * onLinkClick.
     */
    public interface EmptyViewListener {
        void onEmptyViewClick();

        void onLinkClick();
    }

    /**
     * Returns an empty string until the error layout has been built.
     */
    public String getErrorText() {
        if (errorLayout != null && errorText != null && errorText.getText() != null) {
            return errorText.getText().toString();
        } else
            return "";
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    /**
     * Null when a manager of another type was installed through setLayoutManager.
     */
    public SpeedLayoutManager getLayoutManager() {
        if (layoutManager instanceof SpeedLayoutManager) {
            return (SpeedLayoutManager) layoutManager;
        }
        return null;
    }

    public QDRecyclerView getQDRecycleView() {
        return recyclerView;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * INVISIBLE marks a layout never inflated, apart from GONE, which setRefreshing uses to hide a
     * built one.
     */
    @SuppressLint("WrongConstant")
    public int getVisibilityOfResetView() {
        if (errorLayout != null)
            return errorLayout.getVisibility();
        else
            return View.INVISIBLE;
    }

    /**
     * Contract for errorCallback: setLoading(true) when an error arrives, setLoading(false) when
     * setEmptyData leaves the empty view hidden, and onError when the list keeps its existing
     * items.
     */
    public interface ErrorViewListener {
        void onError(String error);

        void setLoading(boolean value);
    }

    /**
     * On older platforms it decides by hand: a RecyclerView defers to isAtTop, an AbsListView can
     * scroll up if its first visible position is past 0 or its first child sits above the top
     * padding, and any other view if scrollY is above 0. Newer platforms ask ViewCompat whether
     * the view can scroll toward the top, direction -1.
     */
    @Override
    public boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (getScrollView() instanceof RecyclerView) {
                return isAtTop();
            } else if (getScrollView() instanceof AbsListView) {
                AbsListView lv = (AbsListView) getScrollView();
                return lv.getChildCount() > 0 && (lv.getFirstVisiblePosition() > 0
                        || lv.getChildAt(0).getTop() < lv.getPaddingTop());

            } else {
                return !(getScrollView().getScrollY() <= 0);
            }
        }
        return ViewCompat.canScrollVertically(getScrollView(), -1);
    }

    /**
     * Once a move drifts more than 10 px vertically from the down point, e.g. down at y=200 and
     * move to y=215, ancestors are asked not to intercept, so an enclosing scroller cannot take
     * the gesture; up or cancel lifts that request. The superclass still decides interception in
     * every branch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(ev.getY() - downY) > 10) {
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
                return super.onInterceptTouchEvent(ev);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            final ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Copies the stored load-more settings into a QDRecyclerViewAdapter, so settings made before
     * the adapter existed still apply. Any other adapter is still set on the list, but footer load
     * state is not pushed to it. The empty view is hidden on each swap, and each call registers a
     * new observer on the given adapter.
     */
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (adapter instanceof QDRecyclerViewAdapter) {
            this.adapter = (QDRecyclerViewAdapter) adapter;
            this.adapter.openLoadMoreFeature(loadMoreEnabled);
            this.adapter.setLoadMoreComplete(loadMoreComplete);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter == null) {
            return;
        }
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            // A full change ends any load-more in progress and stops an active scroll, then checks
            // emptiness again when checkEmpty is set.
            public void onChanged() {
                setLoadMoring(false);
                if (recyclerView != null && recyclerView.isScrolling()) {
                    recyclerView.stopScroll();
                }
                super.onChanged();
                if (checkEmpty)
                    setEmptyData(true);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                if (checkEmpty)
                    setEmptyData(true);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (checkEmpty)
                    setEmptyData(true);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                if (checkEmpty)
                    setEmptyData(true);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (checkEmpty)
                    setEmptyData(true);
            }
        });
    }


    /**
     * Same field as setIsEmpty; turning it off leaves the current empty view as it is.
     */
    public void setCheckEmpty(boolean checkEmpty) {
        this.checkEmpty = checkEmpty;
    }

    public void setDispatchTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Each call adds another QDRecyclerViewItemDivider without removing the earlier one; only the
     * latest is remembered, for the ItemDecoration overload to remove.
     */
    public void setDivider(int divideHeight) {
        if (recyclerView != null) {
            itemDecoration = new QDRecyclerViewItemDivider(divideHeight);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public void setEmptyData(boolean checkEmpty) {

        setRefreshing(false);
        // The argument decides only when there is no adapter; otherwise the content count decides,
        // e.g. a QDRecyclerViewAdapter with 0 content views counts as empty. The empty view is
        // shown only when that result and the argument are both true.
        boolean isEmpty = checkEmpty;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            if (recyclerView.getAdapter() instanceof QDRecyclerViewAdapter) {
                QDRecyclerViewAdapter adapter = (QDRecyclerViewAdapter) recyclerView.getAdapter();
                isEmpty = adapter != null && adapter.getContentViewCount() == 0;
            } else {
                isEmpty = recyclerView.getAdapter().getItemCount() == 0;
            }
        }

        if (isEmpty && checkEmpty) {

            // Built on first show: the stub joins the frame as its newest child, so the empty view
            // draws over the list and earlier overlays.
            if (emptyView == null) {
                addToFrame(emptyStub);
                emptyView = emptyStub.inflate();
                LinearLayout emptyLayout = (LinearLayout) emptyView.findViewById(ViewIds.empty_layout);
                emptyIconText = (TextView) emptyView.findViewById(ViewIds.empty_content_icon_text);
                emptyIcon = (ImageView) emptyView.findViewById(ViewIds.empty_content_icon_icon);
                emptySubTextView = (TextView) emptyView.findViewById(ViewIds.empty_sub_text);
                emptyLinkView = (TextView) emptyView.findViewById(ViewIds.empty_link);
                emptyButton = (QDUIButton) emptyView.findViewById(ViewIds.empty_content_icon_btn);
                emptyButton.setOnClickListener(view -> onEmptyViewClicked(view));
                emptyLinkView.setOnClickListener(view -> onLinkClicked(view));
            }
            if (emptyIconText != null)
                emptyIconText.setText(emptyText);

            // Padding and background are applied again on each show, but only when the layout has
            // the icon view.
            if (emptyIcon != null) {
                setEmptyLayoutPaddingTop(emptyPaddingTop);
                setEmptyViewBackgroundColor(emptyBackgroundColor);
                if (emptyIconRes != 0) {
                    emptyIcon.setImageDrawable(ResourceHub.getDrawableById(emptyIconRes));
                    emptyIcon.setVisibility(VISIBLE);
                } else
                    emptyIcon.setVisibility(GONE);
            }

            // Sub text and link start hidden on each show and come back only for non-empty text,
            // so clearing a value hides its view next time.
            emptySubTextView.setVisibility(GONE);
            emptyLinkView.setVisibility(GONE);
            if (emptySubTextView != null) {
                if (emptySubText != null && !TextUtils.isEmpty(emptySubText)) {
                    emptySubTextView.setVisibility(VISIBLE);
                    emptySubTextView.setText(emptySubText);
                }
            }

            if (emptyLinkView != null) {
                if (emptyLinkText != null && !TextUtils.isEmpty(emptyLinkText)) {
                    emptyLinkView.setVisibility(VISIBLE);
                    emptyLinkView.setText(emptyLinkText);
                }
            }

            if (emptyButton != null) {
                emptyButton.setText(emptyButtonText);
                if (emptyButtonVisible)
                    emptyButton.setVisibility(VISIBLE);
                else
                    emptyButton.setVisibility(GONE);

            }

            emptyView.setVisibility(VISIBLE);

        } else {
            // Not empty, or checks turned off: the empty view is hidden and errorCallback is told
            // loading is over.
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
            if (errorCallback != null) {
                errorCallback.setLoading(false);
            }
        }
        // Keeps a list pinned to its end: if the first visible position is already the last one,
        // e.g. 5 items with position 4 first, it scrolls to position 4 again after the change.
        if (layoutManager != null) {
            if (lockInLast && getFirstVisiblePosition() == layoutManager.getItemCount() - 1) {
                layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
            }
        }
    }

    /**
     * Stores the value for later shows; when already inflated as a LinearLayout, 0 centers the
     * content both ways, while any other value centers it horizontally below that padding.
     */
    public void setEmptyLayoutPaddingTop(int paddingTop) {
        emptyPaddingTop = paddingTop;
        if (emptyView instanceof LinearLayout) {
            if (paddingTop == 0)
                ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            else
                ((LinearLayout) emptyView).setGravity(Gravity.CENTER_HORIZONTAL);

            emptyView.setPadding(0, emptyPaddingTop, 0, 0);
        }
    }

    /**
     * Takes a color resource id; it is stored so setEmptyData applies it again each time the empty
     * view is shown.
     */
    public void setEmptyViewBackgroundColor(int color) {
        emptyBackgroundColor = color;
        if (emptyView != null)
            emptyView.setBackgroundColor(ContextCompat.getColor(getContext(), emptyBackgroundColor));
    }

    public void setEmptyViewCallBack(EmptyViewListener emptyViewCallback) {
        this.emptyViewCallback = emptyViewCallback;
    }

    public void setErrorDataViewCallBack(ErrorViewListener errorViewCallback) {
        this.errorCallback = errorViewCallback;
    }

    /**
     * A 0 becomes the 100 dp default once the layout exists; before that the 0 is stored and
     * showError applies the same default at inflation. Both branches set horizontal centering.
     */
    public void setErrorLayoutPaddingTop(int paddingTop) {
        errorPaddingTop = paddingTop;
        if (errorLayout != null) {
            if (paddingTop == 0) {
                errorPaddingTop = DensityUtil.dp2px(getContext(), 100);
                errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            } else
                errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            errorLayout.setPadding(0, errorPaddingTop, 0, 0);
        }
    }

    /**
     * Takes a color resource id and has no effect before the error layout is inflated; the color
     * is not stored for a later inflation.
     */
    public void setErrorViewBackgroundColor(int color) {
        if (errorLayout != null)
            errorLayout.setBackgroundColor(ContextCompat.getColor(getContext(),
                    color));
    }

    /**
     * Same effect as setCheckEmpty.
     */
    public void setIsEmpty(boolean isEmpty) {
        this.checkEmpty = isEmpty;
    }

    /**
     * Needs recyclerView to exist. The field is updated as well because getLastVisiblePosition,
     * isAtTop and setEmptyData read the field, not the view.
     */
    public void setLayoutManager(RecyclerView.LayoutManager lm) {
        layoutManager = lm;
        recyclerView.setLayoutManager(lm);
    }

    /**
     * Passed to the adapter when present; otherwise setAdapter copies the stored value later. True
     * stops further loadMore calls.
     */
    public void setLoadMoreComplete(boolean loadMoreComplete) {
        this.loadMoreComplete = loadMoreComplete;
        if (adapter != null) {
            adapter.setLoadMoreComplete(loadMoreComplete);
        }
    }

    /**
     * Passed to the adapter when present; setAdapter copies the stored value later otherwise.
     */
    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnabled = enable;
        if (adapter != null) {
            adapter.openLoadMoreFeature(enable);
        }
    }

    /**
     * Reports an error without the reset view, so a list with content keeps it and only
     * errorCallback.onError is called.
     */
    public void setLoadingError(String error) {
        showError(error, false);
    }

    public void setLockInLast(boolean lockInLast) {
        this.lockInLast = lockInLast;
        if (recyclerView != null)
            recyclerView.setLockInLast(lockInLast);
    }


    /**
     * Registering a listener also turns load-more on and clears the completed flag, so
     * setLoadMoreComplete(true) must come after this call to stop further loads.
     */
    public void setOnLoadMoreListener(LoadMoreListener l) {
        loadMoreListener = l;
        attachScrollListener();

        setLoadMoreEnable(true);
        setLoadMoreComplete(false);
    }

    /**
     * Shares the single internal scroll listener with load-more; replacing the callback takes
     * effect on the next scroll event.
     */
    public void setOnQDScrollListener(ScrollCallback l) {
        scrollCallback = l;
        attachScrollListener();
    }


    /**
     * Used both by pull-to-refresh and by the error view's retry button.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }


    /**
     * Receives every scroll event the list reports, before the load-more check runs.
     */
    public interface ScrollCallback {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }


    public void setProgressPosition(float position) {
        float scale = getResources().getDisplayMetrics().density;
    }


    public void setRefreshEnable(boolean enable) {
        super.setEnabled(enable);
    }

    /**
     * Always hides the error layout and shows the list. True also hides the empty view and starts
     * the superclass refresh indicator; false hides the loading overlay, stops its animation and
     * finishes the refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (errorLayout != null)
            errorLayout.setVisibility(GONE);
        if (refreshing && emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        getChildView().setVisibility(VISIBLE);
        isLoading = refreshing;
        if (!refreshing) {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            if (loadingAnimationView != null)
                loadingAnimationView.stopAnimation();
            finishRefreshing();
        } else {
            startRefreshing();
        }
    }

    /**
     * Replaces any layout manager, including one set through setLayoutManager, with a new
     * SpeedLayoutManager, dropping its earlier span lookup; recyclerView must exist.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        layoutManager = new SpeedLayoutManager(getContext(), this.rowCount);
        recyclerView.setLayoutManager(layoutManager);
        if (layoutManager instanceof SpeedLayoutManager) {
            ((SpeedLayoutManager) layoutManager)
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Headers and footers take the whole row, other items one cell: with
                            // rowCount 3 a header spans 3 and content fills three per row.
                            return adapter != null && (adapter.isHeader(position) || adapter.isFooter(position)) ? ((SpeedLayoutManager) layoutManager).getSpanCount() : 1;
                        }
                    });
        }
    }


    /**
     * Receives the superclass refresh-finished callback; it is separate from the refresh-start
     * listener set by setOnRefreshListener.
     */
    public void setSelftMaterialRefreshListener(MaterialRefreshListener selfRefreshListener) {
        this.selfRefreshListener = selfRefreshListener;
    }

    /**
     * With a list present the setting goes to the list, which is what scrolls, and this layout's
     * own scroll bar setting is left unchanged.
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setVerticalScrollBarEnabled(enabled);
        } else {
            super.setVerticalScrollBarEnabled(enabled);
        }
    }


    /**
     * Called on every ACTION_DOWN before this view dispatches it, even if dispatch later throws.
     */
    public interface TouchListener {
        void onTouchDown();
    }

    /**
     * 用给定的 itemDecoration 替换当前的 itemDecoration
     */
    public void setDivider(RecyclerView.ItemDecoration divider) {
        // Removes only the decoration remembered in itemDecoration, then installs and remembers
        // the given one, so divider decorations added earlier stay in place.
        if (recyclerView != null) {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration = null;
            }
            itemDecoration = divider;
            recyclerView.addItemDecoration(divider);
        }

    }
}
