/*
 * Shows a paged list of AudioBookItem rows under a top bar whose title comes from the
 * "AudioItemTitle" intent extra. onCreate builds the views, adapter and listeners, then requests
 * page 1 with the full loading view. Pull-to-refresh restarts from page 1, and load-more asks for
 * the next page; both go through requestList. requestList sets mPageNum and the refresh flag,
 * which the callback in getAllAudioList reads later. The callback uses them to decide whether to
 * replace or append rows, and whether to roll the page back on error. Parsed rows accumulate in
 * arrayList, which is handed to AudioItemAdapter.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.AudioItemAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioUpdateListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    private QDUITopBar topBar;
    private QDSuperRefreshLayout mRecyclerView;
    private AudioItemAdapter mAdapter;
    /**
     * Rows accumulated across pages; cleared only when a refresh response parses, so each
     * load-more page is appended to what earlier pages loaded.
     */
    private ArrayList<AudioBookItem> arrayList;
    private String mTitle;
    /**
     * Written by requestList and read later by the response callback, which runs after the request
     * returns.
     */
    private boolean refresh = false;
    /**
     * 1-based page of the latest request; raised before a load-more is sent and lowered again if
     * that request fails.
     */
    private int mPageNum;

    public static void start(Context context, String audioItemTitle) {
        // Paired AppMethodBeat i/o calls with the same id enter and leave each method.
        AppMethodBeat.i(20128);
        Intent intent = new Intent(context, AudioUpdateListActivity.class);
        intent.putExtra("AudioItemTitle", audioItemTitle);
        context.startActivity(intent);
        AppMethodBeat.o(20128);
    }

    public static void start(Context context, long audioItemId, String audioItemTitle, String audioListUrl) {
        AppMethodBeat.i(20139);
        Intent intent = new Intent(context, AudioUpdateListActivity.class);
        intent.putExtra("AudioItemId", audioItemId);
        intent.putExtra("AudioItemTitle", audioItemTitle);
        intent.putExtra("AudioListUrl", audioListUrl);
        context.startActivity(intent);
        AppMethodBeat.o(20139);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20158);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        arrayList = new ArrayList<>();
        // Read before findViews, because findViews puts mTitle into the top bar.
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra("AudioItemTitle");
        }
        findViews();
        setAdapter();
        addListener();
        // Only the first load passes showLoading true; onRefresh and loadMore pass false, since
        // the swipe and load-more gestures show their own indicators.
        requestList(true, true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20158);
    }

    private void findViews() {
        AppMethodBeat.i(20168);
        mRecyclerView = findViewById(R.id.recycleView);
        topBar = findViewById(R.id.topBar);
        topBar.getBackButton().setOnClickListener(v -> onBackClick(v));
        topBar.setTitle(mTitle);
        AppMethodBeat.o(20168);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void setAdapter() {
        AppMethodBeat.i(20193);
        mAdapter = new AudioItemAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Starts non-empty; the empty icon and text set below appear only after a response leaves
        // arrayList with no rows.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyLayoutPaddingTop(0);
        mRecyclerView.setEmptyIconAndText(getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        DividerDecoration dividerDecoration = new DividerDecoration(this, 1, getResources().getDimensionPixelSize(R.dimen.je), ContextCompat.getColor(this, R.color.z2));
        // The divider is inset by the same dimension at both ends.
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        mRecyclerView.getQDRecycleView().addItemDecoration(dividerDecoration);
        AppMethodBeat.o(20193);
    }

    private void addListener() {
        AppMethodBeat.i(20203);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(20203);
    }

    private void requestList(boolean refresh, boolean showLoading) {
        AppMethodBeat.i(20221);
        // With no network nothing is requested and mPageNum is left as it was, so a blocked
        // load-more skips no page. This early return repeats the o call so the i/o pair stays
        // balanced.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(20221);
            return;
        }

        // Example: after pages 1 and 2 have loaded, mPageNum is 2. A load-more raises it to 3
        // before the request, and a refresh resets it to 1.
        if (refresh) {
            mPageNum = 1;
        } else {
            mPageNum++;
        }
        if (showLoading) {
            mRecyclerView.showLoading();
        }
        // Kept in a field because the callback runs later and must know whether it answers a
        // refresh or a load-more.
        this.refresh = refresh;
        getAllAudioList();
        AppMethodBeat.o(20221);
    }

    private void getAllAudioList() {
        AppMethodBeat.i(20227);
        // Passes mPageNum and a page size of 20 to ReadingApi.j; the anonymous ResultCallback
        // below handles both outcomes.
        ReadingApi.j(this, mPageNum, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(20230);
                // Rolls back the increment from requestList so the next load-more asks for the
                // same page. Example: page 3 fails, mPageNum returns to 2, and the retry requests
                // 3 again.
                if (!refresh) {
                    mPageNum--;
                }
                // An error view already on screen keeps its message.
                if (!mRecyclerView.isErrorViewShowing()) {
                    mRecyclerView.setLoadingError(error.getErrorMessage());
                }
                AppMethodBeat.o(20230);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(20302);
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    // A missing "Result" counts as -1; only 0 is treated as success.
                    int result1 = json.optInt("Result", -1);
                    if (result1 == 0) {
                        JSONArray datas = json.optJSONArray("Data");
                        if (datas != null) {
                            if (datas.length() > 0) {
                                // Rows are parsed into a temporary list first, so a JSONException
                                // partway through leaves arrayList unchanged and the old rows stay
                                // visible.
                                ArrayList<AudioBookItem> tempList = new ArrayList<>();
                                try {
                                    for (int i = 0; i < datas.length(); i++) {
                                        tempList.add(new AudioBookItem(datas.getJSONObject(i)));
                                    }
                                    // Clearing waits until the whole page has parsed, so a refresh
                                    // replaces the rows in one step.
                                    if (refresh) {
                                        arrayList.clear();
                                        mRecyclerView.setRefreshing(false);
                                    }
                                    arrayList.addAll(tempList);
                                    // false tells the layout that more pages may follow.
                                    mRecyclerView.setLoadMoreComplete(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // An empty Data array on refresh empties the list. In both cases
                                // load-more is marked by ValueUtil.isZero of the length, which in
                                // this branch is 0.
                                if (refresh) {
                                    arrayList.clear();
                                }
                                mRecyclerView.setLoadMoreComplete(ValueUtil.isZero(datas.length()));
                            }
                        }
                        // Runs for every Result 0 response, including one with no Data array, so
                        // the swipe indicator is stopped.
                        mRecyclerView.setRefreshing(false);
                        // The adapter is given the list only when it has rows; otherwise the empty
                        // view set up in setAdapter is shown.
                        if (arrayList.size() > 0) {
                            mAdapter.setList(arrayList);
                        } else {
                            mRecyclerView.setIsEmpty(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a server failure, a refresh fills the error view with the server's
                        // "Message". A load-more keeps the current rows and marks loading
                        // complete.
                        if (refresh) {
                            mRecyclerView.setLoadingError(json.optString("Message"));
                        } else {
                            mRecyclerView.setLoadMoreComplete(true);
                        }
                    }
                } else if (!mRecyclerView.isErrorViewShowing()) {
                    mRecyclerView.setRefreshing(false);
                    mRecyclerView.setLoadingError("");
                }
                AppMethodBeat.o(20302);
            }
        });
        AppMethodBeat.o(20227);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(20233);
        // Pull-to-refresh restarts at page 1 without the full loading view; loadMore below
        // advances the page the same way.
        requestList(true, false);
        AppMethodBeat.o(20233);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(20238);
        requestList(false, false);
        AppMethodBeat.o(20238);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(20250);
        super.onSkinChange();
        if (topBar != null) {
            topBar.refreshTheme();
        }
        AppMethodBeat.o(20250);
    }

    private void onBackClick(View v) {
        AppMethodBeat.i(20257);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20257);
    }
}
