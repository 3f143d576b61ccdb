/*
 * Shows the user's sent red-packet list in pages of 20, with pull-to-refresh and load-more both
 * going through loadData. loadData sets pageIndex, then hands the request and the shared items
 * list to the presenter. The presenter answers through the view callbacks onDataSuccess,
 * onListEmpty, onLoadComplete or onError. The view builds its own HongBaoSendPresenter in
 * setupView; setPresenter can replace it, and releasePresenter detaches it and drops it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.helper.PagingHelper;
import com.jaltelio.QDReader.repository.entity.HongBaoMine;
import com.jaltelio.QDReader.repository.entity.HongBaoViewType;
import com.jaltelio.QDReader.ui.contract.RedPacketMinePresenter;
import com.jaltelio.QDReader.ui.contract.IHongBaoMineContract;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.HongBaoReceivedAdapter;
import com.jaltelio.QDReader.ui.presenter.HongBaoSendPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HongBaoSendView extends QDSuperRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, IHongBaoMineContract.View, QDSuperRefreshLayout.OnLoadMoreListener {
    private HongBaoReceivedAdapter adapter;
    /**
     * Rows from every page loaded so far, cleared on a reload when that reload returns rows.
     */
    private List<HongBaoMine> items;
    private BaseActivity activity;
    private RedPacketMinePresenter presenter;
    /**
     * 1-based page number of the last page requested.
     */
    private int pageIndex;

    /**
     * The loading view is shown only on the first loadData call that gets past the network check.
     */
    private boolean firstLoad=true;

    public HongBaoSendView(Context context) {
        super(context);
        activity = (BaseActivity) context;
        items=new ArrayList<>();
        setupView();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void setPresenter(RedPacketMinePresenter presenter) {
        this.presenter=presenter;
    }

    private void setupView() {
        // The presenter is given this view, so its results come back through the
        // IHongBaoMineContract.View methods below.
        presenter=new HongBaoSendPresenter(activity,this);

        setIsEmpty(false);

        setEmptyLayoutPaddingTop(0);

        setEmptyIconAndText(activity.getString(R.string.adq), R.drawable.asf,false);

        //ADAPTER
        adapter=new HongBaoReceivedAdapter(activity);
        adapter.setSendOrReceived(2);
        setAdapter(adapter);
        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
    }
    /**
     * Starts the first load from page 1 through loadData.
     */
    public void initScrollListener() {
        loadData(true);
    }

    private void loadData(boolean isReload) {
        // Returns before pageIndex changes, so the next attempt asks for the same page.
        if(!NetworkUtil.isNetworkAvailable()){
            // -10004: no network
            setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }
        if(isReload) {
            pageIndex=1;
            setLoadMoreComplete(false);
        }else {
            pageIndex++;
        }

        if(firstLoad) {
            showLoading();
            firstLoad = false;
        }
        // Passes the page, a page size of 20, the reload flag and the items list to the presenter.
        presenter.getMineList(pageIndex,20,isReload,items);
    }

    @Override
    public void onDataSuccess(List<HongBaoMine> list, boolean isReload, int total) {
        // A null or empty list leaves items and the adapter as they are. Only the load-more state
        // below changes.
        if(list!=null&&list.size()>0) {
            if (isReload) {
                items.clear();
            }
            items.addAll(list);

            adapter.setData(items);

            if (isReload)
                setRefreshing(false);
        }

        // For example, a null list counts as size 0 for PagingHelper.isEnd. A page that isEnd
        // reports as the last turns load-more off.
        setLoadMoreComplete(PagingHelper.isEnd(list!=null?list.size():0));

    }

    @Override
    public void onError(String msg) {
        // For example, a failed request for page 3 sets pageIndex back to 2. A failed reload stays
        // at page 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        setRefreshing(false);
        setLoadingError(msg);
        QDToast.show(this.activity, msg, false, ToastUtil.getDuration(this.activity));
    }

    /**
     * Counts only the rows whose view type is CONTENT and skips the other row types.
     */
    private int getContentCount() {
        List<HongBaoMine> list = new ArrayList<>();
        for (HongBaoMine item : items){
            if(item.getViewType()== HongBaoViewType.CONTENT){
                list.add(item);
            }
        }
        return list.size();
    }

    /**
     * Stops the spinner and shows the empty layout.
     */
    @Override
    public void onListEmpty() {
        setRefreshing(false);
        setIsEmpty(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {
        setLoadMoreComplete(true);
    }

    /**
     * Detaches the presenter and then nulls it, so repeated calls do nothing.
     */
    public void releasePresenter() {
        if(presenter!=null){
            presenter.detachView();
            presenter=null;
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void loadMore() {
        loadData(false);
    }

}
