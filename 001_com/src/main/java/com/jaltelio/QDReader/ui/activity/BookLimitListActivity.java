/*
 * Shows a paged list of books grouped under date headers, fetched from a URL built from the site,
 * page index and book type. start() passes the site and book type as intent extras. onCreate reads
 * them, makes this activity the refresh and load-more listener, and issues the first refresh
 * request. Both listeners go through getListData, which resets or advances mPageIndex. On success
 * it appends one header item (ViewType 2) and then one item per book (ViewType 1) to mLists, the
 * list the adapter is given.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookLimitItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.adapter.BookLimitAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookLimitListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * 1-based index of the page last requested. A refresh sets it to 1, a load more increments it,
     * and a failed load more decrements it again.
     */
    private int mPageIndex;
    private int mBookType;
    private BookLimitAdapter mAdapter;
    /**
     * Accumulates every page's rows and is handed to the adapter by setData. A page of 3 books
     * adds 4 entries: one header plus 3 books.
     */
    private List<BookLimitItem> mLists = new ArrayList<BookLimitItem>();
    private QDSuperRefreshLayout mRecyclerView;
    private QDUITopBar mTopBar;

    /**
     * Read from the SITE_ID extra, defaulting to 0 when the extra is absent.
     */
    private int mSite;

    /**
     * refresh=true restarts at page 1 and re-enables load more, while false requests the next
     * page. With no network the method returns before mPageIndex is touched, so the counter stays
     * consistent.
     */
    private void getListData(final boolean refresh) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (refresh) {
            mPageIndex = 1;
            mRecyclerView.setLoadMoreComplete(false);
        } else {
            // The index is advanced before the request is sent, and onError moves it back.
            mPageIndex++;
        }

        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(this.toString(), Urls.getBookLimitListUrl(mSite, mPageIndex, mBookType), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // Only a load more advanced the index, so only a load more rolls it back. A failed
                // refresh leaves it at 1.
                if (!refresh) {
                    mPageIndex--;
                }
                mRecyclerView.setLoadingError(error.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                JSONObject json = response.toJsonObject();
                if (json != null) {
                    try {
                        // A Result of 0 is handled as success. Any other value shows the server's
                        // Message as a loading error on refresh, or ends paging on load more.
                        if (json.optInt("Result") == 0) {
                            JSONObject dataObject = json.optJSONObject("Data");
                            if (dataObject != null) {
                                // The old rows are cleared only once a successful response with
                                // Data arrives, so a failed refresh keeps the current list on
                                // screen.
                                if (refresh) {
                                    mLists.clear();
                                }
                                JSONArray bookArray = dataObject.optJSONArray("BookInfos");
                                String startDate = dataObject.optString("StartDate");
                                String endDate = dataObject.optString("EndDate");

                                // An empty page with rows already present means paging has reached
                                // the end. When no rows exist at all, for example after an empty
                                // refresh cleared them, the empty view is shown instead.
                                if (bookArray == null || bookArray.length() <= 0) {
                                    mRecyclerView.setRefreshing(false);
                                    if (mLists.size() > 0) {
                                        mRecyclerView.setLoadMoreComplete(true);
                                    } else{
                                        mRecyclerView.setIsEmpty(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    return;
                                }
                                // date header of the group
                                BookLimitItem titleItem = new BookLimitItem();
                                // The header item carries the response's StartDate and EndDate in
                                // its StartData and EndData fields.
                                titleItem.ViewType = 2;
                                titleItem.StartData = startDate;
                                titleItem.EndData = endDate;
                                mLists.add(titleItem);

                                for (int i = 0, count = bookArray.length(); i < count; i++) {
                                    JSONObject bookObject = bookArray.getJSONObject(i);
                                    BookStoreItem bookStoreItem = new BookStoreItem(bookObject);
                                    BookLimitItem limitItem = new BookLimitItem();
                                    limitItem.BookStoreItem = bookStoreItem;
                                    limitItem.ViewType = 1;
                                    // Marks only the final book of this page as the last in its
                                    // group. With count 3, only i == 2 gets isGroupLast.
                                    if (i == count - 1) {
                                        limitItem.isGroupLast = true;
                                    }
                                    mLists.add(limitItem);
                                }

                                mRecyclerView.setRefreshing(false);
                                // The same mLists instance is passed on every page, so the adapter
                                // always sees the full accumulated list.
                                mAdapter.setData(mLists);
                                mAdapter.notifyDataSetChanged();

                            }
                        } else {
                            if (refresh)
                                mRecyclerView.setLoadingError(json.optString("Message"));
                            else
                                mRecyclerView.setLoadMoreComplete(true);
                        }
                    } catch (Exception e) {
                        // A parse failure stops processing of this page, and any rows appended
                        // before the failure remain in mLists.
                        e.getStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The extras put here are read back in onCreate under the same keys, defaulting to 0.
     */
    public static void start(Context context, int siteId, int bookType) {
        Intent intent = new Intent();
        intent.setClass(context, BookLimitListActivity.class);
        intent.putExtra("SITE_ID", siteId);
        intent.putExtra("BOOK_TYPE", bookType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_limit_list);

        mTopBar = findViewById(R.id.topBar);
        mTopBar.setTitle(getString(R.string.ct7));
        mTopBar.addBackButton().setOnClickListener(this::onBackClick);

        Intent intent = getIntent();
        if (intent != null) {
            mSite = intent.getIntExtra("SITE_ID", 0);
            mBookType = intent.getIntExtra("BOOK_TYPE", 0);
        }
        setTitle(getString(R.string.ct7));

        mRecyclerView = (QDSuperRefreshLayout) findViewById(R.id.recycler_view);
        // Clears any empty state before the loading view is shown and the first request is sent.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyLayoutPaddingTop(0);
        mRecyclerView.setEmptyIconAndText(getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        mAdapter = new BookLimitAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.showLoading();
        // The first load is a refresh, so paging starts at page 1.
        getListData(true);

        configActivityData(this, new HashMap<>());
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        // The null checks keep a skin change from failing while the views are not yet assigned.
        if (mTopBar != null) {
            mTopBar.refreshTheme();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    private void onBackClick(View view){
        finish();
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads from page 1.
        getListData(true);
    }

    @Override
    public void loadMore() {
        // Scrolling to the end fetches mPageIndex + 1.
        getListData(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the window focus change to the Matrix trace library.
        AppMethodBeat.at(this, hasFocus);
    }
}
