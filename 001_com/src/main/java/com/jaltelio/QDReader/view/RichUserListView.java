/*
 * Pull-to-refresh ranking list of SentMoneyInfo users, fetched page by page through
 * RankApi.requestBookPage, with RichUserListCallback parsing each answer. loadRichList starts the
 * first load and sets listType, which every later refresh and load-more reuses. pageNo moves
 * forward only when a load-more page arrives in showRichList, so a failed load-more asks for the
 * same page again. Paging stops once the list reaches the server's total or 500 entries.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.RichRankAdapter;
import com.jaltelio.QDReader.components.api.RankApi;
import com.jaltelio.QDReader.components.entity.SentMoneyInfo;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class RichUserListView extends QDRefreshRecyclerView implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    BaseActivity activity;
    private List<SentMoneyInfo> richUsers = new ArrayList<>();
    private RichRankAdapter adapter;
    private int pageNo;
    private int listType;

    private int pageSize = 20;
    boolean firstLoad = true;

    public RichUserListView(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.activity = (BaseActivity) context;
        initView();
    }

    private void initView() {
        setOnRefreshListener(this);
        setLoadMoreListener(this);
        setBackgroundColor(getResources().getColor(R.color.white));
        setmIsEmpty(false);
        setEmptyLayoutPadingTop(0);
        setEmptyData(activity.getString(R.string.rich_top_empty), R.drawable.v6_ic_book_top_empty, false);
        initAdapter();
    }

    public void loadRichList(int type) {
        // Only the first call has any effect; later calls are ignored, even with another type.
        if (firstLoad) {
            setRefreshing(true);
            this.listType = type;
            // showProgress is false because the refreshing indicator was turned on just above.
            requestRichList(true, false);
            firstLoad = false;}
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new RichRankAdapter(activity);
        }
        setAdapter(adapter);
    }

    private void requestRichList(boolean isRefresh, boolean showProgress) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }
        // A refresh asks for page 1; a load-more asks for pageNo + 1 without changing pageNo yet.
        // Example: with pageNo 2 the request is for page 3.
        int requestPageNo = 1;
        if (isRefresh) {
            this.pageNo = 1;
            setLoadMoreComplete(false);
        } else {
            requestPageNo = this.pageNo + 1;
        }
        if (showProgress) {
            setRefreshing(true);
        }
        RankApi.requestBookPage(activity, requestPageNo, pageSize, listType, new RichUserListCallback(this, isRefresh));
    }

    void showRichList(boolean isRefresh, List<SentMoneyInfo> list, int totalCount) {
        // A null list changes nothing, the refreshing state included.
        if (list != null) {
            if (isRefresh) {
                setRefreshing(false);
                richUsers.clear();
            } else {
                this.pageNo += 1;
            }
            richUsers.addAll(list);
            // Example with pageSize 20 and totalCount 45: the pages bring the list to 20, 40 and
            // 45 entries, and the third matches the total and ends paging; without a matching
            // total, paging ends at 500 entries.
            if ((richUsers.size() == totalCount) || (richUsers.size() >= 500)) {
                setLoadMoreComplete(true);
            }
            if (adapter == null) {
                adapter = new RichRankAdapter(activity);
                setAdapter(adapter);
                adapter.setItems(richUsers);
            } else {
                adapter.setItems(richUsers);
            }
        }
    }

    @Override
    public void onRefresh() {
        requestRichList(true, true);}

    @Override
    public void onLoadMore() {
        requestRichList(false, false);}
}
