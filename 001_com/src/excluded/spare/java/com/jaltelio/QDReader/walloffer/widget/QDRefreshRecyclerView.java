/*
 * Wraps a RecyclerView in a pull-to-refresh layout, together with error and empty views that are
 * inflated lazily from ViewStubs into the same FrameLayout. setRefreshing and showErrorView decide
 * which of the list and error view is visible. refreshEmptyView checks the adapter's size to show
 * or hide the empty view. Load-more is driven by a scroll listener together with the loadingMore
 * flag and the adapter's footer state. The static helpers take the view as an argument and change
 * its package-private fields.
 */
package com.jaltelio.QDReader.walloffer.widget;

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

import com.jaltelio.QDReader.walloffer.BaseActivity;
import com.jaltelio.QDReader.walloffer.ColorRes;
import com.jaltelio.QDReader.walloffer.IdRes;
import com.jaltelio.QDReader.walloffer.LayoutRes;
import com.jaltelio.QDReader.walloffer.adapter.WallOfferAdapter;

public class QDRefreshRecyclerView extends SwipeRefreshLayout {

    protected LayoutInflater inflater;
    protected boolean autoLoad = true;

    WallOfferAdapter adapter;
    WrappedRecyclerView wrapper;
    LinearLayoutManager layoutManager;
    LoadMoreListener loadMoreListener;
    ListCallback listCallback;

    ViewStub emptyStub;
    ViewStub errorStub;

    boolean loadingMore;
    boolean loadMoreEnabled = false;

    /**
     * Text shown in the empty view. An empty image resource of 0 hides the image.
     */
    String emptyMessage = "暂无数据";
    int emptyImageRes = 0;

    TextView emptyText;
    QDImageView emptyImage;
    TextView errorText;
    TextView retryButton;
    BaseActivity activity;

    FrameLayout contentContainer;

    /**
     * Registered on the list only through setLoadMoreListener.
     */
    RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    Runnable stopRefreshTask = new DelayedRefreshTask(this);
    TouchListener touchListener;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    private float touchDownY;
    View errorView;
    View emptyView;
    protected boolean refreshRequested = false;

    // Updates the loading-more state of the list and its adapter
    static void setLoadingMore(QDRefreshRecyclerView view, boolean loading) {
        // Only clearing happens here; markLoadingMore is what sets the flag. The adapter is told
        // about both states.
        if (!loading) {
            view.loadingMore = false;
        }
        if (view.adapter != null) {
            view.adapter.b(loading);
            if (loading) {
                view.adapter.d();
            }
        }
    }

    static boolean markLoadingMore(QDRefreshRecyclerView view) {
        view.loadingMore = true;
        // Always returns true after setting the flag.
        return true;
    }

    static void startDelayedRefresh(QDRefreshRecyclerView view) {
        // Goes to the base implementation, so the error and empty view handling in this class's
        // override is skipped.
        view.applyBaseRefreshing(true);
    }

    // Stops refreshing and shows the empty view when the adapter has no items
    static void refreshEmptyView(QDRefreshRecyclerView view) {
        // Ends refreshing through this class's setRefreshing(false), which also hides the error view and shows
        // the list.
        view.setRefreshing(false);
        boolean empty;
        // A WallOfferAdapter is sized through its own i() count, and any other adapter through
        // getItemCount.
        if (view.wrapper.getAdapter() instanceof WallOfferAdapter) {
            empty = ((WallOfferAdapter) view.wrapper.getAdapter()).i() == 0;
        } else {
            empty = view.wrapper.getAdapter().getItemCount() == 0;
        }
        if (empty) {
            if (view.emptyView == null) {
                // The stub is attached to the container first because ViewStub.inflate needs a
                // parent to replace itself in. This is done once, guarded by emptyView being null.
                view.contentContainer.addView(view.emptyStub);
                view.emptyView = view.emptyStub.inflate();
                view.emptyText = (TextView) view.emptyView.findViewById(IdRes.emptyText);
                view.emptyImage = (QDImageView) view.emptyView.findViewById(IdRes.emptyImage);
            }
            if (view.emptyText != null) {
                view.emptyText.setText(view.emptyMessage);
            }
            if (view.emptyImage != null) {
                // A resource of 0 hides the image instead of showing an empty one.
                if (view.emptyImageRes != 0) {
                    view.emptyImage.setImageResource(view.emptyImageRes);
                    view.emptyImage.setVisibility(View.VISIBLE);
                } else {
                    view.emptyImage.setVisibility(View.GONE);
                }
            }
            view.emptyView.setVisibility(View.VISIBLE);
        } else if (view.emptyView != null) {
            view.emptyView.setVisibility(View.GONE);
        }
        // When load-more is on and the last item is already visible, the list scrolls to that last
        // position so it stays at the end after the change.
        if (view.layoutManager != null && view.loadMoreEnabled
                && view.layoutManager.findLastVisibleItemPosition() == view.layoutManager.getItemCount() - 1) {
            view.layoutManager.scrollToPosition(view.layoutManager.getItemCount() - 1);
        }
    }

