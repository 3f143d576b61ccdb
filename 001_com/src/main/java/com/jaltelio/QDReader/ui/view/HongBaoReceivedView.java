/*
 * Shows a refreshable, paged list of HongBaoMine records, loaded 20 per page through a presenter
 * created with this view as its callback target. requestList sets pageIndex and asks the presenter
 * for that page, passing mineItems along. The presenter answers through onDataSuccess,
 * onListEmpty, onLoadComplete or onError, which update mineItems, the adapter and the refresh and
 * load-more state.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.HongBaoMine;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.HongBaoReceivedAdapter;
import com.jaltelio.QDReader.ui.contract.RedPacketMinePresenter;
import com.jaltelio.QDReader.ui.contract.IHongBaoMineContract;
import com.jaltelio.QDReader.ui.presenter.HongBaoReceivedPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class HongBaoReceivedView extends QDSuperRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, IHongBaoMineContract.View {
    private RedPacketMinePresenter presenter;
    private HongBaoReceivedAdapter adapter;
    private List<HongBaoMine> mineItems;
    private boolean firstLoad = true;
    private int pageIndex;
    private BaseActivity activity;

    public HongBaoReceivedView(Context context) {
        super(context);
        AppMethodBeat.i(9030);
        activity = (BaseActivity) context;
        mineItems = new ArrayList<>();
        initView();
        AppMethodBeat.o(9030);
    }

    /**
     * With no network it shows an error and returns before pageIndex changes.
     */
    private void requestList(final boolean isRefresh, boolean isError) {
        AppMethodBeat.i(9062);
        if (!NetworkUtils2.isNetworkAvailable()) {
            setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(9062);
            return;
        }
        // A refresh restarts at page 1 and allows load-more again. A load-more moves to the next
        // page first, and onError steps it back.
        if (isRefresh) {
            pageIndex = 1;
            setLoadMoreComplete(false);
        } else {
            pageIndex++;
        }
        // The full loading state shows only before the very first request.
        if (firstLoad) {
            showLoading();
            firstLoad = false;
        }
        presenter.getMineList(pageIndex, 20, isRefresh, mineItems);
        AppMethodBeat.o(9062);
    }

    private void initView() {
        AppMethodBeat.i(9038);
        presenter = new HongBaoReceivedPresenter(activity, this);
        setIsEmpty(false);
        setEmptyLayoutPaddingTop(0);
        setEmptyIconAndText(activity.getString(R.string.av8), R.drawable.v7_ic_empty_recharge_or_subscript, false);
        adapter = new HongBaoReceivedAdapter(activity);
        adapter.setSendOrReceived(1);
        setAdapter(adapter);
        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
        AppMethodBeat.o(9038);
    }

    /**
     * Detaches the presenter and drops it, so requestList would then have no presenter to call.
     */
    public void releasePresenter() {
        AppMethodBeat.i(9093);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        AppMethodBeat.o(9093);
    }

    public void loadData() {
        AppMethodBeat.i(9043);
        requestList(true, true);
        AppMethodBeat.o(9043);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(9097);
        requestList(false, false);
        AppMethodBeat.o(9097);
    }

    @Override
    public void onDataSuccess(List<HongBaoMine> items, boolean isRefresh, int type) {
        AppMethodBeat.i(9070);
        if (items != null && items.size() > 0) {
            if (isRefresh) {
                mineItems.clear();
            }
            mineItems.addAll(items);
            adapter.setData(mineItems);
            if (isRefresh) {
                setRefreshing(false);
            }
        }
        setLoadMoreComplete(ValueUtil.isZero(null != items ? items.size() : 0));
        AppMethodBeat.o(9070);
    }

    @Override
    public void onError(String message) {
        AppMethodBeat.i(9076);
        // Never steps below page 1. A failed load-more of page 3 leaves 2, and a failed refresh
        // stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        setRefreshing(false);
        setLoadingError(message);
        QDToast.show(activity, message, false, TextMeasureUtil.getToastTag(activity));
        AppMethodBeat.o(9076);
    }

    @Override
    public void onListEmpty() {
        AppMethodBeat.i(9082);
        setRefreshing(false);
        setIsEmpty(true);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(9082);
    }

    @Override
    public void onLoadComplete() {
        AppMethodBeat.i(9086);
        setLoadMoreComplete(true);
        AppMethodBeat.o(9086);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(9094);
        requestList(true, true);
        AppMethodBeat.o(9094);
    }

    @Override
    public void setPresenter(RedPacketMinePresenter presenter) {
        this.presenter = presenter;
    }
}
