/*
 * Wraps a pull-to-refresh SmartRefreshLayout holding a QDRecyclerView, and switches between that
 * list and error, empty and loading overlays. The overlays are inflated from ViewStubs on first
 * use and stacked in one inner FrameLayout. setAdapter registers a data observer whose callbacks
 * re-run setEmptyData, which decides whether the empty overlay or the list is shown. Paging runs
 * through a scroll listener installed by setOnLoadMoreListener or setOnQDScrollListener: when the
 * last item is visible, it marks the adapter footer as loading and calls loadMore until the
 * observer reports new data. setRefreshing is the common reset: it hides the error overlay, shows
 * the list and finishes or starts the header animation. The error and empty paths both call it
 * first.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.listener.OnRefreshListener;
import com.layout.smartrefresh.constant.RefreshState;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewItemDivider;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager;

import app.resources.ResourceHub;
import app.skin.SkinManager2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The layout's only direct child is contentFrame, and all switching happens inside it by toggling
 * the visibility of the list content and the overlays.
 */
public class QDSuperRefreshLayout extends FrameLayout {
    /**
     * Holds the list content first, then each overlay stub as it is first needed. Since inflate
     * replaces a stub at its own index, overlays inflated later sit above earlier children.
     */
    protected FrameLayout contentFrame;
    protected View contentView;
    protected View emptyView;
    protected TextView emptyContentTextView;
    protected ImageView emptyIconView;
    protected QDUITagView errorButton;
    protected QDUIButton emptyActionButton;
    protected ImageView errorImageView;
    /**
     * Top padding of the empty overlay, set to 100dp in initView. A value of zero makes
     * setEmptyData center the empty content vertically instead of offsetting it.
     */
    protected int emptyPaddingTop;
    protected LinearLayout emptyLayout;
    /**
     * Y of the last ACTION_DOWN, used by onInterceptTouchEvent to measure vertical drag distance.
     */
    protected float touchDownY;
    protected LinearLayout errorLayout;
    /**
     * Zero means "use the 100dp default" when the error layout is inflated or when
     * setErrorLayoutPaddingTop is called with zero.
     */
    protected int errorPaddingTop;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Set true just before loadMore is called and cleared only by setLoadMoring(false), which the
     * data observer calls on a full change or an insert. While true, further bottom scrolls do not
     * call loadMore again.
     */
    protected boolean loadingMore;
    protected boolean loadMoreEnabled;
    protected ViewStub loadingViewStub;
    /**
     * When true, the scroll listener still marks the footer as loading but no longer calls
     * loadMore.
     */
    protected boolean loadMoreComplete;
    /**
     * Span count for the SpeedLayoutManager created in getChildView and setRowCount.
     */
    protected int rowCount = 1;
    protected QDRecyclerView recyclerView;
    protected QDRecyclerViewAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected ViewStub emptyViewStub;
    protected ViewStub errorViewStub;
    protected QDRefreshHeader refreshHeader;
    /**
     * When false, loadMore is triggered only by downward scrolls (dy > 0), so a short list whose
     * last item is already visible does not page on layout passes that report dy of 0.
     */
    private boolean loadMoreWhenNotFull = true;
    protected boolean lockInLast;
    protected @ColorInt int emptyBgColor;
    protected @ColorInt int emptyTextColor;
    protected View loadingLayout;
    /**
     * Read when QDRefreshHeader is created in getChildView during construction. Later changes
     * reach the header only through setRefreshStyle.
     */
    protected int refreshStyle = 1;
    /**
     * Consulted only by the observer's onItemRangeInserted, to decide whether an insert stops an
     * ongoing scroll.
     */
    private boolean stopWhenRangeChanged = true;
    /**
     * Default main text of the empty overlay, replaced by setEmptyIconAndText or
     * setEmptyViewContent.
     */
    protected String emptyText = "\u6682\u65e0\u6570\u636e";
    /**
     * Zero hides the empty overlay's icon.
     */
    protected int emptyIconRes;
    protected boolean emptyButtonVisible;
    TouchListener touchListener;
    /**
     * Applied to the SmartRefreshLayout when the content is inflated, and again by
     * setSmartHeaderHeight.
     */
    protected int smartHeaderHeight = 60;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    OnQDScrollListener onScrollListener;
    protected RecyclerView.OnScrollListener recyclerScrollListener;
    protected RecyclerView.ItemDecoration itemDecoration;
    /**
     * The adapter currently observed and its observer, kept so the next setAdapter call can
     * unregister the observer from the old adapter before moving to the new one.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    private RecyclerView.AdapterDataObserver dataObserver;
    protected String emptySubText = "";
    protected String emptyLinkText = "";
    protected TextView emptySubTextView;
    protected TextView emptyLinkView;
    protected ErrorDataViewCallback errorViewCallback;
    protected EmptyViewCallback emptyViewCallback;
    /**
     * When true, every adapter data change re-runs setEmptyData(true).
     */
    protected boolean checkEmpty = true;
    protected TextView errorTextView;
    protected QDUIBaseLoadingView loadingAnimationView;
    protected String emptyButtonText = "";
    OnLoadMoreListener loadMoreListener;
    /**
     * Set by setRefreshing and cleared by the error paths. While true it blocks load-more, and
     * getIsLoading returns it; isRefreshing instead reads the SmartRefreshLayout state.
     */
    protected boolean refreshing;

