/*
 * Shows a paged list of records for the id given in the HONG_BAO_ID extra, with a head section and
 * a share button. onCreate reads the extras and, when logged in, sets up views and listeners and
 * requests page 1. Pull-to-refresh requests page 1 again, and load-more requests the next page.
 * Each request goes through RewardApi2.fetchRewardB with 20 records per page, and a response whose
 * Result is 0 passes its Data object to parseJsonObejct. That method replaces the head and, on
 * refresh, clears the shared itemLists before appending records.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.RewardApi2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.repository.entity.HongBaoResultHead;
import com.jaltelio.QDReader.repository.entity.HongBaoResultItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.GetHongBaoResultAdapter;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHongBaoResultActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    public static final String HONG_BAO_ID = "HONG_BAO_ID";
    public static final String IS_HONGBAO_SQUARE = "IS_HONGBAO_SQUARE";
    /**
     * Read from the IS_HONGBAO_SQUARE extra, false by default, and passed to the adapter after
     * each parse.
     */
    boolean isHongbaoSquare;
    /**
     * Records gathered across pages; cleared only when a refresh response carries a Records array.
     */
    private List<HongBaoResultItem> itemLists;
    private GetHongBaoResultAdapter mAdapter;
    /**
     * Last parsed head; while it is null the share button does nothing.
     */
    private HongBaoResultHead mHongBaoResultHead;
    /**
     * Read from the HONG_BAO_ID extra, 0 when absent.
     */
    private long mId;
    /**
     * Starts at 1. It advances before a load-more request is sent and goes back when that request
     * fails.
     */
    private int mPageNum;
    private QDSuperRefreshLayout mRecyclerView;

    /**
     * Must run after findViews, because mRecyclerView is assigned there.
     */
    private void addListener() {
        AppMethodBeat.i(22626);
        this.mRecyclerView.setOnRefreshListener(this);
        this.mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(22626);
    }

    private void findViews() {
        AppMethodBeat.i(22622);
        LinearLayout titlebar = findViewById(R.id.layoutTitleBar);
        titlebar.setFitsSystemWindows(true);
        titlebar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.fe));
        QDActionBarView actionBar = findViewById(R.id.viewActionBar);
        actionBar.setActionBarBgDrawable(ContextCompat.getDrawable(this, R.drawable.fe));
        actionBar.setStyle(0);
        ImageView backBtn = actionBar.getBackIv();
        if (backBtn != null) {
            DrawableTintHelper.setTintedDrawable(this, backBtn, R.drawable.vector_zuojiantou, R.color.y0);
        }
        actionBar.setTitle(getString(R.string.avx));
        actionBar.setBackButtonOnClickListener(this);
        ImageView rightIv = actionBar.setRightDrawable(ContextCompat.getDrawable(this, R.drawable.vector_share));
        if (rightIv != null) {
            rightIv.setScaleX(0.8f);
            rightIv.setScaleY(0.8f);
        }
        actionBar.setRightIvButtonOnClickListener(this);
        this.mRecyclerView = findViewById(R.id.recycleView);
        this.mRecyclerView.setHeaderBackground(ContextCompat.getDrawable(this, R.drawable.fe));
        this.mRecyclerView.setRefreshStyle(2);
        this.mAdapter = new GetHongBaoResultAdapter(this);
        this.mRecyclerView.setAdapter(this.mAdapter);
        // The list starts with empty checks off and load-more still open, so the first parse
        // decides what is shown.
        this.mRecyclerView.setEmptyIconAndText("", 0, false);
        this.mRecyclerView.setIsEmpty(false);
        this.mRecyclerView.setCheckEmpty(false);
        this.mRecyclerView.setLoadMoreComplete(false);
        AppMethodBeat.o(22622);
    }

    /**
     * A null obj returns at once. Otherwise the head is rebuilt each call, and load-more
     * completion is set from ValueUtil.isZero of the record count, which is 0 when Records is
     * absent.
     */
    private void parseJsonObejct(JSONObject obj, boolean isRefresh) {
        int length;
        AppMethodBeat.i(22689);
        if (obj == null) {
            AppMethodBeat.o(22689);
            return;
        }
        try {
            this.mHongBaoResultHead = new HongBaoResultHead(obj);
            this.mRecyclerView.setIsEmpty(false);
            this.mRecyclerView.setCheckEmpty(false);
            this.mAdapter.setHeadData(this.mHongBaoResultHead);
            JSONArray jsonArray = obj.optJSONArray("Records");
            if (jsonArray != null) {
                if (isRefresh) {
                    this.itemLists.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.itemLists.add(new HongBaoResultItem(jsonArray.getJSONObject(i)));
                }
            }
            QDSuperRefreshLayout refreshLayout = this.mRecyclerView;
            if (jsonArray == null) {
                length = 0;
            } else {
                length = jsonArray.length();
            }
            refreshLayout.setLoadMoreComplete(ValueUtil.isZero(length));
            this.mRecyclerView.setRefreshing(false);
            this.mAdapter.setListData(this.itemLists);
            this.mAdapter.setIsFromHongBaoSquare(this.isHongbaoSquare);
        } catch (JSONException e) {
            e.printStackTrace();
            this.mRecyclerView.setRefreshing(false);
            this.mRecyclerView.setLoadingError(getString(R.string.b1z));
        }
        AppMethodBeat.o(22689);
    }

    /**
     * With no network, the error message for -10004 is shown and the method returns before
     * mPageNum changes. Refresh resets to page 1 and reopens load-more, while load-more increments
     * first. For example, after pages 1 and 2 a load-more asks for page 3, and on failure the page
     * goes back to 2.
     */
    private void requestResult(boolean isRefresh, boolean isShowLoading) {
        AppMethodBeat.i(22649);
        if (!NetworkUtils2.isNetworkAvailable()) {
            this.mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(22649);
            return;
        }
        if (isRefresh) {
            this.mPageNum = 1;
            this.mRecyclerView.setLoadMoreComplete(false);
        } else {
            this.mPageNum++;
        }
        if (isShowLoading) {
            this.mRecyclerView.showLoading();
        }
        RewardApi2.fetchRewardB(this, this.mPageNum, 20, this.mId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(21448);
                // Only load-more steps back, and only above 1, so the page never drops below 1.
                if (!isRefresh && GetHongBaoResultActivity.this.mPageNum > 1) {
                    GetHongBaoResultActivity.this.mPageNum--;
                }
                GetHongBaoResultActivity.this.mRecyclerView.setRefreshing(false);
                GetHongBaoResultActivity.this.mRecyclerView.setLoadingError(error.getErrorMessage());
                QDToast.show(GetHongBaoResultActivity.this, error.getErrorMessage(), false, TextMeasureUtil.getPageTag(GetHongBaoResultActivity.this));
                AppMethodBeat.o(21448);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(21440);
                JSONObject object = response.toJsonObject();
                // A missing body or a nonzero Result is handled as an error through onError, which
                // also rolls the page back.
                if (object == null || object.optInt("Result") != 0) {
                    onError(response);
                } else {
                    if (object.has("Data")) {
                        GetHongBaoResultActivity.this.parseJsonObejct(object.optJSONObject("Data"), isRefresh);
                    }
                }
                AppMethodBeat.o(21440);
            }
        });
        AppMethodBeat.o(22649);
    }

    /**
     * Starts the activity without the square flag, so isHongbaoSquare stays false.
     */
    public static void start(Context context, long id) {
        AppMethodBeat.i(22588);
        Intent intent = new Intent(context, GetHongBaoResultActivity.class);
        intent.putExtra("HONG_BAO_ID", id);
        context.startActivity(intent);
        AppMethodBeat.o(22588);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(22709);
        requestResult(false, false);
        AppMethodBeat.o(22709);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(22702);
        int viewId = view.getId();
        // The share image shares the head's fields plus mId once a head is loaded; the back button
        // finishes. Every click is tracked afterwards.
        if (viewId != R.id.ivRightImage) {
            if (viewId == R.id.tvBackBtn) {
                finish();
            }
        } else if (this.mHongBaoResultHead != null) {
            ShareHelper.shareRedPocket(this, this.mHongBaoResultHead.getNikeName(), this.mHongBaoResultHead.getBookName(), this.mHongBaoResultHead.getBody(), this.mHongBaoResultHead.getBookId(), this.mId);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22702);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22612);
        super.onCreate(savedInstanceState);
        this.itemLists = new ArrayList();
        if (getIntent() != null) {
            this.mId = getIntent().getLongExtra("HONG_BAO_ID", 0);
            this.isHongbaoSquare = getIntent().getBooleanExtra("IS_HONGBAO_SQUARE", false);
        }
        setContentView(R.layout.activity_get_hongbao_result);
        StatusBarUtil.setStatusBarDarkMode(this, false);
        setTransparent(true);
        // Views, listeners and the first request are set up only when logged in; otherwise login()
        // is called instead.
        if (!isLogin()) {
            login();
        } else {
            findViews();
            addListener();
            this.mRecyclerView.showLoading();
            requestResult(true, true);
        }
        Map<String, Object> extras = new HashMap<>();
        // The id is passed as a string in the activity data extras.
        extras.put("mId", String.valueOf(this.mId));
        configActivityData(this, extras);
        AppMethodBeat.o(22612);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22713);
        super.onDestroy();
        AppMethodBeat.o(22713);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(22706);
        // Reloads page 1 without the full loading view.
        requestResult(true, false);
        AppMethodBeat.o(22706);
    }

    public static void start(Context context, long id, boolean isHongbaoSquare) {
        AppMethodBeat.i(22593);
        Intent intent = new Intent(context, GetHongBaoResultActivity.class);
        intent.putExtra("HONG_BAO_ID", id);
        intent.putExtra("IS_HONGBAO_SQUARE", isHongbaoSquare);
        context.startActivity(intent);
        AppMethodBeat.o(22593);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
