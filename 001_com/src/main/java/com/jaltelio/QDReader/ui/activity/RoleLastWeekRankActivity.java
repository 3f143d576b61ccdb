/*
 * Shows the role rankings for one week, loaded 20 items per page from BookRoleApi.p. onCreate
 * builds the views and loads page 1. Pull-to-refresh reloads page 1, and load-more asks for the
 * next page; all three go through getRanks, which keeps mPageIndex and delivers results on the
 * main thread. showRankData wraps each server item in a RoleStarRankItem and appends it to
 * mRankItems, the list given to the adapter. Every request is kept in a CompositeDisposable that
 * onDestroy disposes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleRankItem;
import com.jaltelio.QDReader.repository.entity.role.RoleRankWeekConcat;
import com.jaltelio.QDReader.repository.entity.role.RoleStarRankItem;
import com.jaltelio.QDReader.ui.adapter.RoleStarRankDetailAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角色周榜单
 */

public class RoleLastWeekRankActivity extends BaseActivity implements QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Collects each request's Disposable so onDestroy can cancel all of them at once, and
     * responses that arrive later never reach the destroyed views.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    private QDUITopBar mTopBar;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private int mWeek;
    /**
     * This same list is handed to the adapter once in findViews. After that, showRankData clears
     * and appends to it in place and then notifies the adapter.
     */
    private List<RoleStarRankItem> mRankItems = new ArrayList<>();
    private RoleStarRankDetailAdapter mAdapter;
    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * Page numbers start at 1; a refresh resets the value to 1 and each load-more adds one.
     */
    private int mPageIndex;

    public static void start(Context context, int week) {
        AppMethodBeat.i(23812);
        Intent intent = new Intent(context, RoleLastWeekRankActivity.class);
        intent.putExtra("WEEK", week);
        context.startActivity(intent);
        AppMethodBeat.o(23812);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23831);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_rank_week);
        // A missing extra gives -1. With no intent at all, mWeek keeps its default of 0.
        if (getIntent() != null) {
            mWeek = getIntent().getIntExtra("WEEK", -1);
        }
        findViews();
        getRanks(true, true);
        Map<String, Object> pageParams = new HashMap<>();
        configActivityData(this, pageParams);
        AppMethodBeat.o(23831);
    }

    private void findViews() {
        AppMethodBeat.i(23853);
        mTopBar = findViewById(R.id.top_bar);
        mTopBar.addBackButton().setOnClickListener(v -> {
            onBackButtonClick(v);
        });
        // Title and subtitle start empty and only get text once showRankData receives data.
        mTvTitle = mTopBar.setTitle("");
        mTvSubTitle = mTopBar.setSubTitle("");

        mRefreshLayout = findViewById(R.id.recycler_view);
        mAdapter = new RoleStarRankDetailAdapter(this);
        mAdapter.setData(mRankItems);
        mRefreshLayout.setAdapter(mAdapter);
        // The empty state starts off. Only showRankData turns it on, when a page has no items and
        // nothing is listed yet.
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        AppMethodBeat.o(23853);
    }

    private void getRanks(boolean showLoading, boolean refresh) {
        AppMethodBeat.i(23865);
        // When offline, the method shows the error and returns before mPageIndex changes, so there
        // is nothing to undo. The early AppMethodBeat.o keeps it paired with the i call above.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(23865);
            return;
        }
        if (showLoading) {
            mRefreshLayout.showLoading();
        }
        // A refresh also reopens load-more, which showRankData closes once a page comes back
        // empty.
        if (refresh) {
            mPageIndex = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            // The increment is undone when the request fails, so the next load-more asks for the
            // failed page again.
            mPageIndex++;
        }
        // The requested page is captured so the error handler can tell whether another call has
        // moved mPageIndex since this one. Example: with the index at 2, load-more asks for page 3
        // and the request fails. The index is still 3, so it goes back to 2, and the next
        // load-more asks for 3 again. If a refresh had reset the index to 1 in the meantime,
        // nothing is rolled back.
        final int requestedPage = mPageIndex;
        // The arguments are the page, a page size of 20 and the week, plus the response type for
        // parsing. The transformer yields the RoleRankWeekConcat payload. Results are observed on
        // the main thread because every handler touches views.
        Disposable disposable = BookRoleApi.p(this, mPageIndex, 20, mWeek, new TypeToken<ServerResponse<RoleRankWeekConcat>>() {
        }.getType())
                .compose(QDRxNetHelper.serverResponseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            showRankData(refresh, data);
                        },
                        throwable -> {
                            if (!refresh && mPageIndex == requestedPage) {
                                mPageIndex = requestedPage - 1;
                            }
                            onRankLoadError(throwable);
                        },
                        () -> {
                            // In RxJava, completion follows only a stream that did not fail, so
                            // the refresh indicator is stopped here only on success.
                            onRankLoadFinished();
                        });
        subscriptions.add(disposable);
        AppMethodBeat.o(23865);
    }

    /**
     * 返回按钮点击事件
     *
     * @param v 点击的View
     */
    private void onBackButtonClick(View v) {
        AppMethodBeat.i(23911);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23911);
    }

    /**
     * Null data leaves everything unchanged, including the empty state. A refresh clears the list
     * before appending, so new data replaces the old list. A refresh that returns no items
     * therefore ends in the empty state.
     */
    private void showRankData(boolean refresh, RoleRankWeekConcat data) throws Exception {
        AppMethodBeat.i(23907);
        if (data == null) {
            AppMethodBeat.o(23907);
            return;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        mTvSubTitle.setVisibility(View.VISIBLE);

        mTvTitle.setText(data.getTitle());
        // The week name and its description are joined without any separator.
        mTvSubTitle.setText(data.getWeekName() + data.getWeekDesc());
        List<RoleRankItem> items = data.getItems();
        if (refresh) {
            mRankItems.clear();
        }
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                RoleStarRankItem item = new RoleStarRankItem();
                item.setRankItem(items.get(i));
                // Ranks below 4 use the TOP layout. For example, ranks 1 to 3 are TOP, and rank 4
                // and every rank after it use ITEM.
                if (items.get(i).getRank() < 4) {
                    item.setViewType(RoleStarRankItem.ViewType.TOP);
                } else {
                    item.setViewType(RoleStarRankItem.ViewType.ITEM);
                }
                mRankItems.add(item);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty page after some items marks load-more as finished. An empty page with
            // nothing listed shows the empty state instead.
            if (mRankItems.size() > 0) {
                mRefreshLayout.setLoadMoreComplete(true);
            } else {
                mRefreshLayout.setIsEmpty(true);
            }
        }
        AppMethodBeat.o(23907);
    }

    private void onRankLoadError(Throwable throwable) throws Exception {
        AppMethodBeat.i(23894);
        mRefreshLayout.setLoadingError(throwable.getMessage());
        AppMethodBeat.o(23894);
    }

    private void onRankLoadFinished() throws Exception {
        AppMethodBeat.i(23886);
        mRefreshLayout.setRefreshing(false);
        AppMethodBeat.o(23886);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23882);
        // Disposed before super.onDestroy, so in-flight responses are dropped before the activity
        // tears down.
        if (subscriptions != null && !subscriptions.isDisposed()) {
            subscriptions.dispose();
        }
        super.onDestroy();
        AppMethodBeat.o(23882);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(23877);
        // The swipe gesture shows its own indicator, so the full loading view is skipped.
        getRanks(false, true);
        AppMethodBeat.o(23877);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(23870);
        // Asks for the page after mPageIndex without the loading view; the error handler restores
        // the index if this request fails.
        getRanks(false, false);
        AppMethodBeat.o(23870);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
