/*
 * Shows a paged, pull-to-refresh list of HourHongBaoSentItem rows, requested 20 at a time through
 * HourHongBaoApi.i. Its listener reports only the list of rows. Refresh and load-more both go
 * through initView, where a pageIndex of 0 means a fresh start. The loading flag allows only one
 * pending request, and each success advances pageIndex by one and then refreshes the adapter
 * through initScrollListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.recycler.DividerItemDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.HourHongBaoApi;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.helper.PagingHelper;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSentItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.HourHongBaoSentViewAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;

public class HourHongBaoSentView extends QDSuperRefreshLayout {

    /**
     * 0-based page counter. It names the next page to request, because each success moves it
     * forward by one.
     */
    private int pageIndex;
    private HourHongBaoSentViewAdapter adapter;
    private Context context;
    /**
     * True while a request is pending. It is set in initView and cleared in each callback.
     */
    private boolean loading;
    /**
     * Stays null until the first successful load.
     */
    private ArrayList<HourHongBaoSentItem> items;

    private boolean firstLoad = true;


    public HourHongBaoSentView(Context context) {
        super(context);
        this.context = context;

        pageIndex = 0;
        loading = false;

        // The divider is added only when getQDRecycleView returns a view.
        if (getQDRecycleView() != null){
            getQDRecycleView().addItemDecoration(DividerItemDecoration.build(this.context,R.color.l,82,16));
        }
        setEmptyIconAndText(context.getString(R.string.c5_), R.drawable.asf,false);
        setEmptyLayoutPaddingTop(DensityUtil.dp2px(0.0F));

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onRefresh() {
                // Restarts from the first page. A refresh made while a load is still pending is
                // dropped.
                if (loading) {
                    // Stops the spinner here, because no request will follow to stop it.
                    setRefreshing(false);
                    return;
                }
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
        HourHongBaoApi.i(context ,pageIndex ,20, new HourHongBaoApi.HourHongBaoSentListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(ArrayList<HourHongBaoSentItem> set) {
                setRefreshing(false);
                loading = false;

                // For example, after pages 0 and 1 have loaded, a refresh resets pageIndex to 0,
                // so this success replaces every row.
                if (pageIndex == 0) {
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                    }
                }
                items.addAll(set);
                setLoadMoreComplete(PagingHelper.isEnd(set.size()));
                // pageIndex moves forward only on success, so a failed load-more retries the same
                // page.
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
                ((BaseActivity)context).login();
                pageIndex = 0;
            }
        });
    }

    /**
     * Creates and attaches the adapter on first use, then hands it the current rows and redraws
     * the list.
     */
    private void initScrollListener() {
        if (adapter == null) {
            adapter = new HourHongBaoSentViewAdapter(context);
            setAdapter(adapter);
        }
        adapter.setData(items);

        adapter.notifyDataSetChanged();
    }

    private void showError(String description) {
        if (!StringUtil2.isEmpty(description))
            QDToast.show(context, description, 1);
    }
}
