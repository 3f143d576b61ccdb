/*
 * Wraps a QDRecyclerView in a FrameLayout inside a MaterialRefreshLayout pull-to-refresh
 * container, and switches that frame between three states: the list, an error panel and an empty
 * panel. Both panels start as ViewStubs. Each is inflated into the frame the first time showError
 * or updateEmptyView needs it. setRefreshing hides the error panel, hides the empty panel when
 * loading starts, and makes the list visible again. Load-more flags are kept in fields and copied
 * into any QDLoadMoreAdapter passed to setAdapter, so their setters work before or after the
 * adapter is set.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.QDLoadMoreAdapter;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDSpeedLayoutManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.materialrefreshlayout.MaterialRefreshCallback;
import com.jaltelio.QDReader.widget.materialrefreshlayout.MaterialRefreshLayout;

public class QDMaterialRefreshRecyclerView extends MaterialRefreshLayout {
    BaseActivity activity;
    protected QDRecyclerView recyclerView;
    QDLoadMoreAdapter adapter;
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    RecyclerView.OnScrollListener scrollListener;
    LoadMoreListener loadMoreListener;
    QDScrollListener onQDScrollListener;
    boolean loadMoreEnabled;
    boolean loadMoreComplete;
    boolean loadingMore;
    protected LayoutInflater inflater;
    ViewStub errorViewStub;
    ViewStub emptyViewStub;
    FrameLayout frameLayout;
    int emptyPaddingTop;
    View errorView;
    View emptyView;
    TextView errorTextView;
    TextView errorButton;
    TextView errorSettingButton;
    TextView emptyTextView;
    LinearLayout emptyLayout;
    QDImageView emptyIconView;
    TextView emptyButton;
    Runnable pendingRunnable = new PendingRunnable(this);
    private RecyclerDivider divider;
    protected QDSpeedLayoutManager layoutManager;
    protected boolean isLoading = false;
    private boolean showLoading = true;
    /**
     * Count handed to QDSpeedLayoutManager when the list is first built. Changing it afterwards
     * only takes effect through setRowCount, which builds a new layout manager.
     */
    protected int rowCount = 1;
    /**
     * The empty-panel text, icon and button flag are only stored here. They are applied when
     * updateEmptyView shows the empty panel; an icon resource of 0 hides the icon.
     */
    String emptyText = "暂无数据";
    int emptyIconRes = 0;
    boolean emptyButtonVisible = false;
    /**
     * Written only by setmIsEmpty. updateEmptyView declares a local variable with the same name
     * and never reads this field.
     */
    boolean isEmpty = true;
    private boolean showSettingButton;
    MaterialRefreshCallback materialRefreshListener;
    private float lastTouchY;
    private boolean lockInLast = false;

    /**
     * The flag is kept even when the list does not exist yet, because updateEmptyView reads it on
     * its own.
     */
    public void setLockInLast(boolean lockInLast){
        this.lockInLast = lockInLast;
        if(recyclerView != null){
            recyclerView.setLockInLast(lockInLast);
        }
    }

    /**
     * Builds the list once, and later calls return the same instance, so other methods call it as
     * a getter. Because it is inflated with a null root, the layout params from the XML root are
     * not applied.
     */
    protected View createRecyclerView(Context context) {
        if (recyclerView == null) {
            recyclerView = (QDRecyclerView) LayoutInflater.from(context).inflate(R.layout.recycler_view, null);
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setHasFixedSize(false);
            layoutManager = new QDSpeedLayoutManager(context, rowCount);
            recyclerView.setLayoutManager(layoutManager);
        }
        return recyclerView;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public QDMaterialRefreshRecyclerView(Context context) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException. It is later
        // used for theme colours, toasts and inflation.
        activity = (BaseActivity) context;
        // Without XML attributes, the setting button on the error panel is always allowed.
        showSettingButton = true;
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void initViews() {
        // 100dp converted to pixels; it becomes the default top padding of the empty layout when
        // that panel is shown.
        emptyPaddingTop = DensityUtil.dp2px(activity, 100.0F);
        inflater = LayoutInflater.from(activity);
        frameLayout = new FrameLayout(activity);
        // The list is added to the frame first. The error and empty stubs are added later and are
        // drawn above it.
        frameLayout.addView(createRecyclerView(activity));
        addView(frameLayout);

        errorViewStub = new ViewStub(activity);
        errorViewStub.setLayoutResource(R.layout.qd_loading_view_error);
        emptyViewStub = new ViewStub(activity);
        emptyViewStub.setLayoutResource(R.layout.qd_empty_content_text_icon);
        setIsOverLay(true);
        setWaveShow(false);

        // The progress colour comes from a theme attribute, so it follows the activity's current
        // theme.
        int color = activity.getColorFromAttr(R.attr.top_nav_background);
        setProgressColors(new int[]{color});

        setMaterialRefreshListener(new RefreshListener(this));
    }

    private void applyRefreshing(boolean value) {
        setRefreshing(value);
    }

    TouchDispatchListener dispatchTouchListener;

    public void setDispatchTouchListener(TouchDispatchListener listener) {
        dispatchTouchListener = listener;
    }

    public void setmIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener fires before the event reaches the children, once per gesture start.
        if (event.getAction() == MotionEvent.ACTION_DOWN && dispatchTouchListener != null) {
            dispatchTouchListener.onActionDown();
        }
        // Any exception thrown while dispatching is logged, and the event is then reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            QDLog.exception(e);
        }
        return false;
    }

    public QDMaterialRefreshRecyclerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr);
        activity = (BaseActivity) context;
        // Index 0 of the QDRefreshView styleable decides whether the error panel may show its
        // setting button; it defaults to true.
        TypedArray array = context.obtainStyledAttributes(attr, R.styleable.QDRefreshView);
        showSettingButton = array.getBoolean(0, true);
        array.recycle();
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDMaterialRefreshRecyclerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        // Once the inner list exists, scrollbar changes go to the list; before that, they apply to
        // this layout itself.
        if (recyclerView != null)
            recyclerView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        else
            super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // Pushes the current load-more flags into the new adapter, so flags set before setAdapter
        // are not lost.
        if (adapter instanceof QDLoadMoreAdapter) {
            this.adapter = ((QDLoadMoreAdapter) adapter);
            this.adapter.setLoadMoreEnable(loadMoreEnabled);
            this.adapter.setLoadMoreComplete(loadMoreComplete);
        }

        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
        if (emptyView != null)
            emptyView.setVisibility(GONE);
        // Each call registers another observer on the adapter passed in.
        if (adapter != null)
            adapter.registerAdapterDataObserver(new AdapterChangeObserver(this));
    }

    public QDLoadMoreAdapter getAdapter() {
        return adapter;
    }

    public int getFirstVisibleItem() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisibleItem() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public void setProgressPosition(float position) {
        float offset = getResources().getDisplayMetrics().density * 64.0F;
    }

    public void setDivider(int height) {
        if (recyclerView != null) {
            divider = new RecyclerDivider(height);
            recyclerView.addItemDecoration(divider);
        }
    }

    /**
     * Replaces the layout manager, so the list is laid out again with the new count. The span-size
     * lookup is attached only here, not when the list is first built.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        layoutManager = new QDSpeedLayoutManager(activity, this.rowCount);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new SpanSizeListener(this));
    }

    public int getRowCount() {
        return rowCount;
    }

    public void scrollToPosition(int position) {
        layoutManager.scrollToPosition(position);
    }

    protected View getScrollView() {
        return createRecyclerView(activity);
    }

    /**
     * Tells the refresh layout whether the list can still scroll upward. When it can, a downward
     * drag scrolls the list instead of starting a pull-to-refresh.
     */
    @Override
    public boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < 14) {
            //根据子类scrollview的情况决定是否处理滚动事件
            if (getScrollView() instanceof AbsListView) {
                AbsListView absListView = (AbsListView) getScrollView();
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else if (getScrollView() instanceof RecyclerView) {
                // On this older-API path, a RecyclerView counts as "at top" only when the last
                // visible position is 0, meaning a single item is showing.
                if ((getLastVisibleItem() == 0))
                    return false;
                else {
                    return true;
                }
            } else {
                return getScrollView().getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the view can scroll toward its top.
            return androidx.core.view.ViewCompat.canScrollVertically(getScrollView(), -1);
        }
    }

    public void setOnRefreshListener(androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * set enable of PullToRefresh
     */
    public void setRefreshEnable(boolean value) {
        setEnabled(value);
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    /**
     * The panels are hidden before the state changes, so a new load always shows the list.
     * Stopping a load does not hide the empty panel.
     */
    public void setRefreshing(boolean value) {
        if (errorView != null)
            errorView.setVisibility(GONE);
        if (value == true && emptyView != null)
            emptyView.setVisibility(GONE);
        createRecyclerView(activity).setVisibility(View.VISIBLE);
        isLoading = value;
        if (!value) {
            finishRefreshing();
        } else {
            startRefreshing();
        }
    }

    public void setLoadingError(String result) {
        showError(result, false);
    }

    private ErrorDataViewCallback errorDataViewCallback;

    /**
     * With content already showing and isEmptyShow false, the error appears only as a toast and
     * the list stays. For example, 5 content items give a toast; 0 items, or no adapter, give the
     * full error panel.
     */
    public void showError(String result, boolean isEmptyShow) {

        if (errorDataViewCallback != null) {
            errorDataViewCallback.onDataError(true);
        }

        // Stops the spinner first. This also makes the list visible, so the toast branch leaves it
        // showing.
        setRefreshing(false);
        // For a QDLoadMoreAdapter, only content items count, so headers or footers alone still
        // lead to the error panel.
        if (recyclerView != null && recyclerView.getAdapter() != null
                && (recyclerView.getAdapter() instanceof QDLoadMoreAdapter
                ? ((QDLoadMoreAdapter) recyclerView.getAdapter()).getContentItemCount()
                : recyclerView.getAdapter().getItemCount()) > 0 && !isEmptyShow) {
            QDToast.Show(activity, result, 1, DensityUtil.getToastOffsetY(activity));
        } else {
            isLoading = false;
            if (errorView == null) {
                // A ViewStub must have a parent before inflate() can replace it, so it is added to
                // the frame first.
                frameLayout.addView(errorViewStub);
                errorView = errorViewStub.inflate();
                errorTextView = (TextView) errorView.findViewById(R.id.qd_loading_view_error_text);
                errorButton = (TextView) errorView.findViewById(R.id.qd_loading_view_error_btn);
                if (errorButton != null)
                    errorButton.setOnClickListener(new ErrorButtonClickListener(this));
                errorSettingButton = (TextView) errorView.findViewById(R.id.qd_loading_view_error_setting_btn);
                // The click listener is attached only when the setting button is allowed.
                if (errorSettingButton != null && showSettingButton)
                    errorSettingButton.setOnClickListener(new SettingButtonClickListener(this));
            }

            if (showSettingButton) {
                // The setting button is shown only when the message equals the text that ErrorCode
                // returns for -10004.
                if (ErrorCode.getResultMessage(-10004).equals(result))
                    errorSettingButton.setVisibility(View.VISIBLE);
                else
                    errorSettingButton.setVisibility(GONE);
            } else {
                errorSettingButton.setVisibility(GONE);
            }


            if (errorTextView != null)
                errorTextView.setText(result);
            errorView.setVisibility(View.VISIBLE);
            // The list is hidden so the error panel is the only thing in the frame.
            createRecyclerView(activity).setVisibility(GONE);
        }
    }

    public boolean isErrorShowing() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    public int getVisibilityOfResetView() {
        // Returns INVISIBLE when the error panel was never inflated.
        return errorView != null ? errorView.getVisibility() : View.INVISIBLE;
    }

    /**
     * Stops refreshing, then decides emptiness. A QDLoadMoreAdapter is empty when it has no
     * content items, and its header count decides whether the list stays visible. A plain adapter
     * is empty at 0 items. With no adapter, the view counts as not empty.
     */
    public void updateEmptyView() {
        setRefreshing(false);
        int itemcount = 0;
        boolean isEmpty = true;
        if (recyclerView.getAdapter() != null) {
            if (recyclerView.getAdapter() instanceof QDLoadMoreAdapter) {
                QDLoadMoreAdapter adapter = (QDLoadMoreAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    itemcount = adapter.getHeaderItemCount();
                    isEmpty = adapter.getContentItemCount() == 0;
                } else {
                    isEmpty = false;
                }
            } else {
                itemcount = recyclerView.getAdapter().getItemCount();
                isEmpty = itemcount == 0;
            }
        } else {
            isEmpty = false;
        }

        // Example: 2 headers and 0 content items show the empty panel while keeping the list
        // visible; 0 headers also hide the list.
        if (isEmpty) {
            if (emptyView == null) {
                // Same stub-before-inflate order as the error panel. Click listeners are attached
                // only on this first inflation.
                frameLayout.addView(emptyViewStub);
                emptyView = emptyViewStub.inflate();
                emptyLayout = (LinearLayout) emptyView.findViewById(R.id.empty_layout);
                emptyTextView = (TextView) emptyView.findViewById(R.id.empty_content_icon_text);
                emptyIconView = (QDImageView) emptyView.findViewById(R.id.empty_content_icon_icon);
                emptyButton = (TextView) emptyView.findViewById(R.id.empty_content_icon_btn);
                emptyButton.setOnClickListener(new EmptyButtonClickListener(this));
            }
            if (emptyTextView != null)
                emptyTextView.setText(emptyText);

            if (emptyIconView != null) {
                if (emptyLayout != null) {
                    // The padding is applied only when the icon view exists in the inflated
                    // layout.
                    emptyLayout.setPadding(0, emptyPaddingTop, 0, 0);
                }
                if (emptyIconRes != 0) {
                    emptyIconView.setImageResource(emptyIconRes);
                    emptyIconView.setVisibility(View.VISIBLE);
                } else
                    emptyIconView.setVisibility(View.GONE);
            }
            if (emptyButton != null) {
                if (emptyButtonVisible) {
                    emptyButton.setVisibility(View.VISIBLE);
                } else {
                    emptyButton.setVisibility(View.GONE);
                }
            }
            emptyView.setVisibility(View.VISIBLE);
            if (recyclerView.getAdapter() instanceof QDLoadMoreAdapter) {
                if (itemcount != 0) {
                    createRecyclerView(activity).setVisibility(View.VISIBLE);
                } else {
                    createRecyclerView(activity).setVisibility(GONE);
                }
            } else {
                createRecyclerView(activity).setVisibility(GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }


            // The callback is told that the data is fine only when content exists; the empty case
            // sends nothing.
            if (errorDataViewCallback != null) {
                errorDataViewCallback.onDataError(false);
            }


        }

        // 锁定在末尾时保持停留在最后一项
        if (layoutManager != null && lockInLast && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1){
            // This only happens when the last item was already visible, so a user who has scrolled
            // up is not pulled down.
            layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
        }

    }


    /**
     * Nothing on screen changes until the next updateEmptyView call.
     */
    public void setEmptyView(String text, int iconResId, boolean isShowButton) {
        this.emptyIconRes = iconResId;
        this.emptyText = text;
        this.emptyButtonVisible = isShowButton;
    }

    public void setEmptyLayoutPadingTop(int top) {
        this.emptyPaddingTop = top;
    }

    /**
     * Creates one scroll listener that both load-more and QDScrollListener use. Later calls keep
     * it, so setting either listener does not replace the other.
     */
    private void ensureScrollListener() {
        if (recyclerView != null && scrollListener == null) {
            scrollListener = new RecyclerScrollListener(this);
            recyclerView.setOnScrollListener(scrollListener);
        }
    }

    /**
     * Registering a load-more listener turns load-more on and clears the complete flag, so paging
     * starts fresh.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        ensureScrollListener();
        setLoadMoreEnable(true);
        setLoadMoreComplete(false);
    }

    public void setOnQDScrollListener(QDScrollListener onScrollListener) {
        this.onQDScrollListener = onScrollListener;
        ensureScrollListener();
    }

    public void setLoadMoreComplete(boolean value) {
        loadMoreComplete = value;
        if (adapter != null)
            adapter.setLoadMoreComplete(value);
    }

    public void setLoadMoreEnable(boolean value) {
        loadMoreEnabled = value;
        if (adapter != null)
            adapter.setLoadMoreEnable(loadMoreEnabled);
    }

    /**
     * Passing false clears loadingMore. Passing true does not set loadingMore here; it forwards
     * the flag to the adapter and sets the adapter's load-more state to 0.
     */
    final void setLoadMoring(boolean value) {
        if (!value)
            loadingMore = false;
        if (adapter != null) {
            adapter.setLoadMoring(value);
            if (value)
                adapter.setLoadMoreState(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Remembers where the finger went down, to measure vertical travel against it.
            lastTouchY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once vertical travel passes 10 pixels, the parent is told not to intercept. For
            // example, a press at y=100 and a move to y=112 is 12 pixels, so the parent backs off.
            if ((Math.abs(ev.getY() - lastTouchY) > 10)) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return super.onInterceptTouchEvent(ev);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // When the gesture ends, the parent may intercept touches again.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setErrorDataViewCallBack(ErrorDataViewCallback callBack) {
        this.errorDataViewCallback = callBack;
    }

    public void setSelftMaterialRefreshListener(MaterialRefreshCallback listener) {
        this.materialRefreshListener = listener;
    }
}
