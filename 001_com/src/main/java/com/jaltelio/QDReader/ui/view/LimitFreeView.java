/*
 * A pull-to-refresh list of BookStoreItem entries for one sId, driven by LimitFreePresenter
 * through ILimitFreeContract. loadData shows the spinner and asks the presenter for the list.
 * onSuccess stops the spinner and replaces the whole list, while onError stops it and reports the
 * failure. Call setSId before loading. Do not call loadData after release, because release sets
 * the presenter to null.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.adapter.BookStoreLimitAdapter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.contract.ILimitFreeContract;
import com.jaltelio.QDReader.ui.presenter.LimitFreePresenter;

import java.util.ArrayList;
import java.util.List;

public class LimitFreeView extends QDRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, ILimitFreeContract.View
{

    private int sId;
    private Context activity;
    private BookStoreLimitAdapter adapter;
    private LimitFreePresenter presenter;
    private ArrayList<BookStoreItem> items;

    public LimitFreeView(Context context)
    {
        super(context);
        // The cast requires the context to be a BaseActivity, even though it is stored as a plain
        // Context.
        this.activity = (BaseActivity) context;
        this.items = new ArrayList<>();
        initView();
    }

    private void initView()
    {
        this.presenter = new LimitFreePresenter(this.activity, this);
        this.adapter = new BookStoreLimitAdapter(this.activity, true);
        setAdapter(adapter);
        setOnRefreshListener(this);
    }

    public void setSId(int sId)
    {
        this.sId = sId;
    }

    public void loadData(boolean isLoadMore)
    {
        setRefreshing(true);
        // isLoadMore is passed straight on, but onSuccess still replaces the whole list rather
        // than appending to it.
        this.presenter.getLimitFreeList(this.sId, true, isLoadMore);
    }

    @Override
    public void onRefresh()
    {
        loadData(false);
    }

    @Override
    public void onSuccess(List<BookStoreItem> items)
    {
        // The list is cleared even for a null or empty result, so an empty response empties the
        // adapter.
        this.items.clear();
        if (items != null && items.size() > 0)
        {
            this.items.addAll(items);
        }
        setRefreshing(false);
        adapter.setData(this.items);
    }

    @Override
    public void onError(QDHttpResp httpResp)
    {
        setRefreshing(false);
        // Error code -10004 shows the inline loading-error state; any other code shows a toast and
        // keeps the current content.
        if (httpResp.getErrorCode() == -10004)
            setLoadingError(httpResp.getErrorMessage());
        else
            QDToast.show(activity, httpResp.getErrorMessage(), false);
    }

    @Override
    public void setPresenter(Object presenter)
    {
        // A presenter of any other type is ignored, and the current one stays.
        if (presenter instanceof LimitFreePresenter)
            this.presenter = (LimitFreePresenter) presenter;
    }

    public void release()
    {
        if (this.presenter != null)
        {
            this.presenter.detachView();
            this.presenter = null;
        }
    }
}
