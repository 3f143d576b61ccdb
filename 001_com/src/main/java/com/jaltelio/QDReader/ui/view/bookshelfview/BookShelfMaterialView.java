/*
 * Hosts the bookshelf inside a pull-to-refresh layout: the header is a loading view and the child
 * is a lazily inflated container that holds a card view and the shelf RecyclerView. When daily
 * reading is turned on in config, construction and some card callbacks fetch daily reading data
 * through DailyReadingManager. Its success and error callbacks end in refreshAdapterData, which
 * updates the adapter's daily recommend entry and then rebinds a visible header holder. The
 * loading view reports refresh start and end back here; those calls lock and unlock container
 * scrolling and show or refresh the card. containerLayout and cardView stay null until
 * getChildView runs, so the public methods check them first.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.component.ui.materialrefreshlayout.QDOverScrollRefreshLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.DailyReadingManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager;
import com.jaltelio.QDReader.repository.entity.DailyReadingItem;
import com.jaltelio.QDReader.ui.adapter.BookShelfGridAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfGridRecommendViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfListHeaderViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookShelfMaterialView extends QDOverScrollRefreshLayout
        implements BookShelfLoadingBaseView.CompleteListener,
        BookShelfCardView.RefreshListener {
    /**
     * Pull-to-refresh header. The type is picked once from the daily reading config, and this view
     * is registered as its completion callback.
     */
    private BookShelfLoadingBaseView loadingView2;
    /**
     * Set only in getChildView, together with cardView and recyclerView, so it stays null before
     * the layout asks for its child.
     */
    private BookShelfContainerLayout containerLayout;
    private BookShelfCardView cardView;
    /**
     * Receives the card's time-visibility changes after this view has resized the card.
     */
    private TimeVisibleListener timeVisibleListener;

    public BookShelfMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9775);
        initViews();
        AppMethodBeat.o(9775);
    }

    public BookShelfMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9771);
        initViews();
        AppMethodBeat.o(9771);
    }

    /**
     * Called by both constructors. The header height is 70dp with daily reading and 104dp without;
     * the wave height is set only in the daily reading case.
     */
    private void initViews() {
        AppMethodBeat.i(9830);
        if (QDAppConfigHelper.isDailyReadingEnabled()) {
            loadingView2 = new BookShelfLoadingNewView(getContext());
        } else {
            loadingView2 = new BookShelfLoadingBaseView(getContext());
        }
        loadingView2.setCompleteCallBack(this);

        setIsOverLay(false);
        setRefreshHeaderView(loadingView2);
        if (QDAppConfigHelper.isDailyReadingEnabled()) {
            setHeaderHeight(DensityUtil.dpToPx(70.0F));
            setWaveHeight(DensityUtil.dpToPx(70.0F));
        } else {
            setHeaderHeight(DensityUtil.dpToPx(104.0F));
        }
        setOnClickListener(null);
        setEmptyInfo(getContext().getString(R.string.vr), R.drawable.aol, false);

        // Starts the first daily reading fetch. It returns at once when daily reading is off;
        // otherwise isEndRefreshing is false, so it always issues a request.
        refreshDailyData(false, false, true);
        AppMethodBeat.o(9830);
    }

    /**
     * 刷新recyclerView中的数据
     */
    private void refreshAdapterData(boolean isSuccess) {
        // The adapter is either list or grid, so at most one of the two instanceof branches
        // applies. The isSuccess flag is passed on to the posted rebind.
        AppMethodBeat.i(9974);
        QDRecyclerViewAdapter adapter = getAdapter();
        if (adapter instanceof BookShelfListAdapter) {
            ((BookShelfListAdapter) adapter).refreshIfDailyRecommend();
        }
        if (adapter instanceof BookShelfGridAdapter) {
            ((BookShelfGridAdapter) adapter).ensureDailyRecommend();
        }
        // Posted so the header rebind runs on a later pass of the UI thread's message queue, not
        // inside the adapter update call.
        post(() -> updateHeaderViewHolders(isSuccess));
        AppMethodBeat.o(9974);
    }

    /**
     * 更新第一个位置的书架头部ViewHolder
     */
    private void updateHeaderViewHolders(boolean isSuccess) {
        AppMethodBeat.i(10017);
        // getChildAt(0) is the first attached child, not adapter position 0, so a header holder is
        // rebound only while it is on screen. After the shelf scrolls past the header, nothing is
        // rebound here.
        View view = recyclerView.getChildAt(0);
        if (view != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder != null && viewHolder instanceof BookShelfListHeaderViewHolder) {
                ((BookShelfListHeaderViewHolder) viewHolder).bindView();
            }

            if (viewHolder != null && viewHolder instanceof BookShelfGridRecommendViewHolder) {
                ((BookShelfGridRecommendViewHolder) viewHolder).bindView();
            }
        }
        AppMethodBeat.o(10017);
    }

    /**
     * 更新card view状态
     */
    private void updateCardViewVisibility(boolean isSuccess) {
        AppMethodBeat.i(9910);
        // In teenager mode the card is left untouched.
        if (containerLayout.isTeenagerMode()) {
            // Early returns call AppMethodBeat.o with the same id as the matching i, so trace
            // entry and exit stay paired.
            AppMethodBeat.o(9910);
            return;
        }
        if (cardView != null) {
            // A hidden card animates in only after a successful refresh. An already visible card
            // is refreshed whenever the loading view is ready to refresh, whatever isSuccess is.
            if (cardView.getVisibility() != VISIBLE && isSuccess) {
                cardView.showWithAnimation();
            } else if (cardView.getVisibility() == VISIBLE && loadingView2.isReadyToRefresh()) {
                cardView.refreshState(true, true);
            }
        }
        AppMethodBeat.o(9910);
    }

    @Override
    public void refreshDailyData(boolean isEndRefreshing,
                                 boolean isFreshReload,
                                 boolean isReloadData) {
        AppMethodBeat.i(9952);
        if (!QDAppConfigHelper.isDailyReadingEnabled()) {
            AppMethodBeat.o(9952);
            return;
        }
        // isNotFirst is true while DailyReadingManager has not loaded data yet.
        boolean isNotFirst = !DailyReadingManager.isDailyReadingLoaded();
        // With isEndRefreshing set, the cached data is used only if it is already loaded or no
        // reload was asked for. Example: (true, false, true) before the first load takes the
        // request branch instead.
        if (isEndRefreshing && (!isNotFirst || !isReloadData)) {
            refreshAdapterData(false);
        } else {
            // The third argument is true before the first load or on a fresh reload.
            // reloadCardData passes (false, true, true), so it always sends it as true.
            DailyReadingManager.getInstance().requestDailyReading(getContext(), true,
                    isNotFirst || isFreshReload,
                    new DailyReadingManager.DailyReadingListener() {
                        @Override
                        public void onSuccess(ArrayList<DailyReadingItem> list) {
                            AppMethodBeat.i(9734);
                            // If the manager still reports nothing loaded after success, its daily
                            // reading state is reset and marked as single-item. Otherwise a list
                            // of two or more items marks multiple items.
                            if (!DailyReadingManager.isDailyReadingLoaded()) {
                                DailyReadingManager.getInstance().setHasMultipleItems(false);
                                DailyReadingManager.resetDailyReading();
                            } else if (list.size() > 1) {
                                DailyReadingManager.getInstance().setHasMultipleItems(true);
                            } else {
                                DailyReadingManager.getInstance().setHasMultipleItems(false);
                            }
                            refreshAdapterData(true);
                            AppMethodBeat.o(9734);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            AppMethodBeat.i(9739);
                            refreshAdapterData(true);
                            AppMethodBeat.o(9739);
                        }

                        @Override
                        public void onStart() {
                            AppMethodBeat.i(9751);
                            // With a network, the stored setting is written as "0" and the fetch
                            // is re-entered with all flags false, which takes the request branch
                            // again. Without a network, the adapter refreshes from the existing
                            // data.
                            if (NetworkUtils2.isNetworkAvailable() ||
                                    NetworkUtils2.isNetworkConnected()) {
                                QDConfig.getInstance().SetSetting("SettingLastDailyReadingRequestTime", "0");
                                refreshDailyData(false, false, false);
                            } else {
                                refreshAdapterData(true);
                            }
                            AppMethodBeat.o(9751);
                        }
                    });
        }
        AppMethodBeat.o(9952);
    }

    @Override
    public void onRefreshStart() {
        AppMethodBeat.i(9879);
        if (containerLayout != null) {
            containerLayout.setScrollEnable(false);
        }
        AppMethodBeat.o(9879);
    }

    @Override
    public void onRefreshEnd(boolean isSuccess) {
        AppMethodBeat.i(9892);
        // Scrolling is restored after a refresh only outside teenager mode.
        if (containerLayout != null && !containerLayout.isTeenagerMode()) {
            containerLayout.setScrollEnable(true);
        }
        updateCardViewVisibility(isSuccess);
        AppMethodBeat.o(9892);
    }

    public void resetCardView() {
        AppMethodBeat.i(10001);
        if (cardView != null) {
            cardView.reset();
        }
        AppMethodBeat.o(10001);
    }

    /**
     * 此处进行card view更新
     */
    public void updateCardView(boolean isSuccess) {
        AppMethodBeat.i(9927);
        if (cardView != null) {
            // The first argument is always true here; only the success flag varies.
            cardView.refreshState(true, isSuccess);
        }
        AppMethodBeat.o(9927);
    }

    public BookShelfCardView getCardView() {
        return cardView;
    }

    @Override
    protected View getChildView() {
        AppMethodBeat.i(9856);
        // Inflated once. Later calls return the same container, so the setup below runs a single
        // time.
        if (containerLayout == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with a null root. The card's params are read below and cast to
            // LinearLayout.LayoutParams, so its parent in this layout must be a LinearLayout.
            containerLayout = (BookShelfContainerLayout) inflater.inflate(R.layout.view_recycler_and_coordinator, null);
            cardView = containerLayout.findViewById(R.id.headerView);
            cardView.setOnRefreshDailyData(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            if (QDAppConfigHelper.isDailyReadingEnabled()) {
                // The card is 78dp with daily reading and 104dp without. onTimeVisible later
                // switches it between the same two heights.
                layoutParams.height = DensityUtil.dpToPx(78.0F);
            } else {
                layoutParams.height = DensityUtil.dpToPx(104.0F);
            }
            recyclerView = containerLayout.findViewById(R.id.recyclerView);
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setHasFixedSize(true);
            // recyclerView, layoutManager and rowCount are inherited fields. rowCount sets how
            // many items share a row.
            layoutManager = new SpeedLayoutManager(getContext(), rowCount);
            // Auto-measure is off, and onMeasure below calls the layout manager's onMeasure
            // directly.
            layoutManager.setAutoMeasureEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
        }
        AppMethodBeat.o(9856);
        return containerLayout;
    }

    public BookShelfContainerLayout getContainerLayout() {
        return containerLayout;
    }

    public QDRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void resetContainer() {
        AppMethodBeat.i(9792);
        if (containerLayout != null) {
            containerLayout.onReset();
        }
        AppMethodBeat.o(9792);
    }

    public void hideCard() {
        AppMethodBeat.i(9993);
        if (cardView != null) {
            cardView.hide();
        }
        AppMethodBeat.o(9993);
    }

    public void showCard() {
        AppMethodBeat.i(9839);
        if (cardView != null) {
            // The visibility is set only when it changes, but the card data is refreshed on every
            // call.
            if (cardView.getVisibility() != VISIBLE) {
                cardView.setVisibility(VISIBLE);
            }
            cardView.refreshAll();
        }
        AppMethodBeat.o(9839);
    }

    /**
     * In the new shelf style the new-user free reading shows as the countdown of the card's
     * check-in view, not as a button in the top view; this restarts it with the current free
     * window once the fragment knows the free-reading state.
     */
    public void showFreeReadingBtn() {
        if (cardView != null) {
            cardView.resumeReadingTime();
        }
    }

    public void reloadCardData() {
        AppMethodBeat.i(9917);
        if (cardView != null) {
            cardView.refreshRecommend();
        }
        // A fresh reload forces the daily reading request even when data is already loaded.
        refreshDailyData(false, true, true);
        AppMethodBeat.o(9917);
    }

    /**
     * 滚动ContainerLayout到指定位置
     */
    public void scrollContainerTo(int position) {
        AppMethodBeat.i(9874);
        // Negative positions such as -1 are ignored.
        if (containerLayout != null && position > -1) {
            containerLayout.scrollRecyclerToPosition(position);
        }
        AppMethodBeat.o(9874);
    }

    @Override
    protected boolean isPullEnabled() {
        AppMethodBeat.i(9865);
        // Pulling is blocked only when the card exists, is GONE and the loading view is
        // refreshing; every other case allows it.
        boolean enabled = cardView == null || cardView.getVisibility() != GONE ||
                !loadingView2.isRefreshing();
        AppMethodBeat.o(9865);
        return enabled;
    }

    @Override
    public boolean canChildScrollUp() {
        AppMethodBeat.i(9786);
        if (containerLayout == null) {
            AppMethodBeat.o(9786);
            return false;
        }
        // A direction of -1 asks whether the container can still scroll toward its top. While it
        // can, the pull header does not take the gesture; a missing container reports false, so
        // pulling is allowed.
        boolean canScrollVertically = containerLayout.canScrollVertically(-1);
        AppMethodBeat.o(9786);
        return canScrollVertically;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(9803);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The RecyclerView is looked up by id on each measure. Its layout manager gets the same
        // measure specs with null recycler and state.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.getLayoutManager().onMeasure(null, null, widthMeasureSpec, heightMeasureSpec);
        }
        AppMethodBeat.o(9803);
    }

    @Override
    public void onTimeVisible(boolean isVisible) {
        AppMethodBeat.i(9962);
        if (cardView == null && !QDAppConfigHelper.isDailyReadingEnabled()) {
            AppMethodBeat.o(9962);
            return;
        }
        // With daily reading on, a visible time row gives a 104dp card and a hidden one gives
        // 78dp. requestLayout applies the new height before the listener is told.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        if (isVisible) {
            layoutParams.height = DensityUtil.dpToPx(104.0F);
        } else {
            layoutParams.height = DensityUtil.dpToPx(78.0F);
        }
        cardView.requestLayout();
        if (timeVisibleListener != null) {
            timeVisibleListener.onTimeVisible(isVisible);
        }
        AppMethodBeat.o(9962);
    }

    @Override
    public void setEmptyData(boolean emptyData) {
        AppMethodBeat.i(9845);
        // The empty-view background color is set after the parent's handling on each call,
        // whatever the flag is.
        super.setEmptyData(emptyData);
        setEmptyViewBackgroundColor(R.color.a3b);
        AppMethodBeat.o(9845);
    }

    public void onRelease() {

    }

    /**
     * Forwards the listener to the loading header, which exists from construction on.
     */
    public void setIPullListener(BookShelfLoadingBaseView.PullListener pullListener) {
        AppMethodBeat.i(9984);
        if (loadingView2 != null) {
            loadingView2.setIPullListener(pullListener);
        }
        AppMethodBeat.o(9984);
    }

    public void setITimeVisibleListener(TimeVisibleListener l) {
        timeVisibleListener = l;
    }

    /**
     * Implemented by callers that need to react when the card's time row shows or hides, after the
     * card has been resized.
     */
    public interface TimeVisibleListener {
        void onTimeVisible(boolean isVisible);
    }
}
