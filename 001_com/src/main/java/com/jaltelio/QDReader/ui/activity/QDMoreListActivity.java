/*
 * Shows a paged list of recommended books for the booklist id passed in the "Parameter" extra, or
 * -1 when that extra is absent. loadBooks requests a page; on success parseBooks fills bookList
 * and advances pageIndex, and updateView sets the title and the adapter. Pull-to-refresh reloads
 * from page 1, and load-more requests the page already stored in pageIndex.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.repository.entity.RecomBookItem;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.OnLoadMoreListener;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.ui.adapter.RecommendBookListAdapter;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDMoreListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        OnLoadMoreListener {
    /**
     * Book array and maxPageIndex value from the latest successful response; parseBooks and
     * updateView read them after loadBooks stores them.
     */
    JSONArray dataArray;
    int totalCount;
    private long bookListId;
    private int pageIndex;
    private int pageSize;
    private ArrayList<RecomBookItem> bookList;
    private RecommendBookListAdapter adapter;
    private QDActionBarView actionBar;
    QDRefreshLayout refreshLayout;

    /**
     * Defaults: no booklist id (-1), first page 1, 20 items per page.
     */
    public QDMoreListActivity() {
        super();
        bookListId = -1;
        pageIndex = 1;
        pageSize = 20;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_more_list_layout);
        initParams();
        initViews();
        loadBooks(true);
        EventTracker.track("qd_P_more_booklists_include", false);
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent.hasExtra("Parameter"))
            bookListId = intent.getLongExtra("Parameter", -1);
        bookList = new ArrayList<RecomBookItem>();
    }

    private void initViews() {
        actionBar = (QDActionBarView) findViewById(R.id.actionbar);
        actionBar.setBackButtonOnClickListener(this);
        refreshLayout = (QDRefreshLayout) findViewById(R.id.more_list);
        refreshLayout.setBackgroundResource(R.color.white);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setIsEmpty(false);

    }

    @Override
    public void onRefresh() {
        loadBooks(true);
    }

    @Override
    public void onLoadMore() {
        loadBooks(false);
    }

    /**
     * A reload resets to page 1 and clears the load-more-complete flag; a load-more uses pageIndex
     * as parseBooks last left it.
     */
    private void loadBooks(final boolean isReload) {
        if (isReload) {
            pageIndex = 1;
            refreshLayout.setRefreshing(true);
            refreshLayout.setLoadMoreComplete(false);
        }
        // The constant 2 and !isReload are passed to the API as they are.
        BookListApi.getRecommendBooks(this, bookListId, 2, pageSize, pageIndex, !isReload, new ResultCallback() {

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                JSONObject json = qdHttpResp.getJson();
                if (json == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // A non-zero or missing Result stops the spinner and shows the message only if the
                // list is still empty.
                if (json.optInt("Result", -1) != 0) {
                    refreshLayout.setRefreshing(false);
                    if (!refreshLayout.hasContent()) {
                        refreshLayout.setLoadingError(json.has("Message") ? json.optString("Message") : "");
                    }
                    return;
                }
                json = json.optJSONObject("Data");
                dataArray = json.optJSONArray("bookList");
                // Stored as totalCount, but the code uses it only to format the title.
                totalCount = json.optInt("maxPageIndex");
                if (dataArray != null) {
                    parseBooks(isReload);
                    updateView();
                }
            }

            @Override
            public void onError(QDHttpResp qdHttpResp) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * On reload the list is cleared first. An empty page marks load-more complete and leaves
     * pageIndex unchanged; any other page raises pageIndex by one, even if every entry on it is
     * filtered out.
     */
    final void parseBooks(final boolean isReload) {
        if (isReload)
            bookList.clear();
        if (dataArray.length() == 0) {
            refreshLayout.setLoadMoreComplete(true);
        } else {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject json = dataArray.optJSONObject(i);
                if (json != null && json.length() > 0) {
                    RecomBookItem book = new RecomBookItem(dataArray.optJSONObject(i));
                    String recoWord = json.optString("bookIntroWords");
                    book.setRecomWord(recoWord);
                    // Books whose recommendation text is empty or the literal "null" are dropped,
                    // and a book already in the list (by equals) is not added again.
                    if ((recoWord != null) && (!TextUtils.isEmpty(recoWord)) && (!recoWord.equalsIgnoreCase("null"))) {
                        if (!bookList.contains(book)) {
                            bookList.add(book);
                        }
                    }
                }

            }
            this.pageIndex += 1;
        }
    }

    final void updateView() {
        refreshLayout.setRefreshing(false);
        // The count in the title is clamped to 0 or more, so a missing or negative value shows 0.
        actionBar.setTitle(String.format(getString(R.string.recombooklist_recommendwords_title), Math.max(0, totalCount)));
        // The adapter is created on the first successful load; later loads give it the list again
        // and redraw it.
        if (adapter == null) {
            adapter = new RecommendBookListAdapter(this);
            adapter.setData(bookList);
            refreshLayout.setAdapter(adapter);
        } else {
            adapter.setData(bookList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.tvBackBtn:
                finish();
                break;
            default:
                break;
        }

    }
}
