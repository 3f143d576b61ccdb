/*
 * Shows a paged list of book lists for one activity. The activity id comes from the ActionId extra
 * on the hosting QDRecomBookListActionActivity, and pages are fetched through BookListApi.
 * Construction wires the refresh and load-more listeners and starts loading page 1. Results go to
 * BookListCallback, and refreshAdapter builds a RecomBookListAdapter on first use and afterwards
 * only pushes new data into it.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.QDRecomBookListActionActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.adapter.RecomBookListAdapter;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.components.entity.BookListEntity;
import com.jaltelio.QDReader.components.entity.BookListResult;

import java.util.List;

/**
 * 活动列表
 */
public class QDRecomBookListActionView extends QDRefreshRecyclerView {
    private QDRecomBookListActionActivity activity;

    private long actionId = 0;
    int pageIndex = 1;
    private int pageSize = 20;

    List<BookListEntity> bookLists;
    BookListResult bookListResult;

    private RecomBookListAdapter adapter;

    public QDRecomBookListActionView(Context context) {
        super(context);
        // The context must be a QDRecomBookListActionActivity, or this cast throws
        // ClassCastException.
        activity = (QDRecomBookListActionActivity) context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDRecomBookListActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (QDRecomBookListActionActivity) context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void initView() {
        // Read as an int, widened to long, and 0 when the extra is missing.
        actionId = activity.getIntent().getIntExtra("ActionId", 0);

        setBackgroundColor(getResources().getColor(R.color.app_background_white));
        // Field initializers run before this constructor body, so the listener field already holds
        // a RefreshListener2 here.
        setOnRefreshListener(onRefreshListener);
        setLoadMoreListener(new LoadMoreListener2(this));
        loadData(false);
    }

    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener = new RefreshListener2(this);

    public void loadData(final boolean isLoadMore) {
        // Shows the spinner, then requests the current pageIndex with 20 items per page.
        setRefreshing(true);
        BookListApi.getActionBookLists(getContext(), actionId, pageIndex, pageSize, new BookListCallback(this, isLoadMore));
    }

    /**
     * 添加bookList
     */
    private void addBookLists(List<BookListEntity> bookListList) {
        // Appends in order. bookLists has no initializer in this class, so it must already be
        // non-null here.
        for (int i = 0; i < bookListList.size(); ++i) {
            bookLists.add(bookListList.get(i));
        }
    }

    private void loadNextPage(final boolean isLoadMore) {
        // Increments first so that the request asks for the next page; for example, page 1 becomes
        // a request for page 2.
        pageIndex++;
        loadData(isLoadMore);
    }

    /**
     * 刷新
     */
    final void refreshAdapter() {
        // The first call creates and attaches the adapter; later calls only update its data and
        // call notifyDataSetChanged(). Mode 1 is set in both branches.
        if (adapter == null) {
            adapter = new RecomBookListAdapter(getContext());
            adapter.setBookLists(bookLists);
            adapter.setBookListResult(bookListResult);
            adapter.setMode(1); //设置模式，活动模式

            setAdapter(adapter);
        } else {
            adapter.setBookLists(bookLists);
            adapter.setBookListResult(bookListResult);
            adapter.setMode(1); //设置模式，活动模式
            adapter.notifyDataSetChanged();
        }
    }
}
