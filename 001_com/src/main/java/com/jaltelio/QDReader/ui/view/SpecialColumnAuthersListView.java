/*
 * Shows a paged list of special-column authors inside the refresh layout itself. Pull-to-refresh
 * and load-more both go through loadAuthors, which asks SpecialColumnAuthorsPresenter for a page;
 * the presenter answers through onSuccess or onError. The isRequesting flag allows one request at
 * a time and is cleared by either callback.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.SpecialColumnAutherItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.SpecialColumnAutherListAdapter;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnAuthersContract;
import com.jaltelio.QDReader.ui.contract.PagedListLoader;
import com.jaltelio.QDReader.ui.presenter.SpecialColumnAuthorsPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnAuthersListView extends QDSuperRefreshLayout implements ISpecialColumnAuthersContract.View, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {

    private SpecialColumnAutherListAdapter adapter;
    private ArrayList<SpecialColumnAutherItem> authorItems = new ArrayList<>();
    private PagedListLoader presenter;
    private BaseActivity activity;

    public SpecialColumnAuthersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to BaseActivity, so this view can only be inflated in such an
        // activity.
        activity = (BaseActivity) context;
        initView();
    }

    private void initView() {
        setIsEmpty(false);
        presenter = new SpecialColumnAuthorsPresenter(activity, this);
        adapter = new SpecialColumnAutherListAdapter(activity);
        setAdapter(adapter);

        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
    }

    @Override
    public void setEmptyView() {

    }

    /**
     * Set by loadAuthors and cleared in onSuccess and onError, so a request that never reports
     * back blocks further loads.
     */
    boolean isRequesting = false;

    /**
     * Requests a page of authors; ignored while a request is still running.
     *
     * @param showProgress whether to show the loading view
     * @param isRefresh    whether to reload from the first page
     */
    public void loadAuthors(boolean showProgress, boolean isRefresh) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        if (showProgress) {
            showLoading();
        }
        if (isRefresh) {
            // A refresh re-enables load-more that an earlier last page had turned off.
            setLoadMoreComplete(false);
        }
        presenter.getListByPage(isRefresh);
    }

    @Override
    public void setPresenter(PagedListLoader presenter) {
    }

    /**
     * Detaches and drops the presenter.
     */
    public void releasePresenter() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void loadMore() {
        loadAuthors(false, false);
    }

    @Override
    public void onError(QDHttpResp resp, String errorMsg) {
        setRefreshing(false);
        // Error code -10004 shows the server message in the layout, 401 opens login and closes the
        // activity, and any other code shows errorMsg as a toast, falling back to the server
        // message when errorMsg is blank.
        if (resp.getErrorCode() == -10004) {
            setLoadingError(resp.getErrorMessage());
        } else
            //判断是否是401没登录，并跳转到登录页面
            if (resp.getErrorCode() == 401) {
                activity.login();
                activity.finish();
            } else if (StringUtils2.isBlank(errorMsg))
                QDToast.show(ApplicationContext.getInstance(), resp.getErrorMessage(), false);
            else
                QDToast.show(ApplicationContext.getInstance(), errorMsg, false);
        isRequesting = false;
    }

    @Override
    public void onRefresh() {
        loadAuthors(false, true);
    }

    @Override
    public void onSuccess(List<SpecialColumnAutherItem> responseList, boolean isLoadMoreComplete) {
        isRequesting = false;

        // The shown list is replaced by responseList, not appended to, so each callback's list is
        // all that is shown.
        authorItems.clear();
        authorItems.addAll(responseList);

        adapter.setData(authorItems);

        setLoadMoreComplete(isLoadMoreComplete);
        setRefreshing(false);
    }
}
