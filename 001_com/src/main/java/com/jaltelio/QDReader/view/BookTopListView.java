/*
 * Paged, pull-to-refresh list of ranked books for one rank type. loadByType starts the first
 * request once. A swipe refresh reloads page one, and load-more asks for the next page; both go
 * through requestBooks, which calls RankApi with a BookTopCallback. The callback hands results to
 * onBooksLoaded, which replaces or appends to books, advances pageNo for appended pages and ends
 * load-more when the list size reaches the reported total.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.TopRankAdapter;
import com.jaltelio.QDReader.components.api.RankApi;
import com.jaltelio.QDReader.components.entity.BookSummary;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class BookTopListView extends QDRefreshRecyclerView implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {
    TopRankAdapter adapter;
    BaseActivity activity;
    private List<BookSummary> books = new ArrayList<BookSummary>();
    /**
     * Guards loadByType so only its first call sends a request. Later calls are ignored, even with
     * a different type.
     */
    boolean initialLoad = true;
    private int pageNo;
    /**
     * Items requested per page. With a total of 45, pages 1, 2 and 3 bring 20, 20 and 5, the list
     * reaches 45, and load-more is marked complete.
     */
    private int pageSize = 20;
    private int type;

    public BookTopListView(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        activity = (BaseActivity) context;
        setupView();
    }

    private void setupView() {
        setOnRefreshListener(this);
        setLoadMoreListener(this);
        setBackgroundColor(getResources().getColor(R.color.white));
        setmIsEmpty(false);
        setEmptyLayoutPadingTop(0);
        setEmptyData(activity.getString(R.string.book_top_empty), R.drawable.v6_ic_book_top_empty, false);

        setupAdapter();
    }

    public void loadByType(int type) {
        if (initialLoad) {
            setRefreshing(true);
            // type must be set before requestBooks, because the request reads it.
            this.type = type;
            requestBooks(true, false);
            initialLoad = false;
        }
    }

    private void setupAdapter() {
        if (adapter == null) {
            adapter = new TopRankAdapter(activity);
        }
        setAdapter(adapter);
    }

    private void requestBooks(boolean reset, boolean showRefresh) {
        // Without a network no request is sent and pageNo keeps its value.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            setLoadingError(ErrorCode.getResultMessage(-10004));
            setRefreshing(false);
            return;
        }
        // requestPage is 1 on reset and pageNo + 1 otherwise; for example, with pageNo 2 the next
        // load-more requests page 3.
        int requestPage = 1;
        if (reset) {
            this.pageNo = 1;
            setLoadMoreComplete(false);
        } else {
            // pageNo advances when the next page arrives, not when it is requested.
            requestPage = this.pageNo + 1;
        }
        if (showRefresh) {
            setRefreshing(true);
        }
        RankApi.requestBookRank(activity, requestPage, this.pageSize, this.type, new BookTopCallback(this, reset));
    }

    void onBooksLoaded(boolean reset, List<BookSummary> books, int total) {
        if (books != null) {
            if (reset) {
                setRefreshing(false);
                this.books.clear();
            }
            this.books.addAll(books);
            if (!reset) {
                this.pageNo = this.pageNo + 1;
            }
            // The size must equal total exactly; a list that somehow grows past total keeps
            // load-more open.
            if (this.books.size() == total) {
                setLoadMoreComplete(true);
            }
            if (this.adapter != null) {
                adapter.setItems(this.books);
            }
        }
    }

    @Override
    public void onRefresh() {
        requestBooks(true, true);
    }

    @Override
    public void onLoadMore() {
       requestBooks(false, false);
    }
}
