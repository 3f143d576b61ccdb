/*
 * Pull-to-refresh list of HongBaoRecord entries, loaded page by page through a HongBaoPresenter.
 * refresh and pull-to-refresh request page 1, while load-more requests the next page; the
 * presenter answers through showHongbaoList, showError or showEmpty. pageNo is advanced before a
 * request and stepped back on error, and items accumulates every loaded page for the adapter.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.HongBaoMineAdapter;
import com.jaltelio.QDReader.components.entity.HongBaoRecord;
import com.jaltelio.QDReader.repository.entity.HongBaoViewType;
import com.jaltelio.QDReader.contract.HongBaoPresenter;
import com.jaltelio.QDReader.contract.HongBaoView;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.recombooklist.SentHongbaoPresenter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

public class HongBaoMineView2 extends QDRefreshRecyclerView implements SwipeRefreshLayout.OnRefreshListener, HongBaoView, LoadMoreListener {

    private HongBaoPresenter presenter;
    private BaseActivity activity;
    private HongBaoMineAdapter adapter;
    private int pageNo;
    private int pageSize = 20;
    private List<HongBaoRecord> items;

    public HongBaoMineView2(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.activity = (BaseActivity) context;
        this.items = new ArrayList();
        initView();
    }

    private void initView(){
        // The default presenter is created here with this view as its target; setPresenter can
        // replace it later.
        this.presenter = new SentHongbaoPresenter(activity, this);
        setmIsEmpty(false);
        setEmptyLayoutPadingTop(0);
        setEmptyData(activity.getString(R.string.hongbao_mine_empty), R.drawable.v6_ic_hongbao_empty, false);
        adapter = new HongBaoMineAdapter(activity);
        adapter.checkViewType(2);
        setAdapter(adapter);
        setOnRefreshListener(this);
        setLoadMoreListener(this);
    }

    /**
     *   刷新红包列表
     */
    public void refresh(){
        requestHongBao(true, true);
    }

    /**
     *  请求红包列表
     * @param isRefresh    是否刷新
     * @param showRefreshing   是否显示刷新状态
     */
    private void requestHongBao(boolean isRefresh, boolean showRefreshing)
    {
        // Without a network the error state is shown and pageNo is left untouched.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            setLoadingError(ErrorCode.getResultMessage(-10004));
        } else {
            // A refresh resets to page 1 and reopens load-more; a load-more bumps pageNo before
            // the request. Example: after pages 1 and 2, load-more asks for page 3.
            if (isRefresh) {
                pageNo = 1;
                setLoadMoreComplete(false);
            } else {
                pageNo += 1;
            }
            if (showRefreshing) {
                setRefreshing(true);
            }
            presenter.loadHongbaoList(pageNo, pageSize, isRefresh, items);
        }
    }

    @Override
    public void showHongbaoList(List<HongBaoRecord> list, boolean isRefresh, int total_count) {
        // A null or empty page changes nothing here.
        if ((list != null) && (list.size() > 0)) {
            if (isRefresh) {
                items.clear();
            }
            items.addAll(list);
            int contentCount = getContentCount();
            // Completion compares the server's total with the CONTENT-typed records only, so other
            // view types in items do not count. Example: with total_count 25, once two pages have
            // brought 20 and 5 content records the count reaches 25 and load-more stops.
            if (total_count == contentCount) {
                setLoadMoreComplete(true);
            }
            adapter.setItems(items);
            if (isRefresh) {
                setRefreshing(false);
                scrollToPosition(0);
            }
        }
    }

    @Override
    public void showError(String message) {
        // Undoes the increment made in requestHongBao so the next load-more retries the failed
        // page; page 1 is never decremented. Example: a failed request for page 3 puts pageNo back
        // to 2.
        if (pageNo > 1) {
            pageNo -= 1;
        }
        setRefreshing(false);
        setLoadingError(message);
        QDToast.Show(mContext, message, false, DensityUtil.getToastOffset(mContext));
    }

    @Override
    public void showEmpty() {
        setRefreshing(false);
        setmIsEmpty(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Detaches the presenter and clears the reference; a second call does nothing.
     */
    public void releasePresenter(){
        if (this.presenter != null) {
            this.presenter.detachView();
            this.presenter  = null;
        }
    }

    @Override
    public void onRefresh() {
        requestHongBao(true, true);
    }

    @Override
    public void onLoadMore() {
        // Load-more does not show the refreshing indicator.
        requestHongBao(false, false);
    }

    @Override
    public void setPresenter(HongBaoPresenter hongBaoPresenter) {
        presenter =hongBaoPresenter;
    }

    private int getContentCount(){
        List<HongBaoRecord>  hongbaos = new ArrayList();
        for (HongBaoRecord record : items)
        {
            if (record.getViewType()== HongBaoViewType.CONTENT) {
                hongbaos.add(record);
            }
        }
        return hongbaos.size();
    }
}
