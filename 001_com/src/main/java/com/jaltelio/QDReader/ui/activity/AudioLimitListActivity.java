/*
 * Shows a paged list of limited-time free audio books, requesting 20 per page from the URL built
 * by Urls.getAudioLimitFreeListUrl. Refresh and load-more both go through getListData, which
 * resets or advances mPageIndex. On a successful response it appends to mLists one header row with
 * the page's start and end dates, followed by one row per book. AudioLimitAdapter is then given
 * the whole list. Load-more closes on an empty page, on missing Data when rows already exist, or
 * on a non-zero Result during load-more.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.BookLimitItem;
import com.jaltelio.QDReader.ui.adapter.AudioLimitAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioLimitListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    private QDSuperRefreshLayout mRecyclerView;
    private QDUITopBar mTopBar;
    private int mPageIndex;
    /**
     * Flat list of header rows (ViewType 2) and book rows (ViewType 1); it holds one group per
     * non-empty page loaded since the last refresh.
     */
    private List<BookLimitItem> mLists = new ArrayList<>();
    private AudioLimitAdapter mAdapter;

    /**
     * Starts this screen with an Intent that carries no extras.
     */
    public static void start(Context context) {
        AppMethodBeat.i(20942);
        Intent intent = new Intent();
        intent.setClass(context, AudioLimitListActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(20942);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20977);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_limit_list);

        mTopBar = findViewById(R.id.topBar);
        mTopBar.setTitle(getString(R.string.ct7));
        mTopBar.addBackButton().setOnClickListener(v -> onBackClick(v));
        
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyLayoutPaddingTop(0);
        mRecyclerView.setEmptyIconAndText(getString(R.string.d9z),R.drawable.v7_ic_empty_book_or_booklist,false);

        mAdapter = new AudioLimitAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Only the initial request shows the full loading view; onRefresh and loadMore call
        // getListData directly.
        mRecyclerView.showLoading();
        getListData(true);

        Map<String, Object> data = new HashMap<>();

        configActivityData(this, data);
        AppMethodBeat.o(20977);
    }
    @Override
    public void onSkinChange() {
        AppMethodBeat.i(21005);
        super.onSkinChange();
        if (mTopBar != null)
            mTopBar.refreshTheme();
        AppMethodBeat.o(21005);
    }

    public void onRefresh() {
        AppMethodBeat.i(20994);
        getListData(true);
        AppMethodBeat.o(20994);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(21000);
        getListData(false);
        AppMethodBeat.o(21000);
    }

    private void getListData(final boolean isRefresh) {
        AppMethodBeat.i(20989);
        // When offline, the method returns before mPageIndex changes, so no page is skipped.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(20989);
            return;
        }

        if (isRefresh){
            mPageIndex = 1;
            // Reopens load-more, which an earlier empty page or non-zero result may have closed.
            mRecyclerView.setLoadMoreComplete(false);
        }else {
            mPageIndex++;
        }

        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(toString(), com.jaltelio.QDReader.component.api.Urls.getAudioLimitFreeListUrl(mPageIndex, 20), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(20477);
                // Rolls back the load-more increment so the same page is requested next time; a
                // refresh needs no rollback because it always restarts at 1.
                if (!isRefresh)
                    mPageIndex--;
                mRecyclerView.setLoadingError(error.getErrorMessage());
                AppMethodBeat.o(20477);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(20472);
                JSONObject result = resp.toJsonObject();
                if (result != null) {
                    try {
                        // optInt without a default returns 0 when Result is missing, so a response
                        // without Result takes the success path.
                        if (result.optInt("Result") == 0) {
                            JSONObject data = result.optJSONObject("Data");
                            if (data != null) {
                                // Clearing happens only once Data is present, so a refresh whose
                                // response lacks Data keeps the old rows.
                                if (isRefresh)
                                    mLists.clear();

                                JSONArray booksArray = data.optJSONArray("AudioInfos");
                                String startDate = data.optString("StartDate");
                                String endDate = data.optString("EndDate");

                                if (booksArray != null && booksArray.length() > 0) {

                                    // Each non-empty page adds its own header row, so after two
                                    // loaded pages the list shows two date headers.
                                    BookLimitItem item = new BookLimitItem();
                                    item.ViewType = 2;
                                    item.StartData = startDate;
                                    item.EndData = endDate;
                                    mLists.add(item);

                                    for (int i=0;i<booksArray.length();i++){

                                        JSONObject audioObj = booksArray.getJSONObject(i);

                                        AudioBookItem audioBookItem = new AudioBookItem(audioObj);
                                        BookLimitItem itemOX = new BookLimitItem();
                                        itemOX.AudioBookItem = audioBookItem;
                                        itemOX.ViewType = 1;
                                        // Marks the last book of this page's group. For example,
                                        // with 3 books the rows are header, book, book, and book
                                        // with isGroupLast set.
                                        if (i == booksArray.length() - 1)
                                            itemOX.isGroupLast = true;
                                        mLists.add(itemOX);

                                    }

                                } else {
                                    // Only an empty or missing AudioInfos array closes load-more
                                    // here; a page shorter than 20 keeps it open.
                                    mRecyclerView.setLoadMoreComplete(true);
                                }
                                mRecyclerView.setRefreshing(false);
                                // The adapter receives the whole accumulated list, not just this
                                // page.
                                mAdapter.setData(mLists);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setRefreshing(false);
                                // When Data is missing, load-more ends if rows already exist;
                                // otherwise the empty view is shown.
                                if (mLists.size() > 0) {
                                    mRecyclerView.setLoadMoreComplete(true);
                                } else {
                                    mRecyclerView.setIsEmpty(true);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A non-zero Result on refresh shows the server's Message. On
                            // load-more it only closes load-more and leaves mPageIndex advanced.
                            if (isRefresh){
                                mRecyclerView.setLoadingError(result.optString("Message"));
                            }else {
                                mRecyclerView.setLoadMoreComplete(true);
                            }
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    // A body that does not parse gets the same page rollback and error view as
                    // onError.
                    if (!isRefresh)
                        mPageIndex--;
                    mRecyclerView.setLoadingError(resp.getErrorMessage());
                }
                AppMethodBeat.o(20472);
            }
        });
        AppMethodBeat.o(20989);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(21007);
        finish();
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(21007);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
