/*
 * Wraps a QDRecyclerView in a FrameLayout and adds pull-to-refresh, load-more at the end of the
 * list, and loading, empty and error views that are inflated on first use, all on top of
 * MaterialRefreshLayout. The constructor creates the recycler view, its container and three
 * ViewStubs, and it routes the base layout's refresh callback to a
 * SwipeRefreshLayout.OnRefreshListener. setAdapter registers a data observer that re-checks the
 * empty view when data changes, and one shared scroll listener forwards scroll events and calls
 * LoadMoreListener once the last item is visible. The flags loading, loadingMore, loadMoreEnabled
 * and loadMoreComplete gate load-more and are copied into the QDRecyclerViewAdapter, while
 * setRefreshing, showLoading, showError and setEmptyData decide which child view is visible.
 */
package com.dev.component.ui.materialrefreshlayout;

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

import app.resources.ColorResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.ViewIds;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewItemDivider;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager;

public class QDOverScrollRefreshLayout extends MaterialRefreshLayout {
    /**
     * Gets only onPullingEnd from the base layout's callback; the refresh itself goes to
     * refreshListener.
     */
    protected  MaterialRefreshListener selfRefreshListener;

    /**
     * When false, the scroll listener skips the whole load-more check.
     */
    protected boolean loadMoreEnabled;
    /**
     * While true, reaching the end still marks the adapter as loading more but never calls
     * loadMore again.
     */
    protected boolean loadMoreComplete;
    /**
     * Set to true just before loadMore is called and cleared only by setLoadMoring(false), which
     * the adapter observer's onChanged calls; it keeps loadMore from firing on every scroll event
     * while a page is loading.
     */
    protected boolean loadingMore;

    /**
     * Single child of this layout; the recycler view is added first and the stubs later, so the
     * loading, empty and error views are drawn above the list.
     */
    protected FrameLayout contentContainer;

    protected RecyclerView.ItemDecoration divider;

    protected RecyclerView.OnScrollListener scrollListener;
    protected QDRecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    LoadMoreListener loadMoreListener;
    DispatchTouchListener dispatchTouchListener;

    protected QDRecyclerViewAdapter adapter;
    /**
     * Records which adapter holds dataObserver, so the next setAdapter call can unregister from
     * it.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    private RecyclerView.AdapterDataObserver dataObserver;

    QDScrollListener qdScrollListener;
    /**
     * Y of the last ACTION_DOWN, used by onInterceptTouchEvent to measure vertical movement.
     */
    protected float touchDownY;
    protected ErrorDataViewCallBack errorDataViewCallBack;
    protected EmptyViewCallBack emptyViewCallBack;
    protected LinearLayout errorLayout;
    protected TextView errorText;
    protected QDUITagView errorButton;

    protected View emptyView;
    protected TextView emptyIconText;
    protected ImageView emptyIconImage;
    protected TextView emptySubText;
    protected TextView emptyLinkText;
    protected QDUIButton emptyButton;


    /**
     * 加载更多的监听
     */
public interface  LoadMoreListener{
    void loadMore();
}


    public interface EmptyViewCallBack {
        //点击空页面按钮的部分
        void onEmptyViewClick();

        //点击中间的超链接部位的部分
        void onLinkClick();
    }


    /**
     * 触摸接口
     */
    public interface DispatchTouchListener{
        void onTouchDown();
    }


