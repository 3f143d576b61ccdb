/*
 * Shows a paged list of audio items for an item id and an optional list URL taken from the
 * launching intent, with pull-to-refresh and load-more. onCreate, onRefresh and loadMore all go
 * through requestList. It sets mPageNum and the refresh field, then getAllAudioList sends the
 * request. The response callback reads both fields to decide whether to replace or append to
 * arrayList, and whether to step the page back on failure. Every item is tagged with the screen
 * title, which gains a time suffix when a ShowTime extra is present.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    private AudioItemAdapter mAdapter;

    private QDUITopBar mTopBar;
    private QDSuperRefreshLayout mRecyclerView;

    private String mTitle;
    private long mItemId;
    private String mTime;
    private String mUrl;

    /**
     * Holds every page received since the last refresh. Its size is compared with totalCount to
     * decide whether more pages remain.
     */
    private ArrayList<AudioBookItem> arrayList;

    /**
     * Example: after the first page, two load-mores request pages 2 and 3. If page 3 fails,
     * mPageNum returns to 2, and the next load-more asks for 3 again.
     */
    private int mPageNum;

    /**
     * Set from Data.TotalCount on each successful response. When the key is absent it becomes 0,
     * so any non-empty page marks load-more complete.
     */
    private int totalCount;

    /**
     * Mirrors the refresh argument of the latest requestList call. It is a field because the
     * response callback reads it only when the response arrives.
     */
    private boolean refresh = false;

    /**
     * Starts the list without a URL, so mUrl is null in onCreate.
     */
    public static void start(Context context, long itemId, String title) {
        AppMethodBeat.i(19022);
        Intent intent = new Intent(context, AudioListActivity.class);
        intent.putExtra("AudioItemId", itemId);
        intent.putExtra("AudioItemTitle", title);
        context.startActivity(intent);
        AppMethodBeat.o(19022);
    }

    /**
     * Same as the two-argument start, plus a list URL that is passed on with every page request.
     */
    public static void start(Context context, long itemId, String title, String listUrl) {
        AppMethodBeat.i(19036);
        Intent intent = new Intent(context, AudioListActivity.class);
        intent.putExtra("AudioItemId", itemId);
        intent.putExtra("AudioItemTitle", title);
        intent.putExtra("AudioListUrl", listUrl);
        context.startActivity(intent);
        AppMethodBeat.o(19036);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19050);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        arrayList = new ArrayList<>();
        // Missing extras leave an item id of 0 and null strings.
        if (getIntent() != null) {
            mItemId = getIntent().getLongExtra("AudioItemId", 0L);
            mTitle = getIntent().getStringExtra("AudioItemTitle");
            mTime = getIntent().getStringExtra("ShowTime");
            mUrl = getIntent().getStringExtra("AudioListUrl");
        }
        findViews();
        setAdapter();
        addListener();
        // The first load is a refresh that also shows the full-screen loading view. Later
        // refreshes come from the swipe gesture and skip that view.
        requestList(true, true);

        Map<String, Object> map = new HashMap<>();
        map.put("mTitle", String.valueOf(mTitle));
        configActivityData(AudioListActivity.this, map);
        AppMethodBeat.o(19050);
    }

    private void findViews() {
        AppMethodBeat.i(19071);
        mTopBar = findViewById(R.id.topBar);
        mRecyclerView = findViewById(R.id.recycleView);
        // A ShowTime extra is appended in parentheses, e.g. "Top" and "Week 3" become "Top（Week
        // 3)". Because mTitle itself changes, items tagged later with GroupName get the suffixed
        // title too.
        if (mTime != null) {
            mTitle = mTitle + "（" + mTime + ")";
        }
        mTopBar.addBackButton().setOnClickListener(this::onBackClicked);
        mTopBar.setTitle(mTitle);
        AppMethodBeat.o(19071);
    }

    private void addListener() {
        AppMethodBeat.i(19100);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(19100);
    }

    private void setAdapter() {
        AppMethodBeat.i(19096);
        mAdapter = new AudioItemAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The empty layout starts hidden and is shown only when a refresh returns no items.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyLayoutPaddingTop(0);
        mRecyclerView.setEmptyIconAndText(getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);

        // Row dividers are inset at both ends by the length_16 dimension.
        DividerDecoration dividerDecoration = new DividerDecoration(this, 1, getResources().getDimensionPixelSize(R.dimen.je), ContextCompat.getColor(this, R.color.z2));
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        mRecyclerView.getQDRecycleView().addItemDecoration(dividerDecoration);
        AppMethodBeat.o(19096);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(19134);
        requestList(true, false);
        AppMethodBeat.o(19134);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(19137);
        requestList(false, false);
        AppMethodBeat.o(19137);
    }

    private void onBackClicked(View view) {
        AppMethodBeat.i(19150);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(19150);
    }

    private void requestList(boolean refresh, boolean showLoading) {
        AppMethodBeat.i(19123);
        // Without a network, nothing is sent and the error view is shown. mPageNum and the refresh
        // field keep their previous values.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(19123);
            return;
        }
        if (refresh) {
            mPageNum = 1;
        } else {
            // The page number advances before the request is sent. A failed response steps it
            // back so the same page is requested again.
            mPageNum++;
        }
        if (showLoading) {
            mRecyclerView.showLoading();
        }
        this.refresh = refresh;
        getAllAudioList();
        AppMethodBeat.o(19123);
    }

    private void getAllAudioList() {
        AppMethodBeat.i(19129);
        // The request carries mUrl, mItemId, the current mPageNum and 20. The callback reads the
        // refresh field and mPageNum again when the response returns.
        ReadingApi.h(this, mUrl, mItemId, mPageNum, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(18336);
                // Only a load-more rolls the page back, because a refresh restarts at page 1
                // anyway.
                if (!refresh) {
                    mPageNum--;
                }
                // An error view already on screen is kept rather than replaced.
                if (!mRecyclerView.isErrorViewShowing()) {
                    mRecyclerView.setLoadingError(error.getErrorMessage());
                }
                AppMethodBeat.o(18336);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(18384);
                JSONObject json = result.toJsonObject();
                // A body that does not parse as JSON is ignored, and the list and page number stay
                // as they were.
                if (json == null) {
                    AppMethodBeat.o(18384);
                    return;
                }
                // Result must be 0. A missing Result counts as -1 and takes the failure branch.
                if (json.optInt("Result", -1) == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        totalCount = data.optInt("TotalCount");
                        JSONArray Data = data.optJSONArray("Data");
                        try {
                            if (Data != null && Data.length() > 0) {
                                ArrayList<AudioBookItem> remoteData = new ArrayList<>();
                                for (int i = 0; i < Data.length(); i++) {
                                    AudioBookItem audioBookItem = new AudioBookItem(Data.getJSONObject(i));
                                    audioBookItem.GroupName = mTitle;
                                    remoteData.add(audioBookItem);
                                }

                                // A refresh replaces the list instead of appending to it
                                if (refresh) {
                                    arrayList.clear();
                                    mRecyclerView.setRefreshing(false);
                                }

                                arrayList.addAll(remoteData);
                                // Load-more is marked complete once the collected count reaches
                                // TotalCount. For example, pages of 20, 20 and 5 items with
                                // TotalCount 45 stop it after the third page.
                                mRecyclerView.setLoadMoreComplete(arrayList.size() >= totalCount);
                                mAdapter.setList(arrayList);
                            } else {
                                // A missing or empty Data array shows the empty layout on refresh,
                                // and marks load-more complete on load-more.
                                mRecyclerView.setRefreshing(false);
                                if (refresh) {
                                    mRecyclerView.setIsEmpty(true);
                                } else {
                                    mRecyclerView.setLoadMoreComplete(true);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-zero Result rolls the page back like onError and shows the server's
                    // Message, or empty text when there is none.
                    if (!refresh) {
                        mPageNum--;
                    }
                    if (!mRecyclerView.isErrorViewShowing()) {
                        mRecyclerView.setRefreshing(false);
                        mRecyclerView.setLoadingError(json.has("Message") ? json.optString("Message") : "");
                    }
                }
                AppMethodBeat.o(18384);
            }
        });
        AppMethodBeat.o(19129);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(19145);
        super.onSkinChange();
        if (mTopBar != null) {
            mTopBar.refreshTheme();
        }
        AppMethodBeat.o(19145);
    }
}
