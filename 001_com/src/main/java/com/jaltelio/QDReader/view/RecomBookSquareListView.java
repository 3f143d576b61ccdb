package com.jaltelio.QDReader.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.adapter.QDRecomCommonListAdapater;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of the book-list square (QDRecomBookSquareActivity): the book lists that one request
 * answers (Result/Message/Data, Data the list), PAGE_SIZE a page, in a pull-to-refresh list that
 * loads the next page at its end. The page loads its first page when it is made.
 */
abstract class RecomBookSquareListView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {

    static final int PAGE_SIZE = 20;

    private final Gson gson = new Gson();
    private QDSuperRefreshLayout refreshLayout;
    private QDRecomCommonListAdapater adapter;
    private final List<QDRecomBookListItem> items = new ArrayList<>();
    private int page = 1;
    private boolean isLoading;

    RecomBookSquareListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        refreshLayout = new QDSuperRefreshLayout(context);
        refreshLayout.setEmptyIconAndText(context.getString(R.string.c4b), R.drawable.v7_ic_empty_book_or_booklist, false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(false, false);
            }
        });
        adapter = new QDRecomCommonListAdapater(context);
        adapter.setItems(items);
        refreshLayout.setAdapter(adapter);
        addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadData(true, false);
    }

    /** The address of one page of this view's book lists. */
    abstract String getUrl(int page, int size);

    /** Whether the request pages; one that answers the whole list at once loads no next page. */
    boolean isPaged() {
        return true;
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    /**
     * Loads the first page again when isRefresh (with the loading view) or isDownward (a pull
     * down, the list staying shown), else the next page; an unpaged list is always loaded whole. A
     * load while one runs is dropped.
     */
    public void loadData(boolean isRefresh, final boolean isDownward) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        final boolean first = isRefresh || isDownward || !isPaged();
        final int requestPage = first ? 1 : page + 1;
        if (isRefresh) {
            refreshLayout.showLoading();
        }
        new QDHttpClient.Builder().setCacheEnabled(false).build()
                .get(getContext().toString(), getUrl(requestPage, PAGE_SIZE), new QDHttpCallback() {
                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        JSONObject json = resp == null ? null : resp.getJson();
                        if (json == null) {
                            onError(resp);
                            return;
                        }
                        ServerResponse<List<QDRecomBookListItem>> response = gson.fromJson(json.toString(),
                                new TypeToken<ServerResponse<List<QDRecomBookListItem>>>() { }.getType());
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        if (response.code != ServerResponse.RESULT_OK) {
                            refreshLayout.setLoadingError(response.message);
                            return;
                        }
                        List<QDRecomBookListItem> data = response.data;
                        if (first) {
                            items.clear();
                        }
                        if (data != null) {
                            items.addAll(data);
                        }
                        page = requestPage;
                        refreshLayout.setLoadMoreComplete(!isPaged() || data == null || data.size() < PAGE_SIZE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(QDHttpResp resp) {
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoadingError(resp == null ? "" : resp.getErrorMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadData(false, true);
    }
}
