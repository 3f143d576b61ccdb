/*
 * Shows the paged list of comic topics, with pull-to-refresh and load-more. Both gestures go
 * through loadData, which resets mPageIndex to 1 on refresh or advances it on load-more, records
 * the mode in mRefresh, and then has requestList ask ComicBookApi.o for that page of 20. The
 * callback reads mRefresh to decide whether to replace or extend mComicTopics. It compares the
 * list size with TotalCount to tell the layout whether more pages remain. A failed load-more steps
 * the page index back.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ComicTopic;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.ComicTopicAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画专题
 */
public class DalsaTorTopicListActivity extends BaseActivity implements QDSuperRefreshLayout.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private QDSuperRefreshLayout mRecyclerView;
    private ComicTopicAdapter mComicTopicAdapter;
    private ArrayList<ComicTopic> mComicTopics;
    /**
     * 1-based number of the last page requested; it is advanced before the request and stepped
     * back in onError when a load-more fails.
     */
    private int mPageIndex = 1;
    /**
     * Total reported by the server, compared with the loaded count to end paging.
     */
    private int mTotalCount;
    /**
     * Set by loadData just before each request and read by the callback to choose between
     * replacing and appending rows.
     */
    private boolean mRefresh = false;
    private boolean isFirstLoading = true;

    /**
     * 打开漫画专题列表页
     */
    public static void start(Context context) {
        AppMethodBeat.i(21481);
        Intent intent = new Intent();
        intent.setClass(context, DalsaTorTopicListActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(21481);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21496);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_comic_topiclist);
        mComicTopics = new ArrayList<>();
        initView();
        setListener();
        // The first load is a refresh that shows the full-screen loading view.
        loadData(true, true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(21496);
    }

    private void initView() {
        AppMethodBeat.i(21540);
        setTitle(R.string.a73);
        mRecyclerView = findViewById(R.id.recycleView);
        //设置偏移量，网络错误或者空view的时候使用
        mRecyclerView.setEmptyLayoutPaddingTop(0);
        mRecyclerView.setEmptyIconAndText(getString(R.string.c4b),
                R.drawable.v7_ic_empty_book_or_booklist, false);
        mRecyclerView.setIsEmpty(false);
        setAdapter();
        AppMethodBeat.o(21540);
    }

    private void loadData(boolean isRefresh, boolean isShowProgress) {
        AppMethodBeat.i(21514);
        // The network check comes before the page index is touched, so an offline attempt leaves
        // it unchanged.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(21514);
            return;
        }
        if (isRefresh) {
            mPageIndex = 1;
        } else {
            // Load-more advances the index before requesting; after pages 1 and 2 have loaded, the
            // next load-more asks for page 3.
            mPageIndex++;
        }

        // Load-more passes false, so only the first refresh can show the loading view.
        if (isShowProgress && isFirstLoading) {
            mRecyclerView.showLoading();
            isFirstLoading = false;
        }
        mRefresh = isRefresh;
        requestList();
        AppMethodBeat.o(21514);
    }

    private void requestList() {
        AppMethodBeat.i(21524);
        // Page size is fixed at 20 rows per request.
        ComicBookApi.o(this, mPageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(17170);
                if (mRefresh) {
                    mRecyclerView.setRefreshing(false);
                } else {
                    // A failed load-more undoes the increment so a retry asks for the same page;
                    // if page 3 fails, the index returns to 2 and the retry asks for 3 again.
                    mPageIndex--;
                }
                if (!mRecyclerView.isErrorViewShowing()) {
                    mRecyclerView.setLoadingError(error.getErrorMessage());
                }
                AppMethodBeat.o(17170);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(17157);
                JSONObject response = result.toJsonObject();
                // An unreadable body returns without touching the indicator, the rows or the page
                // index.
                if (response == null) {
                    AppMethodBeat.o(17157);
                    return;
                }
                int resultCode = response.optInt("Result", -1);
                if (resultCode == 0) {
                    JSONObject jsonData = response.optJSONObject("Data");
                    if (jsonData != null) {
                        mTotalCount = jsonData.optInt("TotalCount");
                        JSONArray jsonArray = jsonData.optJSONArray("Data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<ComicTopic> arrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                arrayList.add(new ComicTopic(jsonArray.optJSONObject(i)));
                            }
                            // The old rows are cleared only once new rows have arrived, so a
                            // refresh that returns data replaces the list.
                            if (mRefresh) {
                                mComicTopics.clear();
                                mRecyclerView.setRefreshing(false);
                            }
                            mComicTopics.addAll(arrayList);
                            // Paging ends once loaded rows reach TotalCount: with 45 topics, pages
                            // of 20 give 20, 40 and then 45, and the third page marks loading
                            // complete.
                            mRecyclerView.setLoadMoreComplete(mComicTopics.size() >= mTotalCount);
                            mComicTopicAdapter.setComicTopics(mComicTopics);
                        } else if (mRefresh) {
                            mRecyclerView.setRefreshing(false);
                            mRecyclerView.setIsEmpty(true);
                            mComicTopicAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page ends paging even when the loaded count is still
                            // below TotalCount.
                            mRecyclerView.setLoadMoreComplete(true);
                        }
                    } else {
                        mRecyclerView.setRefreshing(false);
                        // The error text comes from ErrorCode for the Result value, not from the
                        // response's Message.
                        mRecyclerView.setLoadingError(ErrorCode.getResultMessage(resultCode));
                    }
                } else {
                    mRecyclerView.setRefreshing(false);
                    mRecyclerView.setLoadingError(ErrorCode.getResultMessage(resultCode));
                }
                AppMethodBeat.o(17157);
            }
        });
        AppMethodBeat.o(21524);
    }

    private void setAdapter() {
        AppMethodBeat.i(21545);
        mComicTopicAdapter = new ComicTopicAdapter(this);
        mRecyclerView.setAdapter(mComicTopicAdapter);
        AppMethodBeat.o(21545);
    }

    private void setListener() {
        AppMethodBeat.i(21554);
        mRecyclerView.setOnRefreshListener(this);
        // This activity handles both gestures, which differ only in the flags they pass to
        // loadData.
        mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(21554);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(21557);
        loadData(true, true);
        AppMethodBeat.o(21557);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(21565);
        loadData(false, false);
        AppMethodBeat.o(21565);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