    public QDSuperRefreshLayout(Context context) {
        super(context);
        initView();
    }

    public QDSuperRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the same children as the one-argument constructor through initView. The styled
     * attribute array is obtained and recycled without any attribute being read.
     */
    public QDSuperRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QDRefreshView);
        a.recycle();
        initView();
    }

    /**
     * Read on every scroll event by the listener from initScrollListener, so a change takes effect
     * on the next scroll.
     */
    public void setLoadMoreEnableWhenDataIsNotFull(boolean loadMoreWhenNotFull) {
        this.loadMoreWhenNotFull = loadMoreWhenNotFull;
    }

    /**
     * Sets the same flag as setCheckEmpty, which the data observer consults on each change.
     */
    public void setIsEmpty(boolean checkEmpty) {
        this.checkEmpty = checkEmpty;
    }

    public void setCheckEmpty(boolean checkEmpty) {
        this.checkEmpty = checkEmpty;
    }

    public void setErrorDataViewCallBack(ErrorDataViewCallback viewCallback) {
        errorViewCallback = viewCallback;
    }

    public void setEmptyViewCallBack(EmptyViewCallback emptyCallBack) {
        emptyViewCallback = emptyCallBack;
    }

    public void setIsStopWhenContentRangeChanged(boolean isStopWhenContentRangeChanged) {
        this.stopWhenRangeChanged = isStopWhenContentRangeChanged;
    }

    /**
     * The values are used the next time setEmptyData shows the overlay. An overlay that is already
     * visible keeps its old text and icon until then.
     */
    public void setEmptyIconAndText(String text, int iconRes, boolean showSetting) {
        this.emptyIconRes = iconRes;
        this.emptyText = text;
        this.emptyButtonVisible = showSetting;
    }

    /**
     * Sub text and link stay hidden when passed as null or empty. The button text and visibility
     * also take effect only on the next setEmptyData.
     */
    public void setEmptyViewContent(String text, int iconRes, boolean showSetting, String content, String link, String emptyButtonText) {
        this.emptyIconRes = iconRes;
        this.emptyText = text;
        this.emptyButtonVisible = showSetting;
        this.emptyLinkText = link;
        this.emptySubText = content;
        this.emptyButtonText = emptyButtonText;
    }

    /**
     * The flag is also stored, so an adapter attached later through setAdapter receives it via the
     * one-argument adapter call.
     */
    public void setLoadMoreComplete(boolean isComplete, boolean immediateNotifiy) {
        loadMoreComplete = isComplete;
        if (adapter != null) {
            adapter.setLoadMoreComplete(isComplete, immediateNotifiy);
        }
    }

    /**
     * Uses the given gravity for the error layout and does not keep old data.
     */
    public void showErrorWithGravity(String text, int gravity) {
        showErrorLayout(text, false, gravity);
    }

    public void showErrorKeepingData(String text, boolean keepOldData) {
        showErrorLayout(text, keepOldData, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Shows the error overlay, or hands the error to the callback when the list already has
     * content.
     */
    public void showErrorLayout(String text, boolean keepOldData, int gravity) {
        // The error state is reported before the data check, so the callback hears it even when
        // this call returns early with data present.
        if (errorViewCallback != null) {
            errorViewCallback.onErrorStateChanged(true);
        }
        // Hides any previous error overlay and the loading overlay, finishes the header animation
        // and shows the list before deciding what to display.
        setRefreshing(false);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // A QDRecyclerViewAdapter is counted through getContentViewCount; any other
                // adapter through getItemCount.
                int count = (adapter instanceof QDRecyclerViewAdapter) ? ((QDRecyclerViewAdapter) adapter).getContentViewCount() : adapter.getItemCount();
                // With content and keepOldData false, the list stays visible and only
                // onErrorWithData is called. For example, a count of 5 with keepOldData false
                // returns here, while a count of 0 falls through to the overlay.
                if (count > 0 && !keepOldData) {
                    if (errorViewCallback != null)
                        errorViewCallback.onErrorWithData(text);
                    return;
                }
            }

        }

        refreshing = false;
        // The error layout is inflated only once. Gravity, padding and the button listener set
        // here persist, so later calls with another gravity change only the text.
        if (errorLayout == null) {
            // A ViewStub must have a parent before inflate; inflating replaces the stub in
            // contentFrame with the error layout.
            contentFrame.addView(errorViewStub);
            errorLayout = (LinearLayout) errorViewStub.inflate();
            // Only horizontal centering gets the top offset; other gravities keep the layout's own
            // padding.
            if (gravity == Gravity.CENTER_HORIZONTAL) {
                if (errorPaddingTop == 0) {
                    errorPaddingTop = DensityUtil.dpToPx(100.0F);
                }
                errorLayout.setPadding(0, errorPaddingTop, 0, 0);
            }
            int newGravity = gravity;
            errorLayout.setGravity(newGravity);
            errorLayout.setBackgroundColor(emptyBgColor);
            errorTextView = (TextView) errorLayout.findViewById(R.id.qd_loading_view_error_text);
            errorImageView = (ImageView) errorLayout.findViewById(R.id.qd_loading_view_error_image);
            errorButton = (QDUITagView) errorLayout.findViewById(R.id.qd_loading_view_error_btn);
            errorImageView.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.at0));
            if (errorButton != null) {
                // Retry shows the loading overlay over a hidden list, asks the refresh listener to
                // reload, resets the recycler's reached-top state, then records the click.
                errorButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLoading();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                            if (recyclerView != null) {
                                recyclerView.resetReachedTop();
                            }
                        }
                        AppClickTracker.trackView(v);
                    }
                });
            }
        }
        if (errorTextView != null) {
            errorTextView.setText(text);
        }
        // The overlay and the list are mutually exclusive here: the list is hidden while the error
        // shows.
        errorLayout.setVisibility(View.VISIBLE);
        getChildView().setVisibility(GONE);
    }

    /**
     * Same flow as showErrorLayout, but the caller supplies the error root, which must be a
     * LinearLayout. It is used only if no error layout exists yet; otherwise rootView is ignored
     * and the existing layout is reused.
     */
    public void showErrorLayoutWithView(String text, boolean keepOldData, View rootView) {
        if (errorViewCallback != null) {
            errorViewCallback.onErrorStateChanged(true);
        }
        setRefreshing(false);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int count = (adapter instanceof QDRecyclerViewAdapter) ? ((QDRecyclerViewAdapter) adapter).getContentViewCount() : adapter.getItemCount();
                if (count > 0 && !keepOldData) {
                    if (errorViewCallback != null)
                        errorViewCallback.onErrorWithData(text);
                    return;
                }
            }

        }

        refreshing = false;
        if (errorLayout == null) {
            // The root is sized to contentFrame's current width and height at the time of this
            // call.
            contentFrame.addView(rootView, contentFrame.getWidth(), contentFrame.getHeight());
            errorLayout = (LinearLayout) rootView;
            errorLayout.setBackgroundColor(emptyBgColor);
            errorLayout.setGravity(Gravity.CENTER);
            errorTextView = (TextView) errorLayout.findViewById(R.id.qd_loading_view_error_text);
            errorButton = (QDUITagView) errorLayout.findViewById(R.id.qd_loading_view_error_btn);
            if (errorButton != null) {
                errorButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLoading();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                            if (recyclerView != null) {
                                recyclerView.resetReachedTop();
                            }
                        }
                        AppClickTracker.trackView(v);
                    }
                });
            }
        }
        if (errorTextView != null) {
            errorTextView.setText(text);
        }
        errorLayout.setVisibility(View.VISIBLE);
        getChildView().setVisibility(GONE);
    }

    /**
     * With smooth true the list is hidden under the loading overlay; with false the overlay shows
     * on top of the visible list.
     */
    public void showLoadingLayout(boolean smooth) {
        ensureLoadingView();
        loadingAnimationView.playAnimationStyle(1);
        loadingLayout.setVisibility(View.VISIBLE);
        if (smooth) {
            getChildView().setVisibility(GONE);
        }
    }

    /**
     * Layout-manager exceptions are logged instead of thrown; with no manager the call only logs.
     */
    public void scrollLayoutToPosition(int position) {
        if (layoutManager != null) {
            try {
                layoutManager.scrollToPosition(position);
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else {
            Logger.e(QDSuperRefreshLayout.class.getSimpleName(), "Please init layoutManager first !");
        }
    }

    /**
     * The manager is cast to SpeedLayoutManager, so after setLayoutManager with another type the
     * cast fails inside the try and the call only logs.
     */
    public void scrollLayoutToPositionWithOffset(int position, int offset) {
        if (layoutManager != null) {
            try {
                ((SpeedLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else {
            Logger.e(QDSuperRefreshLayout.class.getSimpleName(), "Please init layoutManager first !");
        }
    }

    /**
     * Any exception, including one from a missing recycler, is logged and the scroll is skipped.
     */
    public void smoothScrollTo(int position) {
        try {
            recyclerView.smoothScrollToPosition(position);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void setDefaultDivider() {
        setDivider(ResourceHub.getColorValueFor(getContext(), R.color.z2));
    }

    /**
     * Each call replaces the tracked decoration, so removeDivider removes the divider.
     */
    public void setDivider(int color) {
        if (recyclerView != null) {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new QDRecyclerViewItemDivider(color);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public void setProgressPosition(float y) {
        float density = getResources().getDisplayMetrics().density;
    }

    /**
     * This decoration is not tracked in itemDecoration, so removeDivider and setDivider leave it
     * in place.
     */
    public void addItemDecoration2(RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public int getItemDecorationCount() {
        if (recyclerView != null) {
            return recyclerView.getItemDecorationCount();
        }

        return 0;
    }

    /**
     * The reference is kept after removal, so a later setDivider removes it again harmlessly
     * before adding the new one.
     */
    public void removeDivider() {
        if (recyclerView != null && itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
    }

    /**
     * Replaces whatever manager was set with a new SpeedLayoutManager of the given span count.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        layoutManager = new SpeedLayoutManager(getContext(), rowCount);
        recyclerView.setLayoutManager(layoutManager);
        if (layoutManager instanceof SpeedLayoutManager) {
            ((SpeedLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Header and footer positions take the full span so they fill a whole row; content
                // items take one cell. With rowCount 3, a header spans 3 cells and each item spans
                // 1.
                @Override
                public int getSpanSize(int position) {
                    int count = 1;
                    if (adapter != null) {
                        boolean span = (adapter.isHeader(position) || adapter.isFooter(position));
                        count = span ? ((SpeedLayoutManager) layoutManager).getSpanCount() : 1;
                        return count;
                    }
                    return 1;
                }
            });
        }
    }

    public void setSmartHeaderHeight(int height) {
        this.smartHeaderHeight = height;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setHeaderHeight(height);
        }
    }

    public QDRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Resolves default padding and skin colors, then builds contentFrame around the list content.
     * The three stubs are only configured here and are attached to contentFrame when first used.
     */
    private void initView() {
        emptyPaddingTop = DensityUtil.dpToPx(100.0F);
        emptyBgColor = SkinManager2.getColor(R.color.aj);
        emptyTextColor = SkinManager2.getColor(R.color.a2a);

        //set children
        contentFrame = new FrameLayout(getContext());
        // getChildView inflates the list content here, so recyclerView, smartRefreshLayout and
        // refreshHeader are set from construction on.
        contentFrame.addView(getChildView());
        addView(contentFrame);

        errorViewStub = new ViewStub(getContext());
        errorViewStub.setLayoutResource(R.layout.qd_loading_view_error);

        emptyViewStub = new ViewStub(getContext());
        emptyViewStub.setLayoutResource(R.layout.qd_empty_content_text_icon);

        loadingViewStub = new ViewStub(getContext());
        loadingViewStub.setLayoutResource(R.layout.view_recyclerview_loading);

    }

    /**
     * The same listener serves the pull gesture and the error overlay's retry button.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Returns the largest entry; for {4, 7} it returns 7. An empty array yields Integer.MIN_VALUE.
     */
    private int findMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int number : positions) {
            maxPosition = Math.max(maxPosition, number);
        }
        return maxPosition;
    }

    /**
     * Returns the smallest entry; for {4, 7} it returns 4. An empty array yields
     * Integer.MAX_VALUE.
     */
    private int findMinPosition(int[] positions) {
        int minPosition = Integer.MAX_VALUE;
        for (int number : positions) {
            minPosition = Math.min(minPosition, number);
        }
        return minPosition;
    }

    /**
     * The listener is created once; later calls return early. Because it reads loadMoreListener
     * and onScrollListener on every event, setting either one later needs no reinstall.
     */
    private void initScrollListener() {
        if (recyclerView == null) {
            return;
        }

        if (recyclerScrollListener != null) {
            return;
        }
        recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
                // Paging check. Example: 20 items, last visible position 19 equals itemCount - 1,
                // not refreshing, dy > 0. The footer is set loading, and because loadingMore is
                // false and paging is not complete, loadingMore becomes true and loadMore runs
                // once. Further bottom scrolls only repost the footer update until the observer
                // clears loadingMore.
                if ((loadMoreListener != null) && loadMoreEnabled) {
                    //最后一个可见的ITEM
                    RecyclerView.Adapter adapter = QDSuperRefreshLayout.this.recyclerView.getAdapter();
                    if (adapter == null) {
                        return;
                    }

                    // Stops when there is no content, so an empty list never triggers paging.
                    if (adapter instanceof QDRecyclerViewAdapter) {
                        if (((QDRecyclerViewAdapter) adapter).getContentViewCount() < 1) {
                            return;
                        }
                    } else {
                        if (adapter.getItemCount() < 1) {
                            return;
                        }
                    }
                    try {
                        // The last position comes from the field layoutManager, matching the count
                        // used for comparison.
                        if ((getLastVisibleItemPosition() == layoutManager.getItemCount() - 1) && !refreshing) {
                            //数据够分页，用户向下滑动
                            if (!loadMoreWhenNotFull && dy <= 0) {
                                return;
                            }
                            // The footer is marked loading before the loadingMore/complete guard,
                            // so it is updated even when loadMore is not called.
                            setLoadMoring(true);
                            if (!loadingMore && !loadMoreComplete) {
                                loadingMore = true;
                                loadMoreListener.loadMore();
                            }
                        }

                    } catch (Exception e) {
                        Logger.exception(e);
                    }

                }

            }
        };
        // setOnScrollListener replaces any single listener set through it, which is why the
        // listener is installed only once.
        recyclerView.setOnScrollListener(recyclerScrollListener);
    }

    /**
     * Reads the recycler's current manager. Returns 0 with no manager or an unsupported type; for
     * a staggered grid it returns the smallest of the per-span first positions.
     */
    public int getFirstVisibleItemPosition() {
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (null != layoutManager) {
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
                position = findMinPosition(firstVisibleItemPositions);
            }
        }
        return position;
    }

    /**
     * The touch listener hears every ACTION_DOWN before dispatch. An exception during dispatch is
     * logged and the event is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.touchListener != null) {
                this.touchListener.onTouchDown();
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }

    /**
     * Uses the field layoutManager, which must be non-null. For a staggered grid it takes the
     * largest per-span last position (spans {10, 12} give 12). An unknown manager type is treated
     * as showing its last item, which makes the paging check pass at every scroll.
     */
    public int getLastVisibleItemPosition() {
        int lastVisibleItem;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            lastVisibleItem = findMaxPosition(lastVisibleItemPositions);
        } else {
            lastVisibleItem = layoutManager.getItemCount() - 1;
        }
        return lastVisibleItem;
    }

    /**
     * Forwards a link click on the empty overlay to the callback, then records the click.
     */
    private void onEmptyLinkClick(View v) {
        if (emptyViewCallback != null) {
            emptyViewCallback.onLinkClick();
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Forwards an action-button click on the empty overlay to the callback, then records the
     * click.
     */
    private void onEmptyActionClick(View v) {
        if (emptyViewCallback != null) {
            emptyViewCallback.onEmptyViewClick();
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Inflates the loading overlay once. Callers such as showLoadingLayout and
     * setLoadingLayoutPadding rely on this before touching loadingLayout or loadingAnimationView.
     */
    protected void ensureLoadingView() {
        if (loadingLayout == null) {
            contentFrame.addView(loadingViewStub);
            loadingLayout = loadingViewStub.inflate();
            loadingAnimationView = (QDUIBaseLoadingView) loadingLayout.findViewById(R.id.loadingAnimationView);
        }
    }

    /**
     * Inflates the list content once and caches it. Every caller that toggles list visibility gets
     * this same view.
     */
    protected View getChildView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.qd_ui_super_refresh_layout, null);
            smartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.smart_refresh_layout);
            smartRefreshLayout.setHeaderHeight(smartHeaderHeight);
            // SmartRefreshLayout's own load-more is turned off because paging is driven by the
            // recycler scroll listener instead.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setHeaderMaxDragRate(2.0f);
            refreshHeader = new QDRefreshHeader(getContext(), refreshStyle);
            refreshHeader.setSpinnerStyle(SpinnerStyle.Scale);
            smartRefreshLayout.setRefreshHeader(refreshHeader);

            recyclerView = contentView.findViewById(R.id.qd_recycler_view);
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setHasFixedSize(false);

            layoutManager = new SpeedLayoutManager(getContext(), rowCount);
            recyclerView.setLayoutManager(layoutManager);
            // The pull gesture only notifies the refresh listener. The header keeps refreshing
            // until setRefreshing(false), setEmptyData or an error path calls finishRefresh.
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                        if (recyclerView != null) {
                            recyclerView.resetReachedTop();
                        }
                    }
                }
            });
        }
        return contentView;
    }

    protected View getScrollView() {
        return getChildView();
    }

    /**
     * Null until setOnLoadMoreListener or setOnQDScrollListener has installed the listener.
     */
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return recyclerScrollListener;
    }

    public View getEmptyContentView() {
        return emptyView;
    }

    public void setDispatchTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @SuppressLint("WrongConstant")
    public int getVisibilityOfResetView() {
        return errorLayout != null ? (errorLayout.getVisibility()) : INVISIBLE;
    }

    public boolean isErrorViewShowing() {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }

    public QDRecyclerView getQDRecycleView() {
        return recyclerView;
    }

    public int getRowCount() {
        return rowCount;
    }

    public boolean isRecyclerIdle() {
        if (recyclerView == null) {
            return RecyclerView.SCROLL_STATE_IDLE == -1;
        }
        return recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    public boolean isRecyclerComputingLayout() {
        return recyclerView != null && recyclerView.isComputingLayout();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isRefreshing() {
        if (smartRefreshLayout != null) {
            return smartRefreshLayout.getState() == RefreshState.Refreshing;
        }
        return false;
    }

    /**
     * Also re-enables load-more and clears the complete flag, so setting a listener restarts
     * paging after an earlier completion.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        initScrollListener();
        setLoadMoreEnable(true);
        setLoadMoreComplete(false);
    }

    public void setOnQDScrollListener(OnQDScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
        initScrollListener();
    }

    /**
     * Stored for setEmptyData's scroll-to-end step and passed to the recycler.
     */
    public void setLockInLast(boolean lockInLast) {
        this.lockInLast = lockInLast;
        if (recyclerView != null) {
            recyclerView.setLockInLast(lockInLast);
        }
    }

    /**
     * Stored so setAdapter can pass the flag to a QDRecyclerViewAdapter attached later. The scroll
     * listener also checks it.
     */
    public void setLoadMoreEnable(boolean isEnable) {
        loadMoreEnabled = isEnable;
        if (adapter != null) {
            adapter.openLoadMoreFeature(isEnable);
        }
    }

    //底部刷新的部分
    public void setLoadMoring(boolean loadMoring) {
        if (!loadMoring) {
            loadingMore = false;
        }
        if (adapter != null) {
            adapter.setLoadMoreIng(loadMoring);
            if (loadMoring && recyclerView != null) {
                if (recyclerView != null) {
                    // The footer notification is posted because this runs from onScrolled, and
                    // RecyclerView rejects adapter notifications made during a scroll callback or
                    // layout. An IndexOutOfBoundsException when the footer is missing is logged.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adapter.notifyFooterItemChanged(0);
                            } catch (IndexOutOfBoundsException e) {
                                Logger.e("Exception", e.getMessage());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Goes to the recycler once it exists, which is true after construction, so the outer frame's
     * own scroll bar setting is normally left alone.
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        if (recyclerView != null) {
            recyclerView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        } else {
            super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    public void setLoadingError(String text) {
        showErrorLayout(text, false, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Stored for the next inflation. If the error layout already exists, the padding is applied
     * now with horizontal centering, and zero maps to the 100dp default.
     */
    public void setErrorLayoutPaddingTop(int paddingTop) {
        this.errorPaddingTop = paddingTop;
        if (errorLayout != null) {
            if (paddingTop == 0) {
                errorPaddingTop = DensityUtil.dpToPx(100.0F);
                errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            errorLayout.setPadding(0, this.errorPaddingTop, 0, 0);
        }
    }

    /**
     * Takes effect the next time setEmptyData shows the overlay.
     */
    public void setEmptyLayoutPaddingTop(int paddingTop) {
        emptyPaddingTop = paddingTop;
    }

    /**
     * Returns null when a manager of another type was set through setLayoutManager.
     */
    public SpeedLayoutManager getLayoutManager() {
        return layoutManager instanceof SpeedLayoutManager ? (SpeedLayoutManager) layoutManager : null;
    }

    /**
     * Replaces the manager without the span lookup that setRowCount installs.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        layoutManager = layout;
        recyclerView.setLayoutManager(layout);
    }

    /**
     * Applied when the empty or error layout is inflated, not to an overlay that already exists.
     */
    public void setEmptyBgColor(@ColorInt int bgColor) {
        emptyBgColor = bgColor;
    }

    /**
     * Applied every time setEmptyData shows the empty overlay.
     */
    public void setEmptyTextColor(@ColorInt int textColor) {
        emptyTextColor = textColor;
    }

    /**
     * A QDRecyclerViewAdapter receives the stored load-more enabled and complete flags, so
     * settings made before the adapter existed still apply. The empty overlay is hidden until the
     * observer's next callback decides again.
     */
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> qDRecyclerViewAdapter) {
        if (qDRecyclerViewAdapter instanceof QDRecyclerViewAdapter) {
            adapter = (QDRecyclerViewAdapter) qDRecyclerViewAdapter;
            adapter.openLoadMoreFeature(loadMoreEnabled);
            adapter.setLoadMoreComplete(loadMoreComplete);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(qDRecyclerViewAdapter);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (observedAdapter != null && dataObserver != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        if (qDRecyclerViewAdapter != null) {
            // Each call moves the observer from the previous adapter to this one. While
            // checkEmpty is set, every change re-runs the empty check.
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A full change ends the current load-more round and stops any ongoing scroll
                    // before the empty check.
                    setLoadMoring(false);
                    if (recyclerView != null && recyclerView.isScrolling()) {
                        recyclerView.stopScroll();
                    }
                    super.onChanged();
                    if (checkEmpty) {
                        setEmptyData(true);
                    }
                }

                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    if (checkEmpty) {
                        setEmptyData(true);
                    }
                }

                // An insert also ends the load-more round, so new pages arriving let the next
                // bottom scroll call loadMore again. Range changes, removals and moves do not
                // clear the loading state.
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    setLoadMoring(false);
                    if (recyclerView != null && recyclerView.isScrolling() && stopWhenRangeChanged) {
                        recyclerView.stopScroll();
                    }
                    super.onItemRangeInserted(positionStart, itemCount);
                    if (checkEmpty) {
                        setEmptyData(true);
                    }
                }

                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    if (checkEmpty) {
                        setEmptyData(true);
                    }
                }

                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    if (checkEmpty) {
                        setEmptyData(true);
                    }
                }
            };
            qDRecyclerViewAdapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = qDRecyclerViewAdapter;
        }
    }

    /**
     * Passing false always hides the overlay. With an attached adapter, the overlay shows only
     * when empty is true and the adapter has no content. For example, empty true with 3 items
     * hides it and reports onErrorStateChanged(false). Without an adapter, the argument alone
     * decides.
     */
    public void setEmptyData(boolean empty) {
        // Hides the error overlay, the loading overlay and the header spinner first, so this also
        // ends a refresh.
        setRefreshing(false);
        boolean isEmpty = recyclerView == null || recyclerView.getAdapter() == null ? empty : (recyclerView.getAdapter() instanceof QDRecyclerViewAdapter) ?
                (((QDRecyclerViewAdapter) recyclerView.getAdapter()) != null && ((QDRecyclerViewAdapter) recyclerView.getAdapter()).getContentViewCount() == 0) :
                recyclerView.getAdapter().getItemCount() == 0;
        if (isEmpty && empty) {
            // Inflated once; the click listeners are wired only at inflation.
            if (emptyView == null) {
                contentFrame.addView(emptyViewStub);
                emptyView = emptyViewStub.inflate();
                emptyLayout = emptyView.findViewById(R.id.empty_layout);
                if (emptyLayout != null) {
                    emptyLayout.setBackgroundColor(emptyBgColor);
                }
                emptyContentTextView = (TextView) emptyView.findViewById(R.id.empty_content_icon_text);
                emptyIconView = (ImageView) emptyView.findViewById(R.id.empty_content_icon_icon);
                emptySubTextView = (TextView) emptyView.findViewById(R.id.empty_sub_text);
                emptyLinkView = (TextView) emptyView.findViewById(R.id.empty_link);
                emptyActionButton = (QDUIButton) emptyView.findViewById(R.id.empty_content_icon_btn);

                emptyActionButton.setOnClickListener(view -> onEmptyActionClick(view));
                emptyLinkView.setOnClickListener(view -> onEmptyLinkClick(view));
            }
            if (emptyContentTextView != null) {
                emptyContentTextView.setText(emptyText);
                emptyContentTextView.setTextColor(emptyTextColor);
            }
            if (emptyIconView != null) {
                if (emptyLayout != null) {
                    // Zero padding centers the content both ways; any other value centers it
                    // horizontally at that top offset. This runs only when the icon view exists.
                    if (emptyPaddingTop == 0) {
                        emptyLayout.setGravity(Gravity.CENTER);
                    } else {
                        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    emptyLayout.setPadding(0, emptyPaddingTop, 0, 0);
                }

                if (emptyIconRes != 0) {
                    emptyIconView.setImageDrawable(SkinManager2.getInstance().getDrawable(emptyIconRes));
                    emptyIconView.setVisibility(View.VISIBLE);
                } else {
                    emptyIconView.setVisibility(View.GONE);
                }
            }
            // The sub text and link start hidden on every call and are shown only for non-empty
            // strings.
            emptySubTextView.setVisibility(GONE);
            emptyLinkView.setVisibility(GONE);
            if (emptySubTextView != null && emptySubText != null && !TextUtils.isEmpty(emptySubText)) {
                emptySubTextView.setVisibility(VISIBLE);
                emptySubTextView.setText(emptySubText);
            }
            if (emptyLinkView != null && emptyLinkText != null && !TextUtils.isEmpty(emptyLinkText)) {
                emptyLinkView.setVisibility(View.VISIBLE);
                emptyLinkView.setText(emptyLinkText);
            }
            // Button text and border are reset on every call; visibility follows
            // emptyButtonVisible.
            if (emptyActionButton != null) {
                emptyActionButton.setText(emptyButtonText);
                emptyActionButton.setBorder(0, R.color.a3b);
                if (emptyButtonVisible) {
                    emptyActionButton.setVisibility(View.VISIBLE);
                } else {
                    emptyActionButton.setVisibility(View.GONE);
                }
            }

            emptyView.setVisibility(VISIBLE);
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // Runs on every non-empty result, so with checkEmpty set each data change reports the
            // error state as cleared.
            if (errorViewCallback != null) {
                errorViewCallback.onErrorStateChanged(false);
            }
        }
        // When the list is locked to the end and its last item is visible, scroll to that item so
        // it stays in view after the change.
        if (layoutManager != null && lockInLast && getLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
        }
    }

    public boolean isEmptyViewShowing() {
        return emptyLayout != null && emptyLayout.getVisibility() == VISIBLE;
    }

    public void showEmptyData() {
        setEmptyData(true);
    }

    /**
     * Also used by setAdapter to pass the stored flag to a newly attached QDRecyclerViewAdapter.
     */
    public void setLoadMoreComplete(boolean isComplete) {
        loadMoreComplete = isComplete;
        if (adapter != null) {
            adapter.setLoadMoreComplete(isComplete);
        }
    }

    /**
     * Hides the list under the loading overlay.
     */
    public void showLoading() {
        showLoadingLayout(true);
    }

    /**
     * Inflates the loading overlay if needed, gives it the top padding and centers the animation
     * view horizontally.
     */
    public void setLoadingLayoutPadding(int paddingTop) {
        ensureLoadingView();
        if (loadingLayout != null && loadingAnimationView != null) {
            loadingLayout.setPadding(0, paddingTop, 0, 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingAnimationView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Always hides the error overlay and shows the list. True also hides the empty overlay and
     * starts the header animation. False hides the loading overlay, stops its animation and
     * finishes the header, leaving the empty overlay as it was.
     */
    public void setRefreshing(boolean refreshing) {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (refreshing) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
        getChildView().setVisibility(VISIBLE);
        this.refreshing = refreshing;
        if (!refreshing) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (loadingAnimationView != null) {
                loadingAnimationView.stopAnimation();
            }
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        } else {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.autoRefresh();
            }
        }
    }

    public void setHeaderBackground(Drawable backgroundDrawable) {
        if (refreshHeader != null) {
            refreshHeader.setBackgroudDrawable(backgroundDrawable);
        }
    }

    public FrameLayout getFrameLayout() {
        return contentFrame;
    }

    public void setEnableHeaderTranslationContent(boolean enabled) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableHeaderTranslationContent(enabled);
        }
    }

    /**
     * Only the SmartRefreshLayout's header changes; refreshHeader still points at the
     * QDRefreshHeader, so setRefreshStyle and setHeaderBackground keep targeting it.
     */
    public void setSmartRefreshHeader(RefreshHeader header) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setRefreshHeader(header);
        }
    }

    /**
     * Applied to the existing header, since that header was created during construction with the
     * field's earlier value.
     */
    public void setRefreshStyle(@RefreshStyle int refreshStyle) {
        this.refreshStyle = refreshStyle;
        if (refreshHeader != null) {
            refreshHeader.setRefreshStyle(this.refreshStyle);
        }
    }

    public void setRefreshEnable(boolean enable) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(enable);
        }
    }

    /**
     * Returns the local flag set by setRefreshing, not the SmartRefreshLayout state that
     * isRefreshing reads.
     */
    public boolean getIsLoading() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once vertical movement from the down point exceeds 10 pixels, the parent is told not to
        // intercept, so the drag stays with this layout. For example, a down at 200 and a move to
        // 212 give 12 > 10. Up and cancel release the parent again. The superclass still decides
        // interception in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs((ev.getY() - touchDownY)) > 10) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return super.onInterceptTouchEvent(ev);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Like setDivider(int), this removes the tracked decoration before adding the new one.
     */
    public void setDivider(RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null) {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration = null;
            }
            itemDecoration = decoration;
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * Called from dispatchTouchEvent on each ACTION_DOWN, before the event reaches the children.
     */
    public interface TouchListener {
        void onTouchDown();
    }

    /**
     * onEmptyViewClick is called from the empty overlay's button and onLinkClick from its link
     * text.
     */
    public interface EmptyViewCallback {
        void onEmptyViewClick();

        void onLinkClick();
    }

    /**
     * onErrorStateChanged(true) starts each error call, and false comes whenever setEmptyData
     * finds data. onErrorWithData is called when an error arrives while the list has content and
     * keepOldData is false.
     */
    public interface ErrorDataViewCallback {
        void onErrorStateChanged(boolean isShownError);

        void onErrorWithData(String errorMsg);
    }

    /**
     * Called once per load-more round, from the scroll listener, when the last item is visible.
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }

    /**
     * Receives every scroll event from the recycler before the load-more check runs.
     */
    public interface OnQDScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Source-retained marker used on setRefreshStyle's parameter; it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshStyle {
    }
}
