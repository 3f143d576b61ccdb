/*
 * Paged, pull-to-refresh list of HongBaoRecord items that serves as the HongBaoView for a
 * HongBaoPresenter. requestList sets pageNo and asks the presenter for that page, passing in the
 * current list. The outcome comes back through showHongbaoList, showEmpty or showError. Results
 * replace the list on refresh and are appended otherwise, and load-more ends when the count of
 * CONTENT records equals the reported total. releasePresenter detaches the presenter and drops the
 * reference.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.HongBaoMineAdapter;
import com.jaltelio.QDReader.components.entity.HongBaoRecord;
import com.jaltelio.QDReader.repository.entity.HongBaoViewType;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.contract.HongBaoPresenter;
import com.jaltelio.QDReader.contract.HongBaoView;
import com.jaltelio.QDReader.recombooklist.ReceivedHongbaoPresenter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

public class HongBaoMineView extends QDRefreshRecyclerView implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, HongBaoView, LoadMoreListener {
    private HongBaoMineAdapter adapter;
    private BaseActivity activity;
    private List<HongBaoRecord> hongBaoList;
    private HongBaoPresenter presenter;
    /**
     * Page last requested. requestList advances it before sending, and showError steps it back
     * after a later page fails.
     */
    private int pageNo;
    private int pageSize = 20;

    public HongBaoMineView(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.activity = (BaseActivity) context;
        hongBaoList = new ArrayList<HongBaoRecord>();
        initView();
    }

    private void initView() {
        // The presenter is created here, so a later setPresenter call replaces this instance.
        presenter = new ReceivedHongbaoPresenter(activity, this);
        setmIsEmpty(false);
        // 空白页
        setEmptyData(activity.getString(R.string.hongbao_mine_empty), R.drawable.v6_ic_hongbao_empty, false);
        adapter = new HongBaoMineAdapter(activity);
        adapter.checkViewType(1);
        setAdapter(adapter);
        setOnRefreshListener(this);
        setLoadMoreListener(this);
    }

    public void refresh() {
        requestList(true, true);
    }

    private void requestList(boolean isRefresh, boolean show) {
        // Offline, no request is sent, pageNo keeps its value and only the loading error is shown.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (isRefresh) {
            this.pageNo = 1;
            setLoadMoreComplete(false);
        } else {
            // For load-more, the next page number is committed before the reply arrives; showError
            // undoes this on failure.
            this.pageNo += 1;
        }
        if (show) {
            setRefreshing(true);
        }
        presenter.loadHongbaoList(pageNo, pageSize, isRefresh, hongBaoList);
    }

    @Override
    public void showHongbaoList(List<HongBaoRecord> list, boolean isRefresh, int total) {
        // A null or empty page returns here and leaves the list and the refresh indicator
        // unchanged.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (isRefresh) {
            hongBaoList.clear();
        }
        hongBaoList.addAll(list);

        // Only CONTENT records are counted, so other view types in the list never count toward
        // total. For example, 20 content records plus one other record against a total of 20 ends
        // load-more.
        int count = getContentCount();
        if (total == count) {
            setLoadMoreComplete(true);
        }
        adapter.setItems(hongBaoList);
        // Only a refresh stops the spinner and scrolls back to the top; appended pages keep the
        // scroll position.
        if (isRefresh) {
            setRefreshing(false);
            scrollToPosition(0);
        }
    }

    @Override
    public void showError(String errorMessage) {
        // A failed page 1 keeps pageNo at 1. If page 3 fails, pageNo drops back to 2, so the next
        // load-more asks for page 3 again.
        if (pageNo > 1) {
            pageNo -= 1;
        }
        setRefreshing(false);
        setLoadingError(errorMessage);
        QDToast.Show(mContext, errorMessage, false, DensityUtil.getToastOffset(mContext));
    }

    @Override
    public void showEmpty() {
        setRefreshing(false);
        setmIsEmpty(true);
        adapter.notifyDataSetChanged();
    }

    public void releasePresenter() {
        // Because presenter is set to null, a second call does nothing.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onRefresh() {
        requestList(true, true);
    }

    @Override
    public void onLoadMore() {
        requestList(false, false);
    }

    @Override
    public void setPresenter(HongBaoPresenter hongBaoPresenter) {
        presenter = hongBaoPresenter;
    }

    private int getContentCount() {
        // Builds a temporary list only to count the records whose view type is CONTENT.
        List<HongBaoRecord> list = new ArrayList<HongBaoRecord>();
        for (HongBaoRecord record : hongBaoList) {
            if (record.getViewType() == HongBaoViewType.CONTENT) {
                list.add(record);
            }
        }

        return list.size();
    }
}