    public QDRefreshRecyclerView(Context context) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        init();
    }

    public QDRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        init();
    }

    public QDRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        activity = (BaseActivity) context;
        init();
    }

    private View ensureWrapper(Context context) {
        // Builds the list and its LinearLayoutManager together on first use, so layoutManager is
        // non-null once init has run. Later calls return the same instance.
        if (wrapper == null) {
            wrapper = new WrappedRecyclerView(this, context);
            wrapper.setFadingEdgeLength(0);
            layoutManager = new LinearLayoutManager(context);
            wrapper.a();
            wrapper.setLayoutManager(layoutManager);
        }
        return wrapper;
    }

    private void init() {
        setColorSchemeColors(new int[]{
                activity.getResources().getColor(ColorRes.refreshScheme)
        });

        inflater = LayoutInflater.from(activity);
        contentContainer = new FrameLayout(activity);
        // The list goes inside the FrameLayout so that the error and empty views can be stacked
        // over it later, while this layout keeps a single child.
        contentContainer.addView(ensureWrapper(activity));
        this.addView(contentContainer);

        errorStub = new ViewStub(activity);
        // The stubs are created but stay detached until showErrorView or refreshEmptyView first
        // needs them.
        errorStub.setLayoutResource(LayoutRes.errorLayout);

        emptyStub = new ViewStub(activity);
        emptyStub.setLayoutResource(LayoutRes.emptyLayout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (touchListener != null) {
                // the listener is not called here
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (adapter instanceof WallOfferAdapter) {
            this.adapter = (WallOfferAdapter) adapter;
            // With autoLoad off, g() is called on the adapter before a(false) is passed to it.
            if (!autoLoad) {
                this.adapter.g();
            }
            this.adapter.a(autoLoad);
        }
        if (wrapper != null) {
            wrapper.setAdapter(adapter);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            // The observer receives this view so that data changes can update it.
            adapter.registerAdapterDataObserver(new AdapterChangeObserver(this));
        }
    }

    public final int getFirstVisiblePosition() {
        // LinearLayoutManager returns -1 when no item is laid out.
        return layoutManager.findFirstVisibleItemPosition();
    }

    public final void setRefreshOffset(float offset) {
        float scale = getResources().getDisplayMetrics().density;
        // Example: with density 2 and offset 20, the trigger distance is 20 + 128 = 148 px.
        setDistanceToTriggerSync((int) (offset + scale * 64));
    }

    private View getWrappedView() {
        return ensureWrapper(activity);
    }

    // Whether the wrapped view can still scroll towards its top
    @Override
	@SuppressWarnings("deprecation")
    public final boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < 14) {
            if (getWrappedView() instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) getWrappedView();
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else if (getWrappedView() instanceof RecyclerView) {
                // Counts as scrollable upward whenever item 0 is not the first fully visible item.
                return layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
            } else {
                return getWrappedView().getScrollY() > 0;
            }
        } else {
            // A direction of -1 asks whether the view can scroll up.
            return androidx.core.view.ViewCompat.canScrollVertically(getWrappedView(), -1);
        }
    }

    @Override
    public final void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // A copy is kept because the base class gives no getter for it.
        refreshListener = listener;
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // The empty view is hidden only when a refresh starts. Stopping leaves it for
        // refreshEmptyView to decide.
        if (refreshing && emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        ensureWrapper(activity).setVisibility(View.VISIBLE);
        refreshRequested = refreshing;
        if (!refreshing) {
            // Stopping goes to the base right away. Starting instead posts stopRefreshTask to run
            // 200 ms later.
            super.setRefreshing(refreshing);
        } else {
            postDelayed(stopRefreshTask, 200);
        }
    }

    public final void showErrorView(String message) {
        // Uses the base call so the override does not hide the error view that is about to be
        // shown.
        super.setRefreshing(false);
        refreshRequested = false;
        if (errorView == null) {
            contentContainer.addView(errorStub);
            errorView = errorStub.inflate();
            errorText = (TextView) errorView.findViewById(IdRes.errorText);
            retryButton = (TextView) errorView.findViewById(IdRes.errorRetry);
            if (retryButton != null) {
                retryButton.setOnClickListener(new RetryClickListener(this));
            }
        }
        if (errorText != null) {
            errorText.setText(message);
        }
        errorView.setVisibility(View.VISIBLE);
        // The list stays hidden until setRefreshing(...) makes it visible again.
        ensureWrapper(activity).setVisibility(View.GONE);
    }

    public final void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
        if (wrapper != null) {
            // Removing first keeps the listener from being added twice when this is called again.
            wrapper.removeOnScrollListener(scrollListener);
            wrapper.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is the reference point for the move check.
            touchDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - touchDownY;
            // Example: a down at y 100 and a move to y 115 gives dy 15, over the 10 px threshold,
            // so parents are asked not to take the gesture.
            if (Math.abs(dy) > 10) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return super.onInterceptTouchEvent(ev);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewParent parent = getParent();
            if (parent != null) {
                // On up or cancel the parent may intercept touches again.
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    // Calls the base refresh state directly, skipping this class's override
    private void applyBaseRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

}
