/*
 * Lists special-column topics in a pull-to-refresh view hosted by SpecialColumnTopicListActivity.
 * loadData asks the presenter for a page. The presenter answers with onSuccess, setEmptyView or
 * onError, and each of them clears isLoading so the next request can run. releasePresenter drops
 * the presenter, and loadData builds a new one when it is needed again.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.ui.activity.SpecialColumnTopicListActivity;
import com.jaltelio.QDReader.ui.adapter.SpecialColumnTopicListAdapter;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnTopicContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnTopicPresenter2;
import com.jaltelio.QDReader.ui.presenter.SpecialColumnTopicPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnTopicListView extends QDSuperRefreshLayout implements ISpecialColumnTopicContract.View, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    private SpecialColumnTopicListAdapter adapter;
    private SpecialColumnTopicListActivity activity;
    ArrayList<SpecialTopicItem> topicItems = new ArrayList<>();
    boolean isLoading = false;
    private SpecialColumnTopicPresenter2 presenter;

    public SpecialColumnTopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast fails unless the view is inflated in a SpecialColumnTopicListActivity, whose
        // methods the callbacks use.
        this.activity = (SpecialColumnTopicListActivity) context;
        presenter = new SpecialColumnTopicPresenter(activity, this);
        initViews();
    }

    /**
     * 数据模块初始化
     */
    private void initViews()
    {
        setIsEmpty(false);
        adapter = new SpecialColumnTopicListAdapter(activity);
        setAdapter(adapter);

        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
    }

    public void loadData(boolean showLoading, boolean isRefresh) {
        // Skipped while a request is in flight. The showLoading argument is not read here.
        if (isLoading) return;
        isLoading = true;
        if (isRefresh) setLoadMoreComplete(false);
        // The presenter may have been dropped by releasePresenter, so a fresh one is bound to this
        // view.
        if (presenter == null) presenter = new SpecialColumnTopicPresenter(activity, this);
        presenter.getListByPage(isRefresh);
    }

    public void releasePresenter() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }


    @Override
    public void loadMore() {
        loadData(false, false);
    }

    @Override
    public void onSuccess(List<SpecialTopicItem> newData, boolean isRefresh) {
        isLoading = false;
        setRefreshing(false);
        // A null or empty page makes the activity show its empty view, and the adapter keeps its
        // previous items.
        if (newData == null || newData.size() <= 0) {
            isLoading = false;
            activity.setEmptyView(true);
            return;
        }
        if (adapter == null)
            initViews();
        // Clears and refills the list, so the adapter holds only the newest page.
        if (topicItems != null)
            topicItems.clear();
        else
            topicItems = new ArrayList<>();
        topicItems.addAll(newData);
        adapter.setData(topicItems);
        // isRefresh is passed as the load-more-complete flag.
        setLoadMoreComplete(isRefresh);

    }


    @Override
    public void setPresenter(SpecialColumnTopicPresenter2 presenter) {

    }

    @Override
    public void onColumnSuccess(List<SpecialColumnNewItem> newData, SpecialTopicItem detailData, boolean recommended) {

    }


    @Override
    public void setEmptyView() {
        // Only stops the refresh spinner and reopens loading. The list contents are left as they
        // are.
        setRefreshing(false);
        isLoading = false;
    }

    @Override
    public void onError(QDHttpResp error, String hint) {
        this.setRefreshing(false);
        if (error.getErrorCode() == -10004) {
            this.setLoadingError(error.getErrorMessage());
        } else if (error.getErrorCode() == 401) {
            activity.login();
            activity.finish();
        } else {
            if (StringUtils2.isBlank(hint))
                hint = error.getErrorMessage();
            QDToast.show(ApplicationContext.getInstance(), hint, false);
        }
        isLoading = false;
    }
    @Override
    public void onRefresh() {
        loadData(false, true);
    }

}
