package com.jaltelio.QDReader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.WallOfferGameTaskItem;
import com.jaltelio.QDReader.ui.adapter.WallOfferGameAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The offer-wall main screen's paged list of game tasks (the same list and request as
 * ui.activity.WallOfferGameActivity, as a view). A task finished on its detail screen comes back
 * through onActivityResult and is shown at stage 3.
 */
public class WallOfferGameSplendidView extends QDSuperRefreshLayout {

    private static final int PAGE_SIZE = 10;

    private WallOfferGameAdapter adapter;
    private List<WallOfferGameTaskItem> dataList = new ArrayList<>();
    private int pageIndex = 1;
    private int totalSize = 0;

    public WallOfferGameSplendidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadMoreEnable(true);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, false);
            }
        });
        setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Stops paging past the server total.
                if (dataList.size() < totalSize) {
                    loadData(false, false);
                }
            }
        });
        adapter = new WallOfferGameAdapter(context);
        adapter.setList(dataList);
        setAdapter(adapter);
    }

    /**
     * Loads the first page again (isRefresh) or the next one; showLoading shows the full loading
     * state first.
     */
    public void loadData(boolean isRefresh, boolean showLoading) {
        pageIndex = isRefresh ? 1 : pageIndex + 1;
        if (showLoading) {
            showLoading();
        }
        final int requestedPage = pageIndex;
        String url = Urls.getGameTaskListUrl(requestedPage, PAGE_SIZE, 515);
        new QDHttpClient.Builder().build().get(toString(), url, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                failed(resp.getErrorMessage());
            }

            private void failed(String msg) {
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                error(msg);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                setRefreshing(false);
                JSONObject json = resp.toJsonObject();
                if (json == null) {
                    failed(resp.getErrorMessage());
                    return;
                }
                // Only ReturnCode 1 counts as success.
                if (json.optInt("ReturnCode", -1) != 1) {
                    failed(json.optString("ReturnMessage", ""));
                    return;
                }
                JSONObject data = json.optJSONObject("ReturnData");
                JSONArray array = data == null ? null : data.optJSONArray("data");
                if (array == null) {
                    return;
                }
                if (data.has("page")) {
                    totalSize = data.optJSONObject("page").optInt("recordcount");
                }
                if (requestedPage == 1) {
                    dataList.clear();
                }
                for (int i = 0; i < array.length(); i++) {
                    dataList.add(new WallOfferGameTaskItem(array.optJSONObject(i)));
                }
                setLoadMoreComplete(totalSize <= dataList.size());
                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void error(String msg) {
        if (dataList.isEmpty() && !NetworkUtils2.isNetworkAvailable()) {
            setLoadingError(ErrorCode.getResultMessage(-10004));
        } else {
            setLoadingError(msg);
        }
    }

    /**
     * The detail screen returns the finished task's "id": every task of that bag is set to stage 3.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int id = data.getIntExtra("id", -1);
        if (id == -1) {
            return;
        }
        for (WallOfferGameTaskItem item : dataList) {
            if (item.ibagid == id) {
                item.istage = 3;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
