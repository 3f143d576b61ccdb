/*
 * Wraps a list in a pull-to-refresh layout and swaps it with an error or an empty state when
 * needed. The constructors build a FrameLayout that holds an InnerRecyclerView created once, and
 * prepare ViewStubs for the error and empty views, which are attached and inflated only on first
 * use. setAdapter registers a RefreshListener observer on each call. The static helpers act on a
 * view passed in rather than on this. setRefreshing(true) posts stopRefreshTask instead of showing
 * the indicator, while showErrorView hides the list until setRefreshing is called again.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookListAdapter;

public class QDRefreshRecyclerView extends SwipeRefreshLayout {

    BaseActivity activity;

    protected LayoutInflater inflater;

    FrameLayout contentFrame;
    InnerRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Within this class it is set only by markLoadingMore and cleared only by setLoadingMore(view,
     * false); passing true to setLoadingMore leaves it unchanged.
     */
    boolean isLoadingMore;
    /**
     * Copied into bookAdapter by setLoadMoreEnabled and again by setAdapter, so an adapter set
     * later still gets the current value.
     */
    protected boolean loadMoreEnabled = true;
    ViewStub errorViewStub;
    View errorView;
    TextView errorText;
    TextView errorButton;

    ViewStub emptyViewStub;
    View emptyView;
    TextView emptyText;
    QDImageView emptyIcon;
    BookListAdapter bookAdapter;

    boolean keepScrolledToEnd = false;

    /**
     * Read only when onDataChanged finds the list empty, so setEmptyMessage takes effect at the
     * next such pass, not on an empty view already on screen. An icon value of 0 hides the icon
     * view.
     */
    String emptyMessage = "暂无数据";
    int emptyIconRes = 0;

    RecyclerView.OnScrollListener scrollListener = new RecyclerScrollListener(this);
    LoadMoreListener loadMoreListener;
    ScrollCallback scrollCallback;
    TouchListener touchListener;

    Runnable stopRefreshTask = new StopRefreshTask(this);
    SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * With true, the adapter's footer is redrawn but isLoadingMore is left as it is; with false,
     * the flag is cleared and the adapter is told without a footer notification. When bookAdapter
     * is null, as with any adapter that is not a BookListAdapter, only the flag changes.
     */
    static void setLoadingMore(QDRefreshRecyclerView view, boolean loading)
    {
        if (!loading)
        {
            view.isLoadingMore = false;
        }

        if (view.bookAdapter != null)
        {
            view.bookAdapter.setLoading(loading);
            if (loading)
            {
                view.bookAdapter.notifyFooterChanged();
            }
        }
    }

    /**
     * Sets the flag and always returns true, so a call can sit inside a condition.
     */
    static boolean markLoadingMore(QDRefreshRecyclerView view)
    {
        view.isLoadingMore = true;
        return true;
    }

    // Shows the refresh indicator right away, bypassing the delay in setRefreshing(boolean)
    static void startRefreshing(QDRefreshRecyclerView view)
    {
        view.superSetRefreshing(true);
    }

    // Stops refreshing, toggles the empty view and keeps the list at its end if requested
    static void onDataChanged(QDRefreshRecyclerView view)
    {
        view.setRefreshing(false);

        boolean isEmpty;
        // A BookListAdapter is judged by its content count rather than its total item count. An
        // adapter must be set before this runs, since a null getAdapter() would throw on
        // getItemCount.
        if (view.recyclerView.getAdapter() instanceof BookListAdapter)
        {
            isEmpty = ((BookListAdapter) view.recyclerView.getAdapter()).getContentItemCount() == 0;
        }
        else
        {
            isEmpty = view.recyclerView.getAdapter().getItemCount() == 0;
        }

        if (isEmpty)
        {
            if (view.emptyView == null)
            {
                // A ViewStub can only inflate once it has a parent, so it is added to contentFrame
                // first; added after the list, the inflated view is drawn above it.
                view.contentFrame.addView(view.emptyViewStub);
                view.emptyView = view.emptyViewStub.inflate();

                view.emptyText = (TextView) view.emptyView.findViewById(R.id.empty_content_icon_text);
                view.emptyIcon = (QDImageView) view.emptyView.findViewById(R.id.empty_content_icon_icon);
            }

            if (view.emptyText != null)
            {
                view.emptyText.setText(view.emptyMessage);
            }

            if (view.emptyIcon != null)
            {
                if (view.emptyIconRes != 0)
                {
                    view.emptyIcon.setImageResource(view.emptyIconRes);
                    view.emptyIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    view.emptyIcon.setVisibility(View.GONE);
                }
            }

            view.emptyView.setVisibility(View.VISIBLE);
        }
        else if (view.emptyView != null)
        {
            view.emptyView.setVisibility(View.GONE);
        }

        // Applies only after setKeepScrolledToEnd(). It scrolls to index getItemCount() - 1, and only when
        // findFirstVisibleItemPosition() already equals that index.
        if (view.layoutManager != null && view.keepScrolledToEnd
                && view.layoutManager.findFirstVisibleItemPosition() == view.layoutManager.getItemCount() - 1)
        {
            view.layoutManager.scrollToPosition(view.layoutManager.getItemCount() - 1);
        }
    }

    public final void setTouchListener(TouchListener listener)
    {
        this.touchListener = listener;
    }

    public final void setKeepScrolledToEnd()
    {
        this.keepScrolledToEnd = true;
    }

    /**
     * Builds the list on the first call only. Later calls return the same instance, so setRefreshing(boolean),
     * showErrorView and getScrollableView can call this freely.
     */
    protected View createRecyclerView(Context context)
    {
        if (recyclerView == null)
        {
            recyclerView = new InnerRecyclerView(this, context);
            // layoutManager is created only here, so getFirstVisiblePosition, scrollToPosition and
            // canChildScrollUp depend on this having run, which init guarantees.
            recyclerView.setFadingEdgeLength(0);

            layoutManager = new LinearLayoutManager(context);
            recyclerView.a();

            recyclerView.setLayoutManager(layoutManager);
        }
        return recyclerView;
    }

    protected boolean refreshing = false;

    public QDRefreshRecyclerView(Context context) {
        super(context);
        // The context must be a BaseActivity; any other context throws ClassCastException here and
        // in the other constructors.
        this.activity = (BaseActivity)context;

        init();
    }

    public QDRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity)context;

        init();
    }

    public QDRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to super, so this constructor acts like the two-argument one.
        super(context, attrs);
        this.activity = (BaseActivity)context;

        init();
    }

    private void init()
    {
        // The spinner takes a single color from the activity's theme attribute.
        setColorSchemeColors(new int[]{activity.getAttrColor(R.attr.top_nav_background)});

        inflater = LayoutInflater.from(activity);
        contentFrame = new FrameLayout(activity);

        // This is the first call to createRecyclerView, so every later call returns this same
        // instance.
        contentFrame.addView(createRecyclerView(activity));
        addView(contentFrame);

        errorViewStub = new ViewStub(activity);
        errorViewStub.setLayoutResource(R.layout.qd_loading_view_error);

        emptyViewStub = new ViewStub(activity);
        emptyViewStub.setLayoutResource(R.layout.qd_empty_content_text_icon);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (touchListener != null)
            {
                touchListener.onTouchDown();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public final void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter)
    {
        // Load-more state reaches the adapter before the adapter is attached; when load-more is
        // disabled, the adapter's load-more is reset first.
        if (adapter instanceof BookListAdapter) {
            bookAdapter = (BookListAdapter)adapter;

            if (!loadMoreEnabled)
            {
                bookAdapter.resetLoadMore();
            }

            bookAdapter.setLoadMoreEnabled(loadMoreEnabled);
        }

        if (recyclerView != null)
        {
            recyclerView.setAdapter(adapter);
        }

        // An empty view left from the previous adapter is hidden until the next onDataChanged
        // check.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (adapter != null)
        {
            // A new RefreshListener is registered on every call, including repeat calls with the
            // same adapter.
            adapter.registerAdapterDataObserver(new RefreshListener(this));
        }
    }

    public final int getFirstVisiblePosition()
    {
        // layoutManager was set during construction, so this does not need a null check.
        return layoutManager.findFirstVisibleItemPosition();
    }

    public final int getLastVisiblePosition()
    {
        return layoutManager.findLastVisibleItemPosition();
    }

    public final void setEndTargetOffset(float offset)
    {
        // The trigger distance is 64 dp in pixels plus offset, truncated: density 2.0 and offset
        // 20 give (int)(128 + 20) = 148 px.
        setDistanceToTriggerSync((int)(getResources().getDisplayMetrics().density * 64.0F + offset));
    }

    public final void addEmptyFooter()
    {
        if (recyclerView != null)
        {
            recyclerView.a(new EmptyFooter());
        }
    }

    public final void scrollToPosition(int position)
    {
        layoutManager.scrollToPosition(position);
    }

    protected View getScrollableView() {
        return createRecyclerView(activity);
    }

    @Override
    public final boolean canChildScrollUp() {
        // Before API 14 the check depends on the scrollable view's type; a RecyclerView counts as
        // scrolled when item 0 is not fully visible, for example when item 2 is the first fully
        // visible.
        if (Build.VERSION.SDK_INT < 14) {
            if (getScrollableView() instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) getScrollableView();
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else if (getScrollableView() instanceof RecyclerView)
            {
                return layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
            }
            else {
                return getScrollableView().getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the view can still scroll toward its top; while that is
            // true the layout does not start a pull-to-refresh.
            return androidx.core.view.ViewCompat.canScrollVertically(getScrollableView(), -1);
        }
    }

    @Override
    public final void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // super still receives the listener, so the layout's own gesture fires it; the field only
        // keeps a reference.
        this.refreshListener = listener;
    }

    public final void setRefreshEnabled(boolean enable)
    {
        setEnabled(enable);
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        if (errorView != null)
        {
            errorView.setVisibility(View.GONE);
        }

        if (refreshing && emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        // Any call, true or false, makes the list visible again, undoing showErrorView.
        QDRefreshRecyclerView.this.createRecyclerView(activity).setVisibility(View.VISIBLE);

        // The field records the request at once, before the posted task runs.
        this.refreshing = refreshing;
        if(!refreshing) {
            //User direct set refreshing to false
            super.setRefreshing(refreshing);
        } else {
            //Delay showing the refresh indicator
            this.postDelayed(stopRefreshTask, 200);
        }
    }

    /**
     * Calls super directly so that setRefreshing(boolean) does not make the list visible again. The retry
     * click listener is attached only when the view is first inflated.
     */
    public final void showErrorView(String errorMessage)
    {
        super.setRefreshing(false);
        this.refreshing = false;

        if (errorView == null) {
            contentFrame.addView(errorViewStub);
            errorView = errorViewStub.inflate();

            errorText = (TextView) errorView.findViewById(R.id.qd_loading_view_error_text);
            errorButton = (TextView) errorView.findViewById(R.id.qd_loading_view_error_btn);
            // If the inflated layout has no button, no retry listener is attached.
            if (errorButton != null) {
                errorButton.setOnClickListener(new RetryClickListener(this));
            }
        }

        if (errorText != null)
        {
            errorText.setText(errorMessage);
        }

        errorView.setVisibility(View.VISIBLE);
        // Hiding the list leaves the error view as the visible content; an empty view, if present,
        // keeps its visibility.
        QDRefreshRecyclerView.this.createRecyclerView(activity).setVisibility(View.GONE);
    }

    public final void setEmptyMessage(String message, int icon)
    {
        emptyIconRes = icon;
        emptyMessage = message;
    }

    public final void setLoadMoreListener(LoadMoreListener loadMoreListener)
    {
        this.loadMoreListener = loadMoreListener;

        if (recyclerView != null) {
            // Removing before adding keeps a single registration of the shared scrollListener when
            // both setLoadMoreListener and setScrollCallback are called.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }

        if (bookAdapter != null) {
            bookAdapter.resetLoadMore();
        }

        // Setting a listener leaves load-more disabled; a later setLoadMoreEnabled(true) is needed
        // to turn it on.
        setLoadMoreEnabled(false);
    }

    public final void setScrollCallback(ScrollCallback callback)
    {
        scrollCallback = callback;
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public final void setLoadMoreEnabled(boolean enable)
    {
        loadMoreEnabled = enable;

        if (bookAdapter != null)
        {
            bookAdapter.setLoadMoreEnabled(enable);
        }
    }

    private float lastTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a move is more than 10 px vertically from the down point, the parent is told not to
        // intercept for the rest of the gesture; up or cancel gives interception back.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // lastTouchY is set only on down, so the 10 px is measured from where the gesture
            // started, not from the previous move.
            lastTouchY = ev.getY();
        }
        else if (ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (Math.abs(ev.getY() - lastTouchY) > 10)
            {
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return super.onInterceptTouchEvent(ev);
                }
            }

        }
        else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
        {
            final ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Lets the static startRefreshing reach super.setRefreshing(boolean) without the delayed path in
     * setRefreshing(boolean).
     */
    private void superSetRefreshing(boolean refreshing)
    {
        super.setRefreshing(refreshing);
    }
}
