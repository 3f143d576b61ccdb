/*
 * Shows a paged feed list inside a pull-to-refresh layout, and a one-item popup that opens from an
 * anchor view. Pull-to-refresh and load-more both go through refreshData into loadData, which asks
 * FeedApi for a page using the page index and the id of the last item received as a cursor. The
 * response callback appends parsed items to the shared feedItems list and advances the paging
 * state. It then hands the whole accumulated list to the adapter through onDataLoaded, or sends
 * failures through onLoadError.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.FeedApi;
import com.jaltelio.QDReader.component.entity.FeedItem;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.HttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.OnLoadMoreListener;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.SweepActivity;
import com.jaltelio.QDReader.ui.adapter.FeedListAdapter;
import com.jaltelio.QDReader.ui.widget.ActionPopup;
import com.jaltelio.QDReader.ui.widget.OnMenuItemSelectListener;
import com.jaltelio.QDReader.util.PopupUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDFeedListView extends QDRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    FeedListAdapter adapter;
    /**
     * Next page to request: 1 after a refresh, and advanced only after a page that returned at
     * least one item.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Every item loaded since the last refresh; the adapter is always given this whole list, not
     * just the newest page.
     */
    ArrayList<FeedItem> feedItems = new ArrayList();
    /**
     * Cursor sent with each request: 0 for page 1, otherwise the id of the last item of the
     * previous non-empty page.
     */
    long lastFeedId = 0;
    BaseActivity activity;
    ActionPopup popup;

    public QDFeedListView(Context context) {
        super(context);
        // The context must be a BaseActivity or this cast throws; the adapter, requests and popup
        // all use it.
        this.activity = (BaseActivity) context;
        this.setupAdapter();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDFeedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity) context;
        this.setupAdapter();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void setupAdapter() {
        // Runs after activity is set because the adapter is built on it; this view registers
        // itself for both refresh and load-more events.
        this.adapter = new FeedListAdapter(this.activity, this);
        this.setAdapter(this.adapter);
        this.setOnRefreshListener(this);
        this.setOnLoadMoreListener(this);
    }

    final void showEmpty() {
        this.setEmptyData(this.getResources().getString(R.string.zanwudongtai), R.drawable.v695_icon_empty_attention, false);
    }

    public void refreshData(boolean refresh) {
        // Shows the spinner before the request; each response path in loadData clears it through
        // onDataLoaded or onLoadError.
        this.setRefreshing(true);
        this.loadData(refresh);
    }

    @Override
    public void onRefresh() {
        this.refreshData(true);
    }

    @Override
    public void onLoadMore() {
        this.refreshData(false);
    }

    public void onDataLoaded(List<FeedItem> items, boolean hasMore) {
        this.setRefreshing(false);
        // Load-more is marked complete after an empty page, which ends paging until the next
        // refresh.
        if (hasMore) {
            this.setLoadMoreComplete(false);
        } else {
            this.setLoadMoreComplete(true);
        }

        this.adapter.setLoadFinished(true);
        this.adapter.setData(items);
    }

    /**
     * Code -10004 shows the response message as an inline loading error and marks the adapter not
     * finished. Code 401 marks it finished with no message. Any other code marks it finished and
     * toasts the given message, or the response message when that is empty.
     */
    public void onLoadError(QDHttpResp resp, String message) {
        this.setRefreshing(false);
        if (resp.getErrorCode() == -10004) {
            this.setLoadingError(resp.getErrorMessage());
            if (this.adapter != null) {
                this.adapter.setLoadFinished(false);
            }
        } else if (resp.getErrorCode() == 401) {
            if (this.adapter != null) {
                this.adapter.setLoadFinished(true);
            }
        } else {
            if (this.adapter != null) {
                this.adapter.setLoadFinished(true);
            }

            if (StringUtil.isEmpty(message)) {
                QDToast.show(ApplicationHolder.getAppContext(), resp.getErrorMessage(), false);
            } else {
                QDToast.show(ApplicationHolder.getAppContext(), message, false);
            }
        }

    }

    public void loadData(final boolean refresh) {
        // A refresh restarts at page 1 and a load-more keeps the page reached so far; the cursor
        // is cleared whenever page 1 is requested.
        this.pageIndex = refresh ? 1 : this.pageIndex;
        if (this.pageIndex == 1) {
            this.lastFeedId = 0L;
        }

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                if (QDFeedListView.this.adapter != null) {
                    QDFeedListView.this.adapter.setLoadFinished(true);
                }

                // Old items are dropped only when the refresh response arrives, so the list stays
                // visible while loading.
                if (refresh) {
                    QDFeedListView.this.feedItems.clear();
                }

                JSONObject json = resp.getJsonObject();
                // Only Result 0 counts as success; a missing body or any other Result goes to
                // onError, which shows the failure string and, on a refresh, the empty state.
                if (json != null && json.optInt("Result", -1) == 0) {
                    JSONArray array = json.optJSONArray("Data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); ++i) {
                            FeedItem item = new FeedItem(array.optJSONObject(i));
                            QDFeedListView.this.feedItems.add(item);
                            // the last item's id is the cursor for the next page
                            if (i == array.length() - 1) {
                                QDFeedListView.this.lastFeedId = item.id;
                            }
                        }

                        // Example: a refresh returning 20 items leaves pageIndex 2 and lastFeedId
                        // the 20th item's id; a following empty page keeps both and reports
                        // hasMore false.
                        ++QDFeedListView.this.pageIndex;
                    }

                    QDFeedListView.this.onDataLoaded(QDFeedListView.this.feedItems, array != null && array.length() > 0);
                } else {
                    this.onError(resp);
                    if (refresh) {
                        QDFeedListView.this.showEmpty();
                    }
                }

            }

            @Override
            public void onError(QDHttpResp resp) {
                QDFeedListView.this.onLoadError(resp, QDFeedListView.this.getResources().getString(R.string.huoqu_shibai));
                if (refresh) {
                    QDFeedListView.this.showEmpty();
                }

            }
        };
        // The cursor is sent as a decimal string, such as "0" for the first page.
        FeedApi.loadFeedList(this.activity, String.valueOf(this.lastFeedId), this.pageIndex, this.pageSize, callback);
    }

    public void showScanPopup(View anchor) {
        // The popup is created once, and on later calls it is reset before its item is added
        // again.
        if (this.popup == null) {
            this.popup = new ActionPopup(this.activity);
        } else {
            this.popup.reset();
        }

        this.popup.setSize(PopupUtil.getPopupOffset(this.getContext()), this.popup.getItemHeight());
        this.popup.addItem(this.getContext().getString(R.string.saoyisao), R.drawable.pop_icon_erweima);
        this.popup.setOnItemSelectListener(new OnMenuItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Position 0 is the entry added above; it dismisses any progress dialog and toasts
                // a string chosen by whether activity.mode is 1.
                if (position == 0) {
                    activity.dismissProgress();
                    QDFeedListView.this.activity.showToast(activity.mode == 1 ? activity.getString(R.string.qd_A13) : activity.getString(R.string.qd_A14), false);
                } else if (position == 1) {
                    Intent intent = new Intent();
                    intent.setClass(QDFeedListView.this.activity, SweepActivity.class);
                    QDFeedListView.this.activity.startActivity(intent);
                    QDFeedListView.this.activity.showToast(activity.getString(R.string.qd_A16), false);
                }

            }
        });
        this.popup.show(anchor, false);
    }
}
