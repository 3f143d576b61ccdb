/*
 * Shows a pull-to-refresh list of book lists for one recommendation action, fetched 20 items per
 * page through BookOperationApi.g. The action id comes from the hosting activity's intent, so the
 * view must be created with a BaseActivity context. Refresh resets pageIndex to 1 and replaces the
 * list, while load-more raises pageIndex and appends. Both paths end in bindView, which creates
 * the adapter once and afterwards only updates it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.QDRecomActionItem;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.QDRecomCommonListAdapater;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class QDRecomBookListActionView extends QDSuperRefreshLayout {
    private QDRecomCommonListAdapater listAdapter;
    private QDRecomActionItem actionItem;
    private List<QDRecomBookListItem> bookListItems;
    /**
     * 1-based number of the last requested page; rolled back when a load-more request fails.
     */
    private int pageIndex = 1;
    /**
     * Read from the int extra "ActionId", which defaults to 0 when absent.
     */
    private long actionId = 0;
    private BaseActivity activity;

    public QDRecomBookListActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        initView();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener6 = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            loadData(false);
        }
    };


    private void loadNextPage() {
        // Raised before the request so loadData asks for the next page; after page 1 this requests
        // page 2, and a failure puts the value back to 1.
        pageIndex += 1;
        loadData(true);
    }

    private void bindView() {
        if (listAdapter == null) {
            listAdapter = new QDRecomCommonListAdapater(getContext());
            listAdapter.setItems(bookListItems);
            listAdapter.setActionData(actionItem);
            listAdapter.setHeaderType(1);
            setAdapter(listAdapter);
        } else {
            listAdapter.setItems(bookListItems);
            listAdapter.setActionData(actionItem);
            listAdapter.setHeaderType(1);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        actionId = activity.getIntent().getIntExtra("ActionId", 0);
        setOnRefreshListener(refreshListener6);
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
        // The first load works like a refresh: loadMore is false and pageIndex is 1.
        showLoading();
        loadData(false);
    }

    public void loadData(final boolean loadMore) {
        BookOperationApi.g(getContext(), actionId, pageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                setRefreshing(false);
                if (loadMore) {
                    pageIndex -= 1;
                }
                setLoadingError(error.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                setRefreshing(false);
                JSONObject json = result.getJson();
                JSONObject dataJson = json.optJSONObject("Data");
                int code = json.optInt("Result");
                String message = json.optString("Message");
                // A Result other than 0 counts as a failure, just like a network error: the
                // message is shown and nothing is bound.
                if (code != 0) {
                    if (loadMore) {
                        pageIndex -= 1;
                    }
                    setLoadingError(message);
                    return;
                }
                actionItem = new QDRecomActionItem(dataJson);
                if (loadMore) {
                    // The new page is appended to the list held since the last refresh;
                    // setLoadMoreComplete receives true when the page came back empty or missing.
                    if (actionItem.bookListItems != null && actionItem.bookListItems.size() > 0) {
                        bookListItems.addAll(actionItem.bookListItems);
                    }
                    setLoadMoreComplete(ValueUtil.isZero(actionItem.bookListItems != null ? actionItem.bookListItems.size() : 0));
                } else {
                    // On refresh the old list is cleared only when new items arrived, but the
                    // field is then set to the new page's list either way, even when that list is
                    // null or empty.
                    if (actionItem.bookListItems != null && actionItem.bookListItems.size() > 0) {
                        if (bookListItems != null) {
                            bookListItems.clear();
                        }
                    }
                    bookListItems = actionItem.bookListItems;
                }
                // Both branches reach bindView, which passes the current list and actionItem to
                // the adapter.
                bindView();
            }
        });
    }
}
