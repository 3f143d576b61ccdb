/*
 * Shows a paged, pull-to-refresh list of audio books and displays it through AudioItemAdapter.
 * onCreate sets up the views and starts the first refreshing request. Swipe refresh and load-more
 * both go through requestList, which moves the page counter and stores in a shared field whether
 * the request is a refresh. The response callback reads that field and the page counter when it
 * runs. It then replaces or extends the accumulated arrayList and sets the title from the server's
 * TotalCount.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;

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

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioAllActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * Holds every page received since the last successful refresh; the adapter is given this same
     * list after each page.
     */
    private ArrayList<AudioBookItem> arrayList;
    private QDUITopBar mTopBar;
    private QDSuperRefreshLayout mRecyclerView;
    private AudioItemAdapter mAdapter;
    /**
     * Page to request, starting at 1. It is reset to 1 on refresh, incremented for load-more, and
     * decremented again if that load-more fails.
     */
    private int mPageNum;

    /**
     * Records whether the most recent requestList call was a refresh; the asynchronous callback
     * reads this field, not a captured value, to decide between replacing and appending rows.
     */
    private boolean refresh = false;

    /**
     * Server-reported total from the latest successful response, formatted into the activity
     * title.
     */
    private int totalCount;

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(21812);
        super.onSkinChange();
        if (mTopBar != null)
            mTopBar.refreshTheme();
        AppMethodBeat.o(21812);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21729);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        arrayList = new ArrayList<>();
        // findViews must run before setAdapter and addListener, because both use mRecyclerView,
        // which findViews assigns.
        findViews();
        setAdapter();
        addListener();
        // Only this first request passes isLoading true and shows the full loading view; later
        // refreshes and load-more pass false.
        requestList(true, true);

        Map<String, Object> data = new HashMap<>();

        configActivityData(this, data);
        AppMethodBeat.o(21729);
    }

    public void onRefresh() {
        AppMethodBeat.i(21800);
        requestList(true, false);
        AppMethodBeat.o(21800);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(21805);
        requestList(false, false);
        AppMethodBeat.o(21805);
    }

    private void findViews() {
        AppMethodBeat.i(21744);
        mTopBar = findViewById(R.id.topBar);
        mRecyclerView = findViewById(R.id.recycleView);

        mTopBar.addBackButton().setOnClickListener(v -> onBackClick(v));
        mTopBar.setTitle(getString(R.string.mr));
        AppMethodBeat.o(21744);
    }

    private void addListener() {
        AppMethodBeat.i(21776);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(21776);
    }

    private void setAdapter() {
        AppMethodBeat.i(21771);
        mAdapter = new AudioItemAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        //空View设置
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyLayoutPaddingTop(0);
        mRecyclerView.setEmptyIconAndText(getString(R.string.d9z),R.drawable.v7_ic_empty_book_or_booklist,false);

        DividerDecoration dividerDecoration = new DividerDecoration(this,
                1,
                getResources().getDimensionPixelSize(R.dimen.je),
                SkinManager2.getColor(R.color.z2));
        // Insets the divider by the same dimension at both ends.
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        
        mRecyclerView.getQDRecycleView().addItemDecoration(dividerDecoration);
        AppMethodBeat.o(21771);
    }

    private void requestList(boolean isRefresh, final boolean isLoading){
        AppMethodBeat.i(21791);
        // When offline, the method returns before mPageNum changes, so a load-more attempt made
        // offline does not skip a page; the error view gets the message for code -10004.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(21791);
            return;
        }
        if (isRefresh){
            mPageNum = 1;
            // Reopens load-more, which an earlier short or empty page may have closed.
            mRecyclerView.setLoadMoreComplete(false);
        }else {
            mPageNum++;
        }
        if (isLoading){
            mRecyclerView.showLoading();
        }
        refresh = isRefresh;
        getAllAudioList();
        AppMethodBeat.o(21791);
    }

    private void getAllAudioList() {
        AppMethodBeat.i(21798);
        // The page size of 20 passed here matches the "< 20" check in onSuccess that decides
        // whether more pages remain.
        ReadingApi.d(this, 0, mPageNum, 20, new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp error) {
                        AppMethodBeat.i(21681);
                        // Undoes the load-more increment so the next loadMore asks for the same
                        // page. For example, if page 3 fails, mPageNum returns to 2 and the next
                        // call retries page 3.
                        if (!refresh)
                            mPageNum--;
                        mRecyclerView.setRefreshing(false);
                        // An error view that is already showing keeps its message instead of being
                        // replaced.
                        if (!mRecyclerView.isErrorViewShowing())
                            mRecyclerView.setLoadingError(error.getErrorMessage());
                        AppMethodBeat.o(21681);
                    }

                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        AppMethodBeat.i(21750);
                        JSONObject result = resp.toJsonObject();
                        // Returns when the body does not parse as JSON, leaving the refresh
                        // indicator and page counter as they are.
                        if (result == null) {
                            AppMethodBeat.o(21750);
                            return;
                        }

                        // A missing Result defaults to -1 and is handled like any other non-zero
                        // code in the final branch.
                        if (result.optInt("Result", -1) == 0) {

                            JSONObject data = result.optJSONObject("Data");
                            if (data == null) {
                                AppMethodBeat.o(21750);
                                return;
                            }

                            totalCount = data.optInt("TotalCount");
                            // The title is rewritten on every successful page, using that
                            // response's TotalCount.
                            setTitle(String.format(getString(R.string.ms),totalCount));
                            JSONArray audioList = data.optJSONArray("Data");

                            // A null or empty Data array shows the empty view on refresh, and ends
                            // load-more otherwise.
                            if (audioList == null || audioList.length() <= 0){
                                mRecyclerView.setRefreshing(false);
                                if (refresh) {
                                    mRecyclerView.setIsEmpty(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mRecyclerView.setLoadMoreComplete(true);
                                }
                            }else {

                                ArrayList<AudioBookItem> items = new ArrayList<>();
                                try {
                                    // Parsing finishes before the shared list is touched, so a
                                    // JSONException thrown partway through the array leaves
                                    // arrayList and the adapter as they were.
                                    for (int i =0;i < audioList.length();i++){
                                        JSONObject room = audioList.getJSONObject(i);
                                        AudioBookItem audioBookItem = new AudioBookItem(room);
                                        items.add(audioBookItem);
                                    }
                                    if (refresh)
                                    {
                                        // A refresh replaces all earlier pages; load-more appends
                                        // below them.
                                        arrayList.clear();
                                        mRecyclerView.setRefreshing(false);
                                    }
                                    // A page shorter than the requested 20 is taken as the last
                                    // one. For example, 20 items keeps load-more open, while 7
                                    // items closes it.
                                    mRecyclerView.setLoadMoreComplete(items.size() < 20);
                                    arrayList.addAll(items);

                                    mAdapter.setList(arrayList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                        } else if (!mRecyclerView.isErrorViewShowing()){
                            // A non-zero Result shows the server's Message, or an empty string
                            // when there is none, unless an error view is already up.
                            mRecyclerView.setRefreshing(false);
                            mRecyclerView.setLoadingError(result.has("Message") ? result.optString("Message") : "");
                        }
                        AppMethodBeat.o(21750);
                    }
                });
        AppMethodBeat.o(21798);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(21819);
        // Closes the screen first, then records the click for the tracker.
        finish();
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(21819);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
