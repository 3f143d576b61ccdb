/*
 * Shows a paged list of comic recommendations for the comic whose id arrives in the "ComicId"
 * intent extra, with pull-to-refresh and load-more. onCreate sets up the list view and starts the
 * first load. Refresh and load-more both go through requestList, which fixes the page number and
 * the shared refresh flag before getComicRecommendList sends the request. The asynchronous
 * callback reads that flag to decide whether to replace or append the data. On a failed load-more
 * it also rolls the page number back.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ComicRecommend;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.ComicReadRecommendAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DalsaTorReadRecommendActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * Read once in onCreate and put into every request URL; it is not checked for null here.
     */
    private String comicId;
    /**
     * Records whether the request in flight is a refresh or a load-more, because the response
     * callback has no other way to tell.
     */
    private boolean refresh = false;
    /**
     * Page numbers start at 1; this holds the page most recently asked for, or the last one that
     * did not fail.
     */
    private int mPageNum;

    private static final int PAGE_COUNT = 20;

    /**
     * Grows across pages and is cleared only when a refresh succeeds; the adapter is always handed
     * this whole list rather than just the new page.
     */
    private ArrayList<ComicRecommend> recommends;
    private QDSuperRefreshLayout mRecyclerView;
    private ComicReadRecommendAdapter mAdapter;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20396);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_comic_read_recommend);
        comicId = getIntent().getStringExtra("ComicId");
        setTitle(getString(R.string.cbq));
        recommends = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycleView);
        mAdapter = new ComicReadRecommendAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Starts in the non-empty state so the loading indicator, not the empty view, shows before
        // the first response.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyIconAndText(getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        // Rows are split by a vertical-list divider, inset at both ends by the length_16
        // dimension.
        DividerDecoration dividerDecoration = new DividerDecoration(this, LinearLayout.VERTICAL, getResources().getDimensionPixelSize(R.dimen.je), ContextCompat.getColor(this, R.color.a24));
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        mRecyclerView.getQDRecycleView().addItemDecoration(dividerDecoration);
        addListener();
        // The loading indicator is shown before the first request so that it stays up until a
        // callback replaces it with data, empty or error state.
        mRecyclerView.showLoading();
        requestList(true, true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20396);
    }

    private void addListener() {
        AppMethodBeat.i(20403);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(20403);
    }

    private void requestList(boolean isRefresh, boolean isFirst) {
        AppMethodBeat.i(20421);
        // Without a network no request is sent and mPageNum is left as it was, so a later
        // load-more still asks for the right page.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(20421);
        } else {
            // A refresh restarts at page 1 and re-enables load-more; a load-more moves on one
            // page, e.g. from 2 to 3.
            if (isRefresh) {
                mPageNum = 1;
                mRecyclerView.setLoadMoreComplete(false);
            } else {
                mPageNum++;
            }
            // The flag must be set before the request goes out, since the callback reads it.
            refresh = isRefresh;
            getComicRecommendList();
            AppMethodBeat.o(20421);
        }
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(20434);
        requestList(true, true);
        AppMethodBeat.o(20434);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(20438);
        requestList(false, false);
        AppMethodBeat.o(20438);
    }

    private void getComicRecommendList() {
        AppMethodBeat.i(20428);
        QDHttpClient mHttpClient = new QDHttpClient.Builder().build();
        // Requests page mPageNum with PAGE_COUNT (20) items per page; the activity's toString() is
        // passed as the client's first argument.
        mHttpClient.get(toString(), Urls.N1(comicId, mPageNum, PAGE_COUNT), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(16932);
                // Undoes the increment from loadMore, so after a failed request for page 3
                // mPageNum is back to 2 and the next load-more asks for page 3 again.
                if (!refresh) {
                    mPageNum--;
                }
                // An error view that is already showing is left as it is rather than replaced.
                if (!mRecyclerView.isErrorViewShowing()) {
                    mRecyclerView.setLoadingError(error.getErrorMessage());
                }
                AppMethodBeat.o(16932);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(16969);
                JSONObject object = result.toJsonObject();
                if (object != null) {
                    // A missing "Result" reads as -1 and falls into the failure branch, like any
                    // non-zero code.
                    int resultCode = object.optInt("Result", -1);
                    if (resultCode == 0) {
                        JSONObject data = object.optJSONObject("Data");
                        if (data != null) {
                            JSONArray dataArray = data.optJSONArray("Items");
                            if (dataArray != null && dataArray.length() > 0) {
                                // Items are parsed into a temporary list first, so a JSONException
                                // partway through leaves recommends and the adapter unchanged.
                                List<ComicRecommend> temp = new ArrayList();
                                try {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        ComicRecommend item = new ComicRecommend(dataArray.getJSONObject(i));
                                        temp.add(item);
                                    }

                                    // Old pages are dropped only now that the new first page
                                    // parsed, so a failed refresh keeps the list on screen.
                                    if (refresh) {
                                        recommends.clear();
                                        mRecyclerView.setRefreshing(false);
                                    }
                                    // Load-more is marked complete when the parsed page holds zero
                                    // items.
                                    mRecyclerView.setLoadMoreComplete(ValueUtil.isZero(temp.size()));
                                    recommends.addAll(temp);
                                    mAdapter.setData(recommends);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mRecyclerView.setRefreshing(false);
                                }
                            } else {
                                // An empty or missing Items array marks the view empty on the
                                // first page and ends load-more on a later one.
                                mRecyclerView.setRefreshing(false);
                                if (refresh) {
                                    mRecyclerView.setIsEmpty(true);
                                } else {
                                    mRecyclerView.setLoadMoreComplete(true);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-zero result code is handled like a network error: the load-more
                        // page is rolled back and an error is shown.
                        if (!refresh) {
                            mPageNum--;
                        }
                        if (!mRecyclerView.isErrorViewShowing()) {
                            // Stays empty when the response has no "Message" field, so the error
                            // view then shows an empty message.
                            String message = "";
                            mRecyclerView.setRefreshing(false);
                            if (object.has("Message")) {
                                message = object.optString("Message");
                            }
                            mRecyclerView.setLoadingError(message);
                        }
                    }
                }
                AppMethodBeat.o(16969);
            }
        });
        AppMethodBeat.o(20428);
    }
}
