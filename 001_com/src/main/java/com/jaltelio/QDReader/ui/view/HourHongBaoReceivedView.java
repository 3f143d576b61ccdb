/*
 * Shows a paged, pull-to-refresh list of HourHongBaoReceivedItem rows, requested 20 at a time
 * through HourHongBaoApi.g. Its listener reports the rows together with total and pageSum values.
 * Refresh and load-more both go through initView, where a pageIndex of 0 means a fresh start. The
 * loading flag allows only one pending request, and each success advances pageIndex by one. After
 * each success, initScrollListener pushes items, total and pageSum to the adapter, creating the
 * adapter on first use, and updateItemStatus changes one row's status in place.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.HourHongBaoApi;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.helper.PagingHelper;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoReceivedItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.HourHongBaoReceivedViewAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;

public class HourHongBaoReceivedView extends QDSuperRefreshLayout {

    /**
     * 0-based page counter. It names the next page to request, because each success moves it
     * forward by one.
     */
    private int pageIndex;
    private HourHongBaoReceivedViewAdapter adapter;
    /**
     * Together with pageSum, the last values reported by onSuccess and passed to adapter.setData.
     */
    private int pageTotal;
    private int pageSum;
    private Context context;
    /**
     * True while a request is pending. It is set in initView and cleared in each callback.
     */
    private boolean loading;
    /**
     * Stays null until the first successful load.
     */
    private ArrayList<HourHongBaoReceivedItem> items;

    private boolean firstLoad = true;


    public HourHongBaoReceivedView(Context context) {
        super(context);
        this.context = context;

        pageIndex = 0;
        loading = false;

        setEmptyIconAndText(this.context.getString(R.string.c5a), R.drawable.asf,false);
        setEmptyLayoutPaddingTop(DensityUtil.dp2px(0.0F));

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onRefresh() {
                // Restarts from the first page. If a load is still pending, the refresh is
                // dropped without requesting.
                if (loading)
                    return;
                // Setting pageIndex to 0 makes the next success clear items before adding the new
                // rows.
                pageIndex = 0;
                initView();
            }
        });

        setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void loadMore() {
                // Uses the current pageIndex, which the previous success already advanced.
                initView();
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void initView() {
        // Returns while a request is pending, so a load-more during a fetch is ignored.
        if (loading)
            return;
        // A fresh start shows the loading view the first time only, and re-enables load-more in
        // every case.
        if (pageIndex == 0) {
            if (firstLoad) {
                showLoading();
                firstLoad = false;
            }
            setLoadMoreComplete(false);
        }

        loading = true;
        HourHongBaoApi.g(context,pageIndex ,20, new HourHongBaoApi.HourHongBaoReceivedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(int total,int pageSum,ArrayList<HourHongBaoReceivedItem> set) {
                setRefreshing(false);
                loading = false;
                pageTotal =total;
                HourHongBaoReceivedView.this.pageSum = pageSum;

                // For example, after pages 0 and 1 have loaded, a refresh resets pageIndex to 0,
                // so this success replaces every row.
                if (pageIndex == 0) {
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                    }
                }
                // A null set adds nothing and counts as size 0 for PagingHelper.isEnd.
                if (set != null)
                    items.addAll(set);
                setLoadMoreComplete(PagingHelper.isEnd(set != null ? set.size() : 0));
                // pageIndex moves forward only here, so a failed load-more retries the same page.
                pageIndex ++;

                initScrollListener();
            }

            @Override
            public void onError(int code,String message){
                setRefreshing(false);
                loading = false;

                setLoadingError(message);
                // The toast appears only when the error view is not already on screen, and
                // showError skips empty messages.
                if (!isErrorViewShowing()){
                    showError(message);
                }

            }

            @Override
            public void onLogin() {
                setRefreshing(false);
                loading = false;
                ((BaseActivity) context).login();
                pageIndex = 0;
            }
        });
    }

    /**
     * Creates and attaches the adapter on first use, then gives it the current totals and rows.
     */
    private void initScrollListener() {
        if (adapter == null) {
            adapter = new HourHongBaoReceivedViewAdapter(context);
            setAdapter(adapter);
        }
        adapter.setData(pageTotal, pageSum, items);

        adapter.notifyDataSetChanged();
    }


    private void showError(String description) {
        if (!StringUtil2.isEmpty(description))
            QDToast.show(context, description, 1);
    }

    /**
     * Finds the first row whose id equals StrategyId and whose pid equals uid, sets its status and
     * refreshes the list. items is non-null only after a success, and that success also creates
     * the adapter. With no items the loop runs zero times.
     */
    public void updateItemStatus(long StrategyId, long uid, int status){
        for (int i = 0; i < (items==null ? 0 : items.size()); i++) {
            HourHongBaoReceivedItem item = items.get(i);
            if(item != null){
                if(item.getId() == StrategyId && item.getPid() == uid){
                    item.setStatus(status);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
