/*
 * Shows a paged list of recommended book lists related to the book id passed in the "Parameter"
 * extra. onCreate reads the intent, builds the refreshable list, shows the loading state and
 * requests the first page. Pull-to-refresh and load-more both go through loadData, whose callback
 * stores the response's list and count in fields. generateArrayFromJson turns that list into mData
 * and advances pageIndex, and bindView then pushes mData to the adapter. reviceIntent and initView
 * must run before the first request, since the callback uses both mData and recyclerView.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.QDRecomBookListRelationAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDRecomBookListRelationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        QDSuperRefreshLayout.OnLoadMoreListener {
    private Gson mGson;
    private QDRecomBookListRelationAdapter mAdapter;
    private ArrayList<RecomBookListSimpleItem> mData;
    /**
     * Next page to request: loadData sets it back to 1 on reload, and each parsed response adds
     * one, so a reload followed by one load-more asks for pages 1 and 2.
     */
    private int pageIndex = 1;
    private QDSuperRefreshLayout recyclerView;
    /**
     * Written by the success callback and read next by generateArrayFromJson (the array) and
     * bindView (the count for the title).
     */
    private JSONArray mRelativeListJsonArray;
    private int mRelativeListCount;
    /**
     * Stays -1 when the intent has no "Parameter" extra, and is sent in the request as-is.
     */
    private long QDBookId = -1;

    /**
     * Besides the book id, this creates mData, so it must run before any response arrives.
     */
    private void reviceIntent() {
        AppMethodBeat.i(18206);
        Intent intent = getIntent();
        if (intent.hasExtra("Parameter")) {
            QDBookId = intent.getLongExtra("Parameter", -1);
        }
        mData = new ArrayList<RecomBookListSimpleItem>();
        AppMethodBeat.o(18206);
    }

    private void initView() {
        AppMethodBeat.i(18221);
        recyclerView = findViewById(R.id.qdRefreshRecycleView);
        recyclerView.setBackgroundColor(SkinManager2.getColor(R.color.aj));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // Starts out non-empty so the loading view shows; the failure callback switches it to
        // empty before showing the error.
        recyclerView.setIsEmpty(false);

        DividerDecoration dividerDecoration = new DividerDecoration(this,
                1,
                getResources().getDimensionPixelSize(R.dimen.je),
                SkinManager2.getColorWithContext(this, R.color.a1p));
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        recyclerView.addItemDecoration2(dividerDecoration);
        AppMethodBeat.o(18221);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18196);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.qd_no_toolbar_layout);
        reviceIntent();
        initView();
        recyclerView.showLoading();
        loadData(true);
        configActivityData(QDRecomBookListRelationActivity.this, new HashMap<>());
        AppMethodBeat.o(18196);
    }


    @Override
    public void onRefresh() {
        AppMethodBeat.i(18229);
        loadData(true);
        AppMethodBeat.o(18229);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(18235);
        loadData(false);
        AppMethodBeat.o(18235);
    }

    private void loadData(final boolean isReload) {
        AppMethodBeat.i(18248);
        // A reload starts again from page 1 and reopens load-more, which an empty page earlier may
        // have closed.
        if (isReload) {
            pageIndex = 1;
            recyclerView.setLoadMoreComplete(false);
        }
        // The request is sent with the book id, the current pageIndex and the inverse of isReload;
        // its outcome comes back through one of the callbacks below.
        BookNetApi.l(this, QDBookId, 2, 20, pageIndex, !isReload, new JsonHttpCallback() {

            @Override
            public void onFailed(QDHttpResp resp, String content) {
                AppMethodBeat.i(20988);
                Logger.d("showBook : getRelativeList Failed !!!!");
                recyclerView.setRefreshing(false);
                recyclerView.setIsEmpty(true);
                recyclerView.setLoadingError(content);
                AppMethodBeat.o(20988);
            }

            @Override
            public void onJsonSuccess(JSONObject object, String url, int id) {
                AppMethodBeat.i(20971);
                Logger.d("showBook : getRelativeList Success");
                JSONObject json = object;
                // Only Result 0 with a Data object updates the list; any other response skips
                // parsing but still reaches bindView below.
                if (json.optInt("Result", -1) == 0 && json.has("Data")) {
                    try {
                        JSONObject dataJson = json.optJSONObject("Data");
                        mRelativeListJsonArray = dataJson.optJSONArray("BookLists");
                        mRelativeListCount = dataJson.optInt("Count", 0);
                        generateArrayFromJson(isReload);
                    } catch (Exception e) {
                        Logger.exception(e);
                        // A parse error shows the error state through onFailed, yet control still
                        // falls through to bindView, which redraws whatever mData already holds.
                        onFailed(null,"");
                    }
                }
                // Runs on every success response, so the refreshing spinner stops even when
                // nothing was parsed.
                bindView(isReload);
                AppMethodBeat.o(20971);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(20975);
                super.onSuccess(resp);
                AppMethodBeat.o(20975);
            }
        });
        AppMethodBeat.o(18248);
    }

    private void generateArrayFromJson(boolean isReload) {
        AppMethodBeat.i(18283);
        // A reload replaces the list, while load-more appends to it.
        if (isReload) {
            mData.clear();
        }
        if (mGson == null)
            mGson = new Gson();
        if (mRelativeListJsonArray != null) {
            JSONObject temp;
            for (int i = 0; i < mRelativeListJsonArray.length(); i++) {
                temp = mRelativeListJsonArray.optJSONObject(i);
                // Null or empty entries are skipped and do not reach Gson.
                if (temp == null || temp.length() <= 0) {
                    continue;
                }
                RecomBookListSimpleItem tempItem = mGson.fromJson(temp.toString(), RecomBookListSimpleItem.class);
                tempItem.setTempName(temp.optString("bookIntroWords"));
                // Uses contains, so an item that equals one already in the list, as the item's
                // equals method decides, is added only once across pages.
                if (!mData.contains(tempItem)) {
                    mData.add(tempItem);
                }
            }
        }
        // Load-more completion depends only on this page's array length, which counts as 0 when
        // the array is absent; it does not use mRelativeListCount.
        recyclerView.setLoadMoreComplete(ValueUtil.isZero(mRelativeListJsonArray != null ? mRelativeListJsonArray.length() : 0));
        // Incremented even when the page was empty, so pageIndex only tracks how many pages were
        // parsed.
        pageIndex++;
        AppMethodBeat.o(18283);
    }

    private void bindView(boolean isRelush) {
        AppMethodBeat.i(18303);
        recyclerView.setRefreshing(false);
        if (isRelush) {
            // The title is rewritten only on reload, and a negative count is shown as 0.
            setTitle(String.format(getString(R.string.by5),Math.max(0, mRelativeListCount)));
        }
        // The first bind creates the adapter and attaches it; later binds reuse it and refresh the
        // whole list.
        if (mAdapter == null) {
            mAdapter = new QDRecomBookListRelationAdapter(this);
            mAdapter.setData(mData);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(18303);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
