/*
 * Shows the book store feed in a pull-to-refresh list, with a presenter created in onCreate doing
 * the loading and calling back into this fragment. fetchData picks the path: a full reload resets
 * paging and scroll tracking and calls getBookStoreMerge, whose result onBookStoreSuccess uses to
 * replace the shared item list, while a load-more asks for the next page of 20, which
 * onLoadMoreSuccess appends. Vertical scroll is summed across onScrolled calls and compared
 * against three screen heights to post tab icon events on the bus. The fragment is registered on
 * the bus in onCreate and unregistered in onDestroy, where the presenter and adapter are also
 * detached.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.CommonUtils;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.event.BookStoreTabIconEvent;
import com.jaltelio.QDReader.repository.entity.BookStoreDynamicItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.QDBookStoreAdapter;
import com.jaltelio.QDReader.ui.contract.IBookStoreContract;
import com.jaltelio.QDReader.ui.contract.BookStorePresenter2;
import com.jaltelio.QDReader.ui.modules.bookstore.BookStoreBaseFragment;
import com.jaltelio.QDReader.ui.presenter.BookStorePresenter;
import com.jaltelio.QDReader.ui.widget.Animator.SlideInOutLeftAnimator;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class QDBookStorePagerFragment extends BookStoreBaseFragment implements IBookStoreContract.View, Handler.Callback, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    private QDSuperRefreshLayout recyclerView;
    private QDBookStoreAdapter adapter;
    private ArrayList<BookStoreDynamicItem> dynamicItems = new ArrayList();
    /**
     * Vertical scroll in pixels summed since the last full reload, with upward scrolls subtracting
     * because dy is negative.
     */
    private int totalDy = 0;
    private int pdid = 0;
    /**
     * Number of the last page loaded: set to 1 by a full reload and raised by each non-null
     * load-more result.
     */
    private int pageIndex;
    private BookStorePresenter2 presenter;

    /**
     * Forwards the items the scroll listener reports to the host activity under the key TAG plus
     * "_Recommend". Does nothing once the fragment has no activity.
     */
    private void configRecommendColumn(ArrayList data) {
        BaseActivity basicActivity = activity;
        if (basicActivity != null) {
            basicActivity.configColumnData(TAG + "_Recommend", data);
        }
    }

    public void setPresenter(BookStorePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public void onSuccess(ArrayList<BookStoreDynamicItem> items, String json, int csType, int categoryType) {

    }

    @Override
    public void onError(String message, boolean isFiltered) {
        if (isFiltered) {
            showToast(message);
        }
        // Runs whether or not a toast was shown, so a pull-to-refresh spinner never stays on after
        // a failure.
        recyclerView.setRefreshing(false);
        recyclerView.showErrorWithGravity(message, Gravity.CENTER);
    }

    /**
     * 滚动到一定程度才显示顶部图标
     */
    private void checkTabIcon() {
        // For example, with a 2000 px screen the limit is 6000, so totalDy of 6500 posts (1, 1)
        // and 5999 posts (1, 0). One of the two events is posted on every scroll callback.
        int config = ScreenUtil.getScreenHeight() * 3;
        if (totalDy >= config) {
            BookStoreTabIconEvent event = new BookStoreTabIconEvent(1, 1);
            BusHolder.getBus().post(event);
        } else if (totalDy < config) {
            BookStoreTabIconEvent event = new BookStoreTabIconEvent(1, 0);
            BusHolder.getBus().post(event);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_store;
    }

    @Override
    public void onViewInject(View fragmentView) {
        recyclerView = fragmentView.findViewById(R.id.recyclerView);
        recyclerView.setRefreshStyle(1);
        // Only LinearLayout parameters get the 48 dp plus status bar offset; other parent layouts
        // keep their own margin.
        if (recyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).topMargin = CommonUtils.dpToPxInt(48) + StatusBarUtil.getStatusBarHeight(activity);
        }

        recyclerView.setEmptyIconAndText(activity.getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        recyclerView.setIsEmpty(false);

        adapter = new QDBookStoreAdapter(activity, TAG);
        recyclerView.setAdapter(adapter);
        SlideInOutLeftAnimator animator = new SlideInOutLeftAnimator(recyclerView.getQDRecycleView());
        animator.setRemoveDuration(500);
        animator.setAddDuration(500);
        recyclerView.getQDRecycleView().setItemAnimator(animator);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With this preference set, scrolling neither adds to totalDy nor posts tab icon
                // events.
                if (PreferenceUtils.getBoolean(activity, "NEW_USE_SCROLL_TOP")) {
                    return;
                }
                totalDy += dy;
                checkTabIcon();
            }
        });
        recyclerView.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener(list -> configRecommendColumn(list)));

        recyclerView.showLoading();
        // Reset so the tab icon check counts from the top of the freshly loaded feed.
        totalDy = 0;
        fetchData(false, true, false);
    }

    @Override
    public void fetchData(boolean isRunningInBackground, boolean isShowLoading, boolean isShowFullLoading) {
        if (presenter != null) {
            if (isRunningInBackground && recyclerView != null) {
                // Background fetches first bring the list back to the top.
                recyclerView.scrollLayoutToPosition(0);
            }
            if (isShowLoading) {
                totalDy = 0;
                pageIndex = 1;
                if (recyclerView != null) {
                    // Clears the load-more-complete flag so paging can resume after a full reload.
                    recyclerView.setLoadMoreComplete(false);
                }
                presenter.getBookStoreMerge(getSiteId(), isShowFullLoading);
            } else {
                presenter.getRecommendListPage(getSiteId(), pageIndex + 1, 20);
            }
        }
    }

    @Override
    public void loadMore() {
        fetchData(false, false, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onLoadMoreSuccess(ArrayList<BookStoreDynamicItem> items) {
        try {
            // A null result leaves pageIndex unchanged, so the same page is asked for again on the
            // next load-more.
            if (items != null) {
                pageIndex++;
                if (items.size() > 0) {
                    dynamicItems.addAll(items);
                    adapter.notifyDataSetChanged();
                }
                // Passes true when the page came back empty, which ends paging until the next full
                // reload.
                recyclerView.setLoadMoreComplete(ValueUtil.isZero(items.size()));
            }
        } catch (Exception e) {
            // Failures while appending are reported to Bugly and printed, not thrown to the
            // caller.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBookStoreSuccess(ArrayList<BookStoreDynamicItem> items, int pageIndex) {
        recyclerView.setRefreshing(false);
        // A null result keeps the items already shown; an empty list clears them and switches the
        // list to its empty state.
        if (items != null) {
            dynamicItems.clear();
            dynamicItems.addAll(items);
            adapter.setData(dynamicItems, getSiteId(), getSiteId());
            if (dynamicItems.size() <= 0) {
                recyclerView.setIsEmpty(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does a full reload with the full loading flag set, unlike the first load
        // in onViewInject.
        fetchData(false, true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusHolder.getBus().register(this);
        // Replaces any presenter given earlier through setPresenter.
        presenter = new BookStorePresenter(activity, this);
        pdid = getSiteId();
    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching the fragment while
        // it is torn down.
        BusHolder.getBus().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        if (adapter != null) {
            adapter.detachView();
        }
        super.onDestroy();
    }
}
