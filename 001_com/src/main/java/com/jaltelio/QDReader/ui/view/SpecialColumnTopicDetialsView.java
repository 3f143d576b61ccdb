/*
 * Shows one topic's columns in a pull-to-refresh list, with a header built from the topic details.
 * loadData stores columnId and asks the presenter for a page in the current sortType. The
 * presenter answers through onColumnSuccess or onError, and both clear the isLoading flag that
 * blocks overlapping loads. A sort change reported by the adapter refetches the first page. On
 * success the view also sets the host activity's title and the visibility of its write button, so
 * the context must be a BaseActivity and, for that step, a SpecialColumnTopicDetailsActivity.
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
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnTopicDetailsActivity;
import com.jaltelio.QDReader.ui.adapter.SpecialColumnTopicDetailsAdapter;
import com.jaltelio.QDReader.ui.contract.CollectCallback;
import com.jaltelio.QDReader.ui.contract.CollectPresenter;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnTopicContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnTopicPresenter2;
import com.jaltelio.QDReader.ui.presenter.SpecialColumnTopicPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnTopicDetialsView extends QDSuperRefreshLayout implements ISpecialColumnTopicContract.View, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    private SpecialColumnTopicDetailsAdapter adapter;
    SpecialTopicItem detailBean;
    private SpecialColumnTopicPresenter2 presenter;
    private BaseActivity activity;
    ArrayList<SpecialColumnNewItem> columnItems = new ArrayList<>();
    boolean isLoading = false;
    int sortType = 1;//排序 默认

    public SpecialColumnTopicDetialsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException unless the view is inflated in a BaseActivity.
        this.activity = (BaseActivity) context;
        initViews();
    }

    /**
     * 数据模块初始化
     */
    private void initViews() {
        setIsEmpty(false);
        presenter = new SpecialColumnTopicPresenter(activity, this);
        adapter = new SpecialColumnTopicDetailsAdapter(activity);

        adapter.setOperateListener(new CollectPresenter() {
            @Override
            public void doCollect(long columnId, int actionType, CollectCallback callback) {

            }

            @Override
            public void doDelete(long id) {

            }

            @Override
            public void updateStatus(int status) {
                // The same sort is ignored. A new one, for example 1 to 2, reloads the first page
                // at once with isRefresh true, without going through the isLoading gate.
                if (sortType != status) {
                    sortType = status;
                    presenter.getListByPageAndSort(true, sortType, columnId);
                }
            }
        });
        setAdapter(adapter);

        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
    }

    /**
     * The topic id last passed to loadData. loadMore, onRefresh and sort changes reuse it.
     */
    long columnId;

    public void loadData(boolean showLoading, boolean isRefresh, Long columnId) {
        // columnId is stored even when the load is skipped because another is in flight.
        this.columnId = columnId;
        if (isLoading) return;
        isLoading = true;
        if (showLoading) showLoading();
        // A refresh resets the load-more-complete flag so that paging can start again.
        if (isRefresh) setLoadMoreComplete(false);
        presenter.getListByPageAndSort(isRefresh, sortType, columnId);
    }

    /**
     * Detaches the presenter and drops it, so it no longer calls back into this view.
     */
    public void releasePresenter() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    public SpecialTopicItem getDetailBean() {
        return detailBean;
    }

    @Override
    public void loadMore() {
        loadData(false, false, columnId);
    }


    @Override
    public void setPresenter(SpecialColumnTopicPresenter2 presenter) {

    }

    @Override
    public void setEmptyView() {

    }

    @Override
    public void onSuccess(List<SpecialTopicItem> list, boolean isRefresh) {

    }

    @Override
    public void onColumnSuccess(List<SpecialColumnNewItem> newData, SpecialTopicItem detailData, boolean recommended) {
        detailBean = detailData;
        isLoading = false;
        // The list is cleared and refilled, so the adapter gets only the newest batch and not an
        // appended one.
        columnItems.clear();
        columnItems.addAll(newData);

        if (columnItems.size() == 1) { // 如果仅仅只有一条数据
            // A lone item whose dataType is 104 passes false as the adapter's third argument.
            // Every other case passes true.
            if (columnItems.get(0) != null && columnItems.get(0).dataType == 104) {
                adapter.setData(columnItems, detailBean, false);
            } else {
                adapter.setData(columnItems, detailBean, true);
            }
        } else
            adapter.setData(columnItems, detailBean, true);
        // The recommended flag decides whether load-more is marked complete.
        setLoadMoreComplete(recommended);
        setDetailBean(detailBean);
        this.setRefreshing(false);
        if (activity != null) {
            ((SpecialColumnTopicDetailsActivity) activity).setTitleStr(detailBean.title);
            // 底部撰写按钮的显示
            if (detailBean.enable == 1 && detailBean.state == 1
                    && activity.isLogin())
                ((SpecialColumnTopicDetailsActivity) activity).setWriteViewVisibility(true);
            else
                ((SpecialColumnTopicDetailsActivity) activity).setWriteViewVisibility(false);
        }

    }

    @Override
    public void onRefresh() {
        loadData(false, true, columnId);
    }

    public void setDetailBean(SpecialTopicItem data) {
        if (data == null)
            return;
        detailBean = data;
        detailBean.columnId = data.columnId;
        if (adapter != null)
            adapter.setHeadData(data);
    }

    @Override
    public void onError(QDHttpResp error, String hint) {
        setRefreshing(false);
        // Error code -10004 shows the loading-error view and 401 asks for login. Any other code
        // shows a toast, using the error's own message when the hint is blank.
        if (error.getErrorCode() == -10004) {
            setLoadingError(error.getErrorMessage());
        } else if (error.getErrorCode() == 401) {
            activity.login();
        } else {
            if (StringUtils2.isBlank(hint))
                hint = error.getErrorMessage();
            QDToast.show(ApplicationContext.getInstance(), hint, false);
        }
        // isLoading is cleared last in every branch, so the next pull or scroll can load again.
        isLoading = false;
    }

}
