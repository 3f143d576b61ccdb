/*
 * Shows a paged list of HongBao result records for one id from the intent, with a header built
 * from the same response. onCreate reads the extras and, when logged in, wires views and listeners
 * and loads page 1. Pull-to-refresh and load-more both go through requestResult, which tracks
 * mPageNum and steps it back on failure. parseJsonObejct builds the header and records, appending
 * to itemLists unless refreshing. The share button uses the header once one has loaded.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.android.internal.util.Predicate;
import com.qd.ui.component.helper.StatusBarHelper2;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.HongBaoApi;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtil;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.repository.helper.PagingHelper;
import com.jaltelio.QDReader.repository.entity.HongBaoResultHead;
import com.jaltelio.QDReader.repository.entity.HongBaoResultItem;
import com.jaltelio.QDReader.ui.adapter.HongBaoResultAdapter;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHongBaoResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * Intent extra keys; only the three-argument start sets IS_HONGBAO_SQUARE, and onCreate falls
     * back to false when it is absent.
     */
    public static final String HONG_BAO_ID = "HONG_BAO_ID";
    public static final String IS_HONGBAO_SQUARE = "IS_HONGBAO_SQUARE";
    /**
     * One-based page to request: set to 1 on refresh, incremented before each load-more, and
     * stepped back if that request fails.
     */
    private int mPageNum;
    /**
     * HongBao id from the intent, 0 when the extra is missing; it is sent with every page request
     * and with sharing.
     */
    private long mId;
    private QDSuperRefreshLayout mRecyclerView;
    /**
     * All records loaded so far across pages, handed whole to the adapter after each successful
     * parse.
     */
    private List<HongBaoResultItem> itemLists;
    private HongBaoResultAdapter mAdapter;
    boolean isHongbaoSquare;
    /**
     * Header from the latest successful parse; null until then, so the share button does nothing
     * before the first load.
     */
    private HongBaoResultHead mHongBaoResultHead;

    public GetHongBaoResultActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, GetHongBaoResultActivity.class);
        intent.putExtra(HONG_BAO_ID, id);
        context.startActivity(intent);
    }

    public static void start(Context context, long id, boolean isSquare) {
        Intent intent = new Intent(context, GetHongBaoResultActivity.class);
        intent.putExtra(HONG_BAO_ID, id);
        intent.putExtra(IS_HONGBAO_SQUARE, isSquare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemLists = new ArrayList<>();
        if (getIntent() != null) {
            mId = getIntent().getLongExtra(HONG_BAO_ID, 0);
            isHongbaoSquare = getIntent().getBooleanExtra(IS_HONGBAO_SQUARE, false);

        }
        setContentView(R.layout.activity_get_hongbao_result);
        StatusBarHelper2.apply(this, false);
        setTransparent(true);
        // Without login only login() is called; views, listeners and the first request are set up
        // only on the logged-in path.
        if (!isLogin()) {
            login();
        } else {
            findViews();
            addListener();
            mRecyclerView.showLoading();
            // The first load is a refresh, so it starts at page 1.
            requestResult(true, true);
            EventTracker.trackEvent("qd_P_hblingqu",false);
        }

        // Activity data is reported on both paths, with the id as a string.
        Map<String, Object> map = new HashMap<>();
        map.put("mId", String.valueOf(mId));
        configActivityData(this, map);
    }

    private void findViews() {
        LinearLayout layoutTitleBar = (LinearLayout) findViewById(R.id.layoutTitleBar);
        layoutTitleBar.setFitsSystemWindows(true);
        layoutTitleBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ff));
        QDActionBarView qdActionBarView = (QDActionBarView) findViewById(R.id.viewActionBar);
        qdActionBarView.setActionBarBgDrawable(ContextCompat.getDrawable(this, R.drawable.ff));
        qdActionBarView.setStyle(0);
        qdActionBarView.setTitle(getString(R.string.aef));
        qdActionBarView.setBackButtonOnClickListener(this);
        qdActionBarView.setRightImageviewDrawable(R.drawable.asu);
        qdActionBarView.setRightIvButtonOnClickListener(this);
        mRecyclerView = (QDSuperRefreshLayout) findViewById(R.id.recycleView);
        mRecyclerView.setHeaderBackground(ContextCompat.getDrawable(this, R.drawable.fp));
        mRecyclerView.setRefreshStyle(2);
        mAdapter = new HongBaoResultAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Empty checking starts off here, and parseJsonObejct switches it off again on each
        // successful response.
        mRecyclerView.setEmptyIconAndText("", 0, false);
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setCheckEmpty(false);
        mRecyclerView.setLoadMoreComplete(false);

    }

    private void addListener() {
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    private void requestResult(final boolean isRefresh, boolean loading) {
        // Offline, the message for code -10004 is shown and the page number is left alone, so a
        // later retry asks for the same page.
        if (!NetworkUtil.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
        } else {
            // Refresh resets to page 1 and clears load-more completion; otherwise the next page is
            // requested, for example 1 becomes 2.
            if (isRefresh) {
                mPageNum = 1;
                mRecyclerView.setLoadMoreComplete(false);
            } else {
                mPageNum++;
            }
            if (loading) {
                mRecyclerView.showLoading();
            }
            // Requests 20 records per page for mId.
            HongBaoApi.getHongBaoResult(this, mPageNum, 20, mId, new QDHttpCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onSuccess(QDHttpResp response) {
                    JSONObject json = response.getJsonObject();
                    // A Result of 0 means success, and optInt also yields 0 when the key is
                    // missing; any other value, or no JSON body, goes to onError with the same
                    // response.
                    if (json != null && json.optInt("Result") == 0) {
                        // Without Data nothing further is updated.
                        if (json.has("Data")) {
                            JSONObject jsonDataObject = json.optJSONObject("Data");
                            parseJsonObejct(jsonDataObject, isRefresh);
                        }
                    } else {
                        onError(response);
                    }
                }

                @Override
                public void onError(QDHttpResp response) {
                    // Only a failed load-more rolls the page back, and the mPageNum > 1 guard
                    // keeps it at least 1: if page 3 fails, mPageNum returns to 2, so the next
                    // loadMore asks for 3 again.
                    if (!isRefresh && mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.setRefreshing(false);
                    mRecyclerView.setLoadingError(response.getErrorMessage());
                    QDToast.show(GetHongBaoResultActivity.this, response.getErrorMessage(), false, ToastUtil.getToastOffset(GetHongBaoResultActivity.this));
                }
            });
        }
    }

    private void parseJsonObejct(JSONObject jsonObject, boolean isRefresh) {
        // A null Data object is ignored.
        if (jsonObject != null) {
            try {
                // The header is rebuilt from every page's object, load-more pages included.
                mHongBaoResultHead = new HongBaoResultHead(jsonObject);
                mRecyclerView.setIsEmpty(false);
                mRecyclerView.setCheckEmpty(false);
                mAdapter.setHeadData(mHongBaoResultHead);
                JSONArray array = jsonObject.optJSONArray("Records");
                if (array != null) {
                    // Old records are cleared only when a refresh returns a Records array;
                    // load-more appends.
                    if (isRefresh) {
                        itemLists.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        HongBaoResultItem hongBaoResultItem = new HongBaoResultItem(array.getJSONObject(i));
                        itemLists.add(hongBaoResultItem);
                    }
                }
                // This page's record count, 0 when Records is missing, goes to
                // PagingHelper.hasMore to set load-more completion.
                mRecyclerView.setLoadMoreComplete(PagingHelper.hasMore(array == null ? 0 : array.length()));
                mRecyclerView.setRefreshing(false);
                mAdapter.setItems(itemLists);
                mAdapter.setHongbaoSquare(isHongbaoSquare);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setLoadingError(getString(R.string.aiz));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBackBtn:
                finish();
                break;
            case R.id.ivRightImage:
                // Sharing needs the header, so it waits for a successful load.
                if (mHongBaoResultHead != null) {
                    ShareHelper.share(this, mHongBaoResultHead.getNikeName(), mHongBaoResultHead.getBookName(), mHongBaoResultHead.getBody(), mHongBaoResultHead.getBookId(), mId);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 without the full loading view.
        requestResult(true, false);
    }

    @Override
    public void loadMore() {
        // Load-more asks for the next page, also without the loading view.
        requestResult(false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
