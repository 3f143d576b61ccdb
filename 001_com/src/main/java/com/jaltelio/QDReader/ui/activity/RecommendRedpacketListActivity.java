/*
 * Shows a refreshable, paged list of HourHongBaoSquareAdItem entries. The paging itself lives in a
 * ListPagePresenter, which reports back through onSuccess and onError. init wires the layout's
 * refresh and load-more listeners and starts the first request. onSuccess replaces mItems with
 * whatever list the presenter delivers, instead of appending, and hands it to an adapter that is
 * created on first use. The presenter is detached in onDestroy before the base class tears down.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareAdItem;
import com.jaltelio.QDReader.ui.adapter.RecommendRedpacketListAdapter;
import com.jaltelio.QDReader.ui.contract.IRecommendRedPacketListContract;
import com.jaltelio.QDReader.ui.contract.ListPagePresenter;
import com.jaltelio.QDReader.ui.presenter.RecommendRedPacketListPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendRedpacketListActivity extends BaseActivity implements IRecommendRedPacketListContract.View, View.OnClickListener {
    private QDSuperRefreshLayout mCommentList;
    private RecommendRedpacketListAdapter mAdapter;
    /**
     * Owned by the activity and cleared and refilled on each success. The adapter receives this
     * same list object every time.
     */
    private List<HourHongBaoSquareAdItem> mItems = new ArrayList<>();
    private ListPagePresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(22895);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_recommend_redpacket_list);
        setTitle(getString(R.string.aw1));
        // Created before init, because init's first loadData already calls the presenter.
        mPresenter = new RecommendRedPacketListPresenter(this, this);
        init();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22895);
    }

    private void init() {
        AppMethodBeat.i(22921);
        mCommentList = findViewById(R.id.viewBookCommentsList);
        mCommentList.setVisibility(View.VISIBLE);
        mCommentList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(21707);
                // When offline, a refresh skips the presenter and shows the message for code
                // -10004, the same code that onError treats as a full loading error.
                if (NetworkUtils2.isNetworkAvailable()) {
                    mCommentList.setLoadMoreComplete(false);
                    loadData(false,true);
                } else {
                    if (mCommentList != null)
                        mCommentList.setLoadingError(ErrorCode.getResultMessage(-10004));
                }
                AppMethodBeat.o(21707);
            }
        });
        // Sets the icon and text the layout uses when the list is empty.
        mCommentList.setEmptyIconAndText(getString(R.string.c45), R.drawable.v7_ic_empty_book_or_booklist, false);
        mCommentList.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                AppMethodBeat.i(17107);
                loadData(false,false);
                AppMethodBeat.o(17107);
            }
        });
        // The first load shows the full loading view and passes isReload false, as load-more does.
        loadData(true,false);
        AppMethodBeat.o(22921);
    }

    /**
     * isClear only decides whether the loading view is shown; isReload is forwarded to the
     * presenter unchanged.
     */
    private void loadData(boolean isClear,boolean isReload) {
        AppMethodBeat.i(22927);
        if (isClear)
            mCommentList.showLoading();
        mPresenter.getListByPage(isReload);
        AppMethodBeat.o(22927);
    }

    private void refreshView() {
        AppMethodBeat.i(22939);
        // The adapter is built and attached once, on the first success; later successes only give
        // it new data.
        if (mAdapter == null) {
            mAdapter = new RecommendRedpacketListAdapter(this);
            mCommentList.setAdapter(mAdapter);
        }
        mAdapter.setData(mItems);
        AppMethodBeat.o(22939);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22949);
        int id = v.getId();
        // The back button returns RESULT_OK to the caller. Every click, back or not, is passed to
        // the click tracker.
        if (id == R.id.btnBack) {
            setResult(Activity.RESULT_OK);
            finish();

        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22949);
    }

    @Override
    public void onSuccess(List<HourHongBaoSquareAdItem> list, boolean lastPage) {
        AppMethodBeat.i(22959);
        mCommentList.setRefreshing(false);
        mItems.clear();
        mItems.addAll(list);
        // lastPage from the presenter decides whether the layout keeps offering load-more.
        mCommentList.setLoadMoreComplete(lastPage);
        refreshView();
        AppMethodBeat.o(22959);
    }

    @Override
    public void onError(QDHttpResp error, String errorMsg) {
        AppMethodBeat.i(22972);
        // Codes -10004 and 404 replace the list with an error view. Other errors stop the refresh
        // spinner and show a toast, using errorMsg unless it is blank. error is dereferenced at
        // once, so it must not be null.
        if (error.getErrorCode() == -10004 || error.getErrorCode() == 404) {
            mCommentList.setLoadingError(error.getErrorMessage());
        } else {
            mCommentList.setRefreshing(false);
            if (StringUtils2.isBlank(errorMsg)) {
                QDToast.show(ApplicationContext.getInstance(), error.getErrorMessage(), false);
            } else {
                QDToast.show(ApplicationContext.getInstance(), errorMsg, false);
            }
        }
        AppMethodBeat.o(22972);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22900);
        if(mPresenter != null){
            mPresenter.detachView();
        }
        super.onDestroy();
        AppMethodBeat.o(22900);
    }

    @Override
    public void setPresenter(ListPagePresenter presenter) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