    public QDOverScrollRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    /**
     * The superclass constructor runs first, then the field initializers and the instance
     * initializer block, and only then initViews, so the empty and error defaults are set before
     * any view is built.
     */
    public QDOverScrollRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        initViews();
    }



    public void setDispatchTouchListener(DispatchTouchListener listener) {
        this.dispatchTouchListener = listener;
    }

    public interface ErrorDataViewCallBack {
        //当错误页面状态改变的时候回调
        void onStateChanged(boolean isEmpty);

        //列表已有内容、不显示错误页面时回调出错的原因
        void onErrorShown(String message);
    }

    public interface QDScrollListener {
        void onScrollStateChanged(final RecyclerView recyclerView, final int scrollState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }


    /**
     * Returns the recycler view, creating it on the first call through getChildView.
     */
    protected View getScrollView() {
        return getChildView();
    }

    /**
     * On API 14 and above, ViewCompat.canScrollVertically with -1 asks whether the content can
     * move further toward its top; the older branch checks each kind of view by hand.
     */
    @Override
    public boolean canChildScrollUp() {
        //判断内容是否还能向上滚动
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (getScrollView() instanceof AbsListView) {
                AbsListView absListView = (AbsListView) getScrollView();
                // For a list, it can scroll up if the first visible row is past position 0, or if
                // row 0 sits above the top padding; for example, first position 0, child top -5
                // and padding 0 give true.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else if (getScrollView() instanceof RecyclerView) {
                // Uses isAtTop as the answer for a RecyclerView on these old API levels.
                return isAtTop();
            } else {
                return getScrollView().getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(getScrollView(), -1);
        }
    }


    /**
     * The callback is optional, but the click is passed to AppClickTracker in every case.
     */
    private void onEmptyButtonClick(View view) {
        if (emptyViewCallBack != null)
            emptyViewCallBack.onEmptyViewClick();

        AppClickTracker.trackView(view);
    }

    /**
     * Same pattern as onEmptyButtonClick, for the link text under the empty message.
     */
    private void onLinkClick2(View view) {
        if (emptyViewCallBack != null)
            emptyViewCallBack.onLinkClick();

        AppClickTracker.trackView(view);
    }

    /**
     * The stubs are only created here and get no parent yet; each is added to contentContainer
     * right before its first inflate, because ViewStub.inflate needs a parent view.
     */
    private void initViews() {
        emptyPaddingTop = 0;
        contentContainer = new FrameLayout(getContext());
        // getChildView builds the recycler view and its SpeedLayoutManager here, so recyclerView
        // and layoutManager are non-null from now on.
        childView = getChildView();
        contentContainer.addView(childView);
        this.addView(contentContainer);


        errorViewStub = new ViewStub(getContext());
        errorViewStub.setLayoutResource(LayoutRes2.qd_loading_view_error);
        emptyViewStub = new ViewStub(getContext());
        emptyViewStub.setLayoutResource(LayoutRes2.qd_empty_content_text_icon);
        loadingViewStub = new ViewStub(getContext());
        loadingViewStub.setLayoutResource(LayoutRes2.view_recyclerview_loading);


        setIsOverLay(true);
        setWaveShow(false);
        setProgressColors(new int[]{getContext().getResources().getColor(ColorResources.primary_red_500)});
        // A pull-to-refresh calls the external refresh listener, and recyclerView.resetReachedTop
        // runs only when such a listener is set.
        setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                    if (recyclerView != null) {
                        recyclerView.resetReachedTop();
                    }
                }
            }

            @Override
            public void onPullingEnd() {
                if (selfRefreshListener !=null)
                    selfRefreshListener.onPullingEnd();

            }
        });
    }


    /**
     * Notifies footer index 0 of the QDRecyclerViewAdapter; an IndexOutOfBoundsException from that
     * call is logged instead of thrown.
     */
    private void notifyFooterChanged() {
        try {
            adapter.notifyFooterItemChanged(0);
        } catch (IndexOutOfBoundsException e) {
            ComponentLog.errorWithThrowable("Exception", e.getMessage(), null);
        }
    }



    /**
     * When true, setEmptyData scrolls back to the last item after a data change if that item was
     * visible; the value is also pushed into the recycler view.
     */
    protected  boolean lockInLast = false;
    /**
     * Span count for the SpeedLayoutManager; getChildView reads it when the recycler view is
     * created during construction, so later changes need setRowCount to take effect.
     */
    protected  int rowCount = 1;


    public void setLockInLast(boolean lockInLast) {
        this.lockInLast = lockInLast;

        if (recyclerView != null) {
            recyclerView.setLockInLast(lockInLast);
        }
    }


    /**
     * On ACTION_DOWN the touch listener is told before the event is dispatched; any exception
     * thrown during dispatch is logged and the event is reported as not consumed (false).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(ev.getAction() == MotionEvent.ACTION_DOWN && dispatchTouchListener!=null)
            dispatchTouchListener.onTouchDown();
        boolean res = false;
        try{
            res = super.dispatchTouchEvent(ev);
        }catch (Exception e){
            ComponentLog.logException(e);
        }

        return res;
    }

    /**
     * checkEmpty decides whether each adapter data callback runs setEmptyData(true).
     */
    public void setCheckEmpty(boolean checkEmpty) {
        this.checkEmpty = checkEmpty;
    }

    /**
     * Writes the same checkEmpty flag as setCheckEmpty.
     */
    public void setIsEmpty(boolean isEmpty) {
        this.checkEmpty = isEmpty;
    }



    /**
     * The empty view appears only if the attached adapter really has no content; without an
     * adapter it is shown as requested.
     */
    public void showEmptyView() {
        setEmptyData(true);
    }

    /**
     * Retry from the error view: showLoading hides the list behind the loading view first, then
     * the same refresh path as a pull is started.
     */
    private void onErrorButtonClick(View view) {
        showLoading();
        if (refreshListener != null) {
            refreshListener.onRefresh();
            if (recyclerView != null) {
                recyclerView.resetReachedTop();
            }
        }
        AppClickTracker.trackView(view);
    }

    public QDRecyclerViewAdapter getAdapter() {
        return adapter;
    }


    protected  int emptyIconRes = 0;
    protected  String emptyText;
    protected  boolean emptyButtonVisible;
    protected  String emptySubTextValue;
    protected  String emptyLinkString;
    protected  boolean checkEmpty = true;
    protected  int emptyPaddingTop;
    protected  int emptyBackgroundColor;
    protected  int errorPaddingTop;
    protected  String emptyButtonText;

    {
        errorPaddingTop = 0;
        emptyBackgroundColor = ColorResources.background_bw_white;
        emptyPaddingTop = 0;
        this.emptyText = "暂无数据";
        emptyButtonText = "";
        this.emptyButtonVisible = false;
        emptyIconRes=0;
        checkEmpty = true;
        emptySubTextValue="";
        emptyLinkString="";
    }

    /**
     * Only the text, icon and button flag change; sub text, link text and button text keep their
     * earlier values, and all of them are applied the next time setEmptyData shows the empty view.
     */
    public void setEmptyInfo(String emptyText,int emptyIcon,boolean buttonVisible){
        this.emptyIconRes = emptyIcon;
        this.emptyText = emptyText;
        this.emptyButtonVisible = buttonVisible;
    }
    /**
     * A null or empty subText or linkText keeps the matching view hidden when the empty view is
     * shown.
     */
    public void setEmptyInfoWithLinks(String emptyText, int emptyIcon, boolean buttonVisible, String subText,
                                      String linkText,String btText) {

        this.emptyIconRes = emptyIcon;
        this.emptyText = emptyText;

        this.emptyButtonVisible = buttonVisible;
        this.emptyLinkString = linkText;
        this.emptySubTextValue = subText;
        this.emptyButtonText = btText;
    }


    /**
     * Hides the error view and shows the list through setRefreshing(false). When an adapter is
     * attached, the argument is replaced by the adapter's real state: content count for a
     * QDRecyclerViewAdapter, item count otherwise. The empty view shows only if both are true, so
     * setEmptyData(false) always hides it. Example: true with 0 content items shows it; true with
     * 3 items hides it and reports onStateChanged(false).
     */
    public void setEmptyData(boolean emptyCheck) {
        setRefreshing(false);
        boolean isEmpty = emptyCheck;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
                if (recyclerView.getAdapter() instanceof QDRecyclerViewAdapter) {
                    QDRecyclerViewAdapter adapter = (QDRecyclerViewAdapter) recyclerView.getAdapter();
                    isEmpty = adapter != null && adapter.getContentViewCount() == 0;
                } else {
                    isEmpty = recyclerView.getAdapter().getItemCount() == 0;
                }
        }
        if (isEmpty && emptyCheck) {
            if (emptyView == null) {
                // The stub is attached and inflated on the first empty state only; later calls
                // reuse the view references found below.
                addViewToContent(emptyViewStub);
                emptyView = emptyViewStub.inflate();
            LinearLayout emptyLayout = (LinearLayout) emptyView.findViewById(ViewIds.empty_layout);
            emptyIconText = (TextView) emptyView.findViewById(ViewIds.empty_content_icon_text);
            emptyIconImage = (ImageView) emptyView.findViewById(ViewIds.empty_content_icon_icon);
            emptySubText = (TextView) emptyView.findViewById(ViewIds.empty_sub_text);
            emptyLinkText = (TextView) emptyView.findViewById(ViewIds.empty_link);
            emptyButton = (QDUIButton) emptyView.findViewById(ViewIds.empty_content_icon_btn);
            emptyButton.setOnClickListener(v -> onEmptyButtonClick(v));
            emptyLinkText.setOnClickListener(v -> onLinkClick2(v));
        }

            if (emptyIconText != null) {
                emptyIconText.setText(emptyText);
            }
            if (emptyIconImage != null) {
                //设置图标并显示
                setEmptyLayoutPaddingTop(emptyPaddingTop);
                setEmptyViewBackgroundColor(emptyBackgroundColor);
                // An icon resource of 0 means no icon, so the image view is hidden.
                if(emptyIconRes !=0) {
                    emptyIconImage.setImageDrawable(ResourceHub.getDrawableById(emptyIconRes));
                    emptyIconImage.setVisibility(VISIBLE);
                }else
                    emptyIconImage.setVisibility(GONE);

            }


           // Both optional lines are hidden first and shown again only when their strings are
           // non-empty, so clearing a string hides an old line.
           emptySubText.setVisibility(GONE);
            emptyLinkText.setVisibility(GONE);
            if (emptySubText!=null && emptySubTextValue!=null && !TextUtils.isEmpty(emptySubTextValue)) {
                emptySubText.setVisibility(VISIBLE);
                emptySubText.setText(emptySubTextValue);
            }

            if (emptyLinkText!=null && emptyLinkString!=null && !TextUtils.isEmpty(emptyLinkString)) {
                emptyLinkText.setVisibility(VISIBLE);
                emptyLinkText.setText(emptyLinkString);
            }

            if (emptyButton != null) {
                emptyButton.setText(emptyButtonText);
                // The button text is always set, but the button is shown only when
                // emptyButtonVisible is true.
                if (emptyButtonVisible) {
                    emptyButton.setVisibility(VISIBLE);
                } else {
                    emptyButton.setVisibility(GONE);
                }
            }

            emptyView.setVisibility(VISIBLE);
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }

            // Any call that ends without showing the empty view reports a non-empty state.
            if (errorDataViewCallBack != null) {
                errorDataViewCallBack.onStateChanged(false);
            }
        }

        // When lockInLast is set and the last item is visible, the list is scrolled back to that
        // item so it stays pinned after the content change.
        if (layoutManager != null && lockInLast) {
            // With 20 items, a last visible position of 19 matches 20 - 1, so the list is scrolled
            // to position 19.
            if (findLastVisiblePosition() == layoutManager.getItemCount() - 1) {
                layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
            }
        }
    }

    /**
     * Views added here come after the recycler view in the FrameLayout, so they sit on top of it.
     */
    private void addViewToContent(View view) {
        contentContainer.addView(view);
    }


    /**
     * Padding 0 centers the empty content in both directions; any other value keeps it centered
     * horizontally and pushes it down by that padding. Before inflation the value is only stored
     * for setEmptyData.
     */
    public void setEmptyLayoutPaddingTop(int padding) {
        emptyPaddingTop = padding;
        if (emptyView instanceof LinearLayout) {
            if (emptyPaddingTop == 0) {
                ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            } else {
                ((LinearLayout) emptyView).setGravity(Gravity.CENTER_HORIZONTAL);
            }
            emptyView.setPadding(0, emptyPaddingTop, 0, 0);
        }
    }

    /**
     * colorId is a color resource id, not a color value; it is stored so the empty view can use it
     * when it is inflated later.
     */
    public void setEmptyViewBackgroundColor(int colorId) {
        emptyBackgroundColor = colorId;
        if (emptyView != null) {
            emptyView.setBackgroundColor(ContextCompat.getColor(getContext(),emptyBackgroundColor));
        }
    }

    /**
     * The color is not stored, so calling this before the error view exists has no effect.
     */
    public void setErrorViewBackgroundColor(int colorId) {
        if (errorLayout != null) {
            errorLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    public FrameLayout getFrameLayout() {
        return contentContainer;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int findMaxValue(int[] values) {
        int maxValue = Integer.MIN_VALUE;
        for (int value : values) {
            maxValue = Math.max(maxValue, value);
        }
        return maxValue;
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array; a span with no visible item reports
     * RecyclerView.NO_POSITION (-1), so positions {4, 5, -1} give -1.
     */
    private int findMinValue(int[] mInto) {
        int min = Integer.MAX_VALUE;
        int[] array = mInto;
        int length = mInto.length;

        for (int i = 0; i < length; ++i) {
            int value = array[i];
            min = Math.min(min, value);
        }

        return min;
    }

    /**
     * Reads the layout manager from the recycler view rather than the field, and returns 0 when
     * there is none or its type is not handled.
     */
    public int findFirstVisiblePosition() {
        int first = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                first = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(into);
                first = findMinValue(firstPositions);
            }
        }

        return first;
    }

    /**
     * Uses the layoutManager field. For a staggered grid it takes the largest last position across
     * spans, so {17, 19} gives 19; any other manager type counts as showing the last item
     * (itemCount - 1).
     */
    public int findLastVisiblePosition() {
        int position = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            position = findMaxValue(lastPositions);
        } else {
            position = layoutManager.getItemCount() - 1;
        }

        return position;
    }

    /**
     * Passing false clears loadingMore, so the next time the end is reached loadMore can be called
     * again. Passing true only marks the adapter, and the footer notify is posted so it runs after
     * the onScrolled callback that makes this call.
     */
    private void setLoadMoring(boolean loadMoring) {
        if (!loadMoring) {
            loadingMore = false;
        }

        if (adapter != null) {
            adapter.setLoadMoreIng(loadMoring);
            if (loadMoring && recyclerView != null) {
                recyclerView.post(() -> notifyFooterChanged());
            }
        }

    }

    /**
     * Builds the listener only once. It reads qdScrollListener and loadMoreListener when each
     * event arrives, so setting either listener later takes effect without attaching again.
     */
    private void attachScrollListener() {
        if (recyclerView == null) {
            return;
        }
        if (scrollListener != null) {
            return;
        }

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                if (qdScrollListener != null) {
                    qdScrollListener.onScrollStateChanged(recyclerView, scrollState);
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (qdScrollListener != null) {
                    qdScrollListener.onScrolled(recyclerView, dx, dy);
                }

                // Load-more needs a listener, the feature enabled and at least one content item.
                if (loadMoreListener != null && loadMoreEnabled) {
                    RecyclerView.Adapter adapter = QDOverScrollRefreshLayout.this.recyclerView.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    if (adapter instanceof QDRecyclerViewAdapter) {
                        if (((QDRecyclerViewAdapter) adapter).getContentViewCount() < 1) {
                            return;
                        }
                    } else if (adapter.getItemCount() < 1) {
                        return;
                    }

                    try {
                        // Fires when the last visible position is the adapter's last index and no
                        // refresh is running; for example, 30 items with last visible 29. The
                        // footer is marked on every such event, but loadMore is called once until
                        // loadingMore is cleared, and never after loadMoreComplete.
                        if (findLastVisiblePosition() == QDOverScrollRefreshLayout.this.layoutManager.getItemCount() - 1
                                && !QDOverScrollRefreshLayout.this.loading) {
                            setLoadMoring(true);
                            if (!QDOverScrollRefreshLayout.this.loadingMore && !QDOverScrollRefreshLayout.this.loadMoreComplete) {
                                QDOverScrollRefreshLayout.this.loadingMore = true;
                                QDOverScrollRefreshLayout.this.loadMoreListener.loadMore();
                            }
                        }
                    } catch (Exception e) {
                        ComponentLog.logException(e);
                    }
                }
            }
        };
        // setOnScrollListener replaces any listener set through that same method.
        recyclerView.setOnScrollListener(scrollListener);
    }

    public void setErrorDataViewCallBack(ErrorDataViewCallBack errorDataViewCallBack) {
        this.errorDataViewCallBack = errorDataViewCallBack;
    }

    /**
     * Zero is replaced by 100dp, but only when the error view already exists; otherwise the raw
     * value is stored and showError applies the same default.
     */
    public void setErrorLayoutPaddingTop(int padding) {
        errorPaddingTop = padding;
        if (errorLayout != null) {
            if (errorPaddingTop == 0) {
                errorPaddingTop = CommonUtils.dpToPxIntWithContext(getContext(), 100);
                errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            errorLayout.setPadding(0, errorPaddingTop, 0, 0);
        }

    }

    /**
     * Returns an empty string until the error view has been inflated.
     */
    public String getErrorText() {
        return errorLayout != null && errorText != null && errorText.getText() != null ? errorText.getText().toString() : "";
    }

    public boolean isErrorViewShowing() {
        if (errorLayout != null) {
            return errorLayout.getVisibility() == VISIBLE;
        }
        return false;
    }

    protected ViewStub errorViewStub;


    public void setEmptyViewCallBack(EmptyViewCallBack emptyViewCallBack) {
        this.emptyViewCallBack = emptyViewCallBack;
    }

    /**
     * onStateChanged(true) is reported first in every case. If the list already has content and
     * the error is not from load-more, only onErrorShown is called and the list stays visible.
     * Otherwise the error view replaces the list: 5 items with isOnLoadMore true still get the
     * full error view.
     */
    public void showError(String msgText, boolean isOnLoadMore) {
        if (errorDataViewCallBack != null) {
            errorDataViewCallBack.onStateChanged(true);
        }

        setRefreshing(false);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            boolean adapterNotValid = true;
            if (adapter != null) {
                if (adapter instanceof QDRecyclerViewAdapter) {
                    adapterNotValid = ((QDRecyclerViewAdapter) adapter).getContentViewCount() <= 0;
                } else {
                    adapterNotValid = adapter.getItemCount() <= 0;
                }
            }

            if (!adapterNotValid && !isOnLoadMore) {
                if (errorDataViewCallBack != null) {
                    errorDataViewCallBack.onErrorShown(msgText);
                }
                return;
            }
        }

        // Cleared here too because the early return above skips this line.
        loading = false;
        if (errorLayout == null) {
            addViewToContent(errorViewStub);
            // The error view is inflated on first use; a padding of 0 becomes 100dp.
            errorLayout = (LinearLayout) errorViewStub.inflate();
            if (errorPaddingTop == 0) {
                errorPaddingTop = CommonUtils.dpToPxIntWithContext(getContext(), 100);
            }

            errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            errorLayout.setPadding(0, errorPaddingTop, 0, 0);
            errorText = (TextView) errorLayout.findViewById(ViewIds.qd_loading_view_error_text);
            errorButton = (QDUITagView) errorLayout.findViewById(ViewIds.qd_loading_view_error_btn);
            if (errorButton != null) {
                errorButton.setOnClickListener(v -> onErrorButtonClick(v));
            }
        }

        if (errorText != null) {
            errorText.setText(msgText);
        }

        errorLayout.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }

        // The list stays hidden until setRefreshing shows it again, for example after a retry.
        getChildView().setVisibility(GONE);
    }

    /**
     * Also enables load-more and clears the complete flag; both are pushed into the adapter if one
     * is set.
     */
    public void setOnLoadMoreListener(final LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        this.attachScrollListener();
        this.setLoadMoreEnable(true);
        this.setLoadMoreComplete(false);
    }

    /**
     * Same as showError with isOnLoadMore false, so a list that has content only gets the
     * onErrorShown callback.
     */
    public void setLoadingError(final String errorText) {
        showError(errorText, false);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnQDScrollListener(QDScrollListener listener) {
        qdScrollListener = listener;
        attachScrollListener();
    }

    public void setSelftMaterialRefreshListener(MaterialRefreshListener listener){
        this.selfRefreshListener = listener;
    };

    /**
     * The value is mirrored into the current adapter, and setAdapter copies it into any adapter
     * set later.
     */
    public void setLoadMoreComplete(boolean complete) {
        loadMoreComplete = complete;
        if (adapter != null) {
            adapter.setLoadMoreComplete(complete);
        }

    }

    /**
     * Turns the adapter's load-more feature on or off, and gates the scroll listener's load-more
     * check.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;
        if (adapter != null) {
            adapter.openLoadMoreFeature(enable);
        }

    }

    /**
     * The load-more flags are copied into the adapter before it is attached, so its footer matches
     * the current state. Every call moves the observer from the previous adapter to the given one. While
     * checkEmpty is set, each data change re-runs setEmptyData(true).
     */
    public void setAdapter(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (adapter instanceof QDRecyclerViewAdapter) {
            this.adapter = (QDRecyclerViewAdapter) adapter;
            this.adapter.openLoadMoreFeature(loadMoreEnabled);
            this.adapter.setLoadMoreComplete(loadMoreComplete);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }

        // Unregisters from the previous adapter first, so it no longer drives this layout's empty
        // view.
        if (observedAdapter != null && dataObserver != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        if (adapter != null) {
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Only a full onChanged clears the load-more state; the range callbacks below
                    // leave loadingMore as it is.
                    setLoadMoring(false);
                    // A running scroll is stopped before the empty check runs on the new data.
                    if(recyclerView!=null && recyclerView.isScrolling()){
                        recyclerView.stopScroll();
                    }
                    super.onChanged();
                    if (checkEmpty) {
                        setEmptyData(true);
                    }
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    if (checkEmpty) {
                        setEmptyData(true);
                    }

                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    if (checkEmpty) {
                        setEmptyData(true);
                    }

                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    if (checkEmpty) {
                        setEmptyData(true);
                    }

                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    if (checkEmpty) {
                        setEmptyData(true);
                    }

                }
            };
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }

    }

    /**
     * The scroll bar setting goes to the recycler view, which exists from construction on.
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setVerticalScrollBarEnabled(enabled);
        } else {
            super.setVerticalScrollBarEnabled(enabled);
        }

    }

    protected View loadingView;
    protected QDUIBaseLoadingView loadingAnimationView;
    protected ViewStub emptyViewStub;
    protected ViewStub loadingViewStub;
    private View childView;

    public QDRecyclerView getQDRecycleView(){
        return recyclerView;
    }

    /**
     * Creates the recycler view lazily from a layout with no parent and gives it a
     * SpeedLayoutManager with rowCount spans; the first call happens in initViews, and later calls
     * return the same instance.
     */
    protected View getChildView() {
        if (recyclerView == null) {
            recyclerView = (QDRecyclerView) LayoutInflater.from(getContext()).inflate(LayoutRes2.qd_recycler_view_layout,null);
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setHasFixedSize(false);
            // 默认用SpeedLayoutManager
            layoutManager = new SpeedLayoutManager(getContext(), rowCount);
            recyclerView.setLayoutManager(layoutManager);
        }

        return recyclerView;
    }

    /**
     * Returns null when setLayoutManager installed a manager of another type.
     */
    public SpeedLayoutManager getLayoutManager() {
        if (layoutManager instanceof SpeedLayoutManager) {
            return (SpeedLayoutManager) layoutManager;
        }
        return null;
    }

    /**
     * Keeps the field in step with the recycler view, since findLastVisiblePosition, isAtTop and
     * the lockInLast scroll read the field.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Replaces the layout manager so headers and footers span the whole row and every other item
     * takes one span. With rowCount 3, a header fills the row and items sit three to a row.
     */
    public void setRowCount(int count) {
        rowCount = count;
        layoutManager = new SpeedLayoutManager(getContext(), rowCount);
        recyclerView.setLayoutManager(layoutManager);
        if(layoutManager instanceof SpeedLayoutManager) {
            ((SpeedLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter field is read each time a span is looked up, so a later
                    // setAdapter is picked up.
                    if (adapter != null) {
                        if (adapter.isHeader(position) || adapter.isFooter(position)) {
                            return ((SpeedLayoutManager) layoutManager).getSpanCount();
                        }
                    }
                    return 1;
                }
            });
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * 设置分隔线
     */
    public void setDivider(int height) {
        // The previous divider is removed first, so repeated calls do not stack decorations.
        if(recyclerView != null) {
            if (divider != null) {
                recyclerView.removeItemDecoration(divider);
            }
            divider = new QDRecyclerViewItemDivider(height);
            recyclerView.addItemDecoration((QDRecyclerViewItemDivider)divider);
        }

    }

    /**
     * Always hides the error view and shows the list, but hides the empty view only when a refresh
     * starts. The loading flag also blocks load-more while a refresh runs. Stopping hides the
     * loading view, stops its animation and calls finishRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }

        if (refreshing && emptyView != null) {
            emptyView.setVisibility(GONE);
        }

        getChildView().setVisibility(VISIBLE);
        loading = refreshing;
        if (!refreshing) {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }

            if (loadingAnimationView != null) {
                loadingAnimationView.stopAnimation();
            }
            finishRefresh();
        } else {
            startRefresh();
        }

    }

    /**
     * Inflated on first use; the list is hidden until setRefreshing shows it again.
     */
    public void showLoading() {
        if (loadingView == null) {
            addViewToContent(loadingViewStub);
            loadingView = loadingViewStub.inflate();
            loadingAnimationView = (QDUIBaseLoadingView) loadingView.findViewById(ViewIds.loadingAnimationView);
        }

        loadingAnimationView.playAnimationStyle(1);
        loadingView.setVisibility(VISIBLE);
        getChildView().setVisibility(GONE);
    }

    /**
     * Enables or disables this layout itself through setEnabled.
     */
    public void setRefreshEnable(boolean enable){
        super.setEnabled(enable);
    }

    public boolean getIsLoading() {
        return loading;
    }

    /**
     * Returns false only when position 0 is completely visible: its first item for a linear
     * manager, any span for a staggered grid. Every other manager type gives true.
     */
    public boolean isAtTop() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() != 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            for (int i = 0; i < lastVisibleItemPositions.length; i++) {
                if (lastVisibleItemPositions[i] == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    public int getVisibilityOfResetView() {
        // INVISIBLE is returned while the error layout has never been inflated.
        return errorLayout != null ? errorLayout.getVisibility() : INVISIBLE;
    }

    protected  boolean loading = false;

    /**
     * Once the finger has moved more than 10 px vertically, parents are asked not to intercept, so
     * an outer scrolling container cannot take the gesture; up or cancel releases that request.
     * Example: down at y 200 and a move to 212 gives 12, which is above 10.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(ev.getY() - touchDownY) > 10) {
                ViewParent p = getParent();
                if (p != null) {
                    p.requestDisallowInterceptTouchEvent(true);
                    return super.onInterceptTouchEvent(ev);
                }
            }

        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewParent p = getParent();
            if (p != null) {
                p.requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE.
     */
    public boolean isRecyclerIdle() {
        if (recyclerView != null && recyclerView.getScrollState() == 0) {
            return true;
        }

        return false;
    }

    public boolean isRecyclerComputingLayout() {

        if (recyclerView != null && recyclerView.isComputingLayout()) {
            return true;
        }

        return false;
    }
    public void setProgressPosition(float position) {
        float density = getResources().getDisplayMetrics().density;
    }

    /**
     * Removes the previous decoration before adding the new one, so only one divider is installed
     * at a time.
     */
    public void setDivider(RecyclerView.ItemDecoration divider) {
        if (recyclerView != null) {

            if(this.divider != null) {
                recyclerView.removeItemDecoration(this.divider);
                this.divider = null;
            }
            this.divider = divider;
            recyclerView.addItemDecoration(this.divider);
        }
    }
}
