/*
 * Shows the paged result list for one hbId, passed in by start() under the "hbId" extra. onCreate
 * reads and checks the id, builds the list with a header-aware divider, and requests page 1.
 * Pull-to-refresh and load-more both go through loadData, which asks HourHongBaoApi for pages of
 * 20. A successful response goes to parseJsonObject, which fills mHeaderItem and mResultItemList
 * and hands both to the adapter. mPageIndex is shared paging state: it is reset to 1 on refresh
 * and increased after each accepted response.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.HourHongBaoApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.repository.entity.HongBaoResultHead;
import com.jaltelio.QDReader.repository.entity.HongBaoResultItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.GetMyHourHongBaoResultAdapter;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyHourHongBaoResultActivity extends BaseActivity implements View.OnClickListener, QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced only when a response's Data carries "BookId", so otherwise the previous header is
     * kept; both the share icon and shareBook read its book type.
     */
    private HongBaoResultHead mHeaderItem;
    private QDSuperRefreshLayout mRecyclerView;
    private GetMyHourHongBaoResultAdapter mAdapter;
    /**
     * Read from the launching intent; any value of zero or below makes the screen finish.
     */
    private long mHbId;
    /**
     * The 1-based page number the next request asks for.
     */
    private int mPageIndex;
    /**
     * Stays null until a response with a GrabList arrives on a refresh; refreshes clear it, while
     * load-more pages append to it.
     */
    private ArrayList<HongBaoResultItem> mResultItemList;
    private ImageView mTitleRightIv;

    /**
     * The extra key "hbId" must match the key read in getIntentExtra.
     */
    public static void start(Context context, long hbId) {
        AppMethodBeat.i(22239);
        Intent intent = new Intent(context, GetMyHourHongBaoResultActivity.class);
        intent.putExtra("hbId", hbId);
        context.startActivity(intent);
        AppMethodBeat.o(22239);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22248);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_hongbao_result);
        StatusBarUtil.setStatusBarDarkMode(this, false);
        setTransparent(true);
        // finish() inside getIntentExtra only schedules the close, so the view setup and first
        // request below still run.
        getIntentExtra();
        findViews();
        mRecyclerView.showLoading();
        loadData(true, true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22248);
    }

    private void getIntentExtra() {
        AppMethodBeat.i(22270);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1, and a null intent leaves the field at 0, so both fail the
            // check below.
            mHbId = intent.getLongExtra("hbId", -1L);
        }

        if (mHbId <= 0) {
            finish();
        }
        AppMethodBeat.o(22270);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(22259);
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100, RESULT_OK reloads from page 1 and any other result code closes
        // this screen.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                loadData(true, true);
            } else {
                finish();
            }
        }
        AppMethodBeat.o(22259);
    }

    private void findViews() {
        AppMethodBeat.i(22284);
        LinearLayout titleBar = findViewById(R.id.layoutTitleBar);
        titleBar.setFitsSystemWindows(true);
        titleBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.fe));

        QDActionBarView actionBar = findViewById(R.id.viewActionBar);
        actionBar.setActionBarBgDrawable(ContextCompat.getDrawable(this, R.drawable.fe));
        actionBar.setStyle(0);
        actionBar.setTitle(getString(R.string.avx));
        actionBar.setBackButtonOnClickListener(this);

        mTitleRightIv = findViewById(R.id.ivRightImage);
        mTitleRightIv.setImageResource(R.drawable.ari);
        mTitleRightIv.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycleView);
        mRecyclerView.getQDRecycleView()
                .addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                        AppMethodBeat.i(21463);
                        super.onDrawOver(c, parent, state);
                        Paint mDividerPaint = new Paint();
                        mDividerPaint.setColor(ContextCompat.getColor(GetMyHourHongBaoResultActivity.this, R.color.a24));
                        // The line is inset 68dp from the child's left edge and 16dp from its
                        // right; for a child spanning 0 to 1080 px it runs from startX to 1080
                        // minus endX.
                        int startX = DensityUtil.dpToPx(68.0F);
                        int endX = DensityUtil.dpToPx(16.0F);
                        // divider below every item except the header
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View child = parent.getChildAt(i);
                            // Adapter position 0 is the header row.
                            if (parent.getChildAdapterPosition(child) == 0) {
                                continue;
                            }
                            int top = child.getBottom();
                            int left = child.getLeft() + startX;
                            int right = child.getRight() - endX;
                            c.drawLine(left, top, right, top, mDividerPaint);
                        }

                        AppMethodBeat.o(21463);
                    }
                });

        // Starts without data; parseJsonObject later supplies header and list and calls
        // notifyDataSetChanged.
        mAdapter = new GetMyHourHongBaoResultAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setCheckEmpty(false);
        // Load-more starts out not complete, so the first scroll to the end can request page 2.
        mRecyclerView.setLoadMoreComplete(false);
        mRecyclerView.setEmptyIconAndText("", 0, false);

        findViewById(R.id.tvBackBtn).setOnClickListener(this);

        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(22284);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Offline, the error text is shown and no request is sent. A refresh resets paging to page 1
     * and re-opens load-more before asking for the current mPageIndex.
     */
    private void loadData(final boolean isRefresh, boolean isFirst) {
        AppMethodBeat.i(22307);
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(22307);
            return;
        }
        if (isRefresh) {
            mPageIndex = 1;
            mRecyclerView.setLoadMoreComplete(false);
        }
        HourHongBaoApi.h(this, mHbId, mPageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(16915);
                // A null response is ignored. Otherwise refreshing stops, and the message appears
                // both as the list error and as a toast. Error code 401 also starts login.
                if (resp != null) {
                    mRecyclerView.setRefreshing(false);
                    mRecyclerView.setLoadingError(resp.getErrorMessage());
                    QDToast.show(GetMyHourHongBaoResultActivity.this, resp.getErrorMessage(), 1);
                    if (resp.getErrorCode() == 401) {
                        GetMyHourHongBaoResultActivity.this.login();
                    }
                }
                AppMethodBeat.o(16915);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(16901);
                mRecyclerView.setRefreshing(false);
                // Result -2 starts login without showing an error. Result 0 with a "Data" object
                // is parsed. Every other outcome falls through to onError with the same response:
                // a null body, another Result value, or Result 0 with no Data object.
                JSONObject json = resp.toJsonObject();
                if (json != null) {
                    int r = json.optInt("Result");
                    switch (r) {
                        case -2:
                            GetMyHourHongBaoResultActivity.this.login();
                            AppMethodBeat.o(16901);
                            return;
                        case 0:
                            if (json.has("Data")) {
                                JSONObject dataJson = json.optJSONObject("Data");
                                if (dataJson != null) {
                                    parseJsonObject(dataJson, isRefresh);
                                    // Runs after any parse, including one that hit a
                                    // JSONException, because parseJsonObject catches it itself.
                                    mPageIndex++;
                                    AppMethodBeat.o(16901);
                                    return;
                                }
                            }
                            break;
                    }
                }
                onError(resp);
                AppMethodBeat.o(16901);
            }
        });

        AppMethodBeat.o(22307);
    }

    /**
     * Parses one page's Data object into header and items, then refreshes the adapter and the
     * title icon. A JSONException stops refreshing and shows a generic loading error.
     */
    private void parseJsonObject(JSONObject json, boolean isRefresh) {
        AppMethodBeat.i(22324);
        try {
            if (json.has("BookId")) {
                mHeaderItem = new HongBaoResultHead(json, "HourHongBao");
            }
            // Without a GrabList the item list is left untouched, and the count passed to
            // setLoadMoreComplete below is 0.
            JSONArray jsonArray = json.optJSONArray("GrabList");
            if (jsonArray != null) {
                // Only a refresh clears or creates the list; load-more pages are appended to what
                // is already there.
                if (isRefresh) {
                    if (mResultItemList == null) {
                        mResultItemList = new ArrayList<>();
                    } else {
                        mResultItemList.clear();
                    }
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws if an element is not an object. Items added before that
                    // element stay in the list and the catch below shows the error.
                    HongBaoResultItem item = new HongBaoResultItem(jsonArray.getJSONObject(i), "HourHongBao");
                    mResultItemList.add(item);
                }
            }
            // The page's item count decides whether load-more is marked complete, for example 0
            // items when GrabList is absent.
            mRecyclerView.setLoadMoreComplete(ValueUtil.isZero(jsonArray != null ? jsonArray.length() : 0));
            mRecyclerView.setCheckEmpty(false);
            if (mAdapter == null) {
                mAdapter = new GetMyHourHongBaoResultAdapter(this);
                mAdapter.setHeadData(mHeaderItem);
                mAdapter.setListData(mResultItemList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setHeadData(mHeaderItem);
                mAdapter.setListData(mResultItemList);
                mAdapter.notifyDataSetChanged();
            }
            // Runs after the header may have changed so the share icon follows the newest header.
            updateTitle();
        } catch (JSONException e) {
            Logger.exception(e);
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setLoadingError(getString(R.string.b1z));
        }
        AppMethodBeat.o(22324);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(22340);
        loadData(false, false);
        AppMethodBeat.o(22340);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(22362);
        loadData(true, true);
        AppMethodBeat.o(22362);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22336);
        // Clicks are tracked after handling, whichever view was clicked.
        switch (v.getId()) {
            case R.id.tvBackBtn:
                finish();
                break;
            case R.id.ivRightImage:
                shareBook();
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22336);
    }

    /**
     * Sharing needs a header with book type 1 and a positive book id. A logged-out user is sent to
     * login instead, and the share text is built from the book name and total amount.
     */
    private void shareBook() {
        AppMethodBeat.i(22357);
        if (mHeaderItem != null && mHeaderItem.getBookType() == 1 && mHeaderItem.getBookId() > 0) {
            if (isLogin()) {
                ShareHelper.shareWithOption(this, mHeaderItem.getBookId(), String.format(getString(R.string.daj),
                        mHeaderItem.getBookName(), mHeaderItem.getTotalAmount()), getString(R.string.dah), null);
            } else {
                login();
            }
        }
        AppMethodBeat.o(22357);
    }

    /**
     * The icon is shown for book type 1, the same type test shareBook uses, though shareBook also
     * requires a positive book id.
     */
    private void updateTitle() {
        AppMethodBeat.i(22294);
        if (mHeaderItem != null && mHeaderItem.getBookType() == 1) {
            mTitleRightIv.setVisibility(View.VISIBLE);
        } else {
            mTitleRightIv.setVisibility(View.GONE);
        }
        AppMethodBeat.o(22294);
    }
}
