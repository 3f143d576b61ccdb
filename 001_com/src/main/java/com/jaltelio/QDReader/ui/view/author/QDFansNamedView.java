/*
 * Loads a paged list of fan entries for one author and shows them in a QDAuthorFansAdapter inside
 * this refresh layout. The author id comes from the hosting activity's intent, and the constructor
 * casts the context to BaseActivity. The first request is started by onSizeChanged, once the
 * view's height has set the page size. After that, pull-to-refresh reloads page 1 and load-more
 * appends the next page. Every request goes through loadFans, which shares pageIndex, pageSize and
 * fansItems with bindView: pageIndex is reset on refresh and advanced on every successful
 * response.
 */
package com.jaltelio.QDReader.ui.view.author;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.QDAuthorFansItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.QDAuthorFansAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDFansNamedView extends QDSuperRefreshLayout {

    private static final String TAG = QDFansNamedView.class.getSimpleName();

    private BaseActivity activity;

    private QDAuthorFansAdapter fansAdapter;

    /**
     * Holds the rows handed to the adapter. A refresh replaces the reference, and a load-more page
     * appends to it.
     */
    private List<QDAuthorFansItem> fansItems = new ArrayList<>();

    /**
     * Next page to request, starting at 1. A failed request leaves it unchanged, so a retry asks
     * for the same page again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private long authorId = 0;
    private String actionText;
    private String actionUrl;
    private boolean hasSizeInitialized;

    public QDFansNamedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        init();
    }

    @NonNull
    private List<QDAuthorFansItem> parseFans(JSONArray jsonArray) {
        List<QDAuthorFansItem> items = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.optJSONObject(i);

                if (jsonItem != null) {
                    items.add(new QDAuthorFansItem(jsonItem));
                }
            }
        }

        return items;
    }

    /**
     * Only sets up listeners and the loading state here; no request is sent until the first size
     * change.
     */
    private void init() {
        authorId = activity.getIntent().getLongExtra("AuthorId", 0);

        setRowCount(4);

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFans(false, false);
            }
        });

        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });

        showLoading();
    }

    /**
     * reload is passed straight to the API call. forceLoadNextPage decides two things: whether
     * pageIndex is kept or reset to 1, and whether the parsed page is appended or replaces the
     * list.
     */
    private void loadFans(boolean reload, boolean forceLoadNextPage) {
        if (!forceLoadNextPage) {
            pageIndex = 1;
        }

        BookOperationApi.f(activity, pageIndex, pageSize, authorId, reload, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // The spinner is stopped even when error is null; the message is shown only for a
                // non-null error.
                setRefreshing(false);

                if (error != null) {
                    setLoadingError(error.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                // Advanced before the body is checked, so a response with a non-zero Result still
                // moves to the next page.
                pageIndex++;

                setRefreshing(false);

                JSONObject json = result.toJsonObject();
                if (json != null) {
                    // A Result of 0 means success. Any other value marks load-more as complete and
                    // leaves the current rows untouched.
                    if (json.optInt("Result") == 0) {
                        JSONObject data = json.optJSONObject("Data");
                        JSONArray jsonRewards = data.optJSONArray("AuthorFansInfos");
                        actionText = data.optString("ActionText");
                        actionUrl = data.optString("ActionUrl");

                        List<QDAuthorFansItem> newItems = QDFansNamedView.this.parseFans(jsonRewards);

                        // Load-more path: the new page is appended, and the load-more state is set
                        // from ValueUtil.isZero on this page's item count.
                        if (forceLoadNextPage) {
                            if (newItems.size() > 0) {
                                fansItems.addAll(newItems);
                            }

                            setLoadMoreComplete(ValueUtil.isZero(newItems.size()));
                        } else {
                            // Refresh path: load-more is reopened, the old rows are emptied, and
                            // the reference is swapped for the fresh page.
                            setLoadMoreComplete(false);

                            if (fansItems != null && fansItems.size() > 0) {
                                fansItems.clear();
                            }

                            fansItems = newItems;
                        }
                    } else {
                        setLoadMoreComplete(true);
                    }
                }

                // Called for every successful response, even if the body could not be parsed, so
                // the adapter always gets the current rows and action fields.
                bindView();
            }
        });
    }

    private void loadNextPage() {
        loadFans(false, true);
    }

    private void bindView() {
        if (fansAdapter == null) {
            fansAdapter = new QDAuthorFansAdapter(activity);
        }

        fansAdapter.setList(fansItems);
        fansAdapter.setActionText(actionText);
        fansAdapter.setActionUrl(actionUrl);

        // The adapter is attached only once; later binds just notify it that the data changed.
        if (getAdapter() != fansAdapter) {
            setAdapter(fansAdapter);
        } else {
            fansAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (fansAdapter == null) {
            fansAdapter = new QDAuthorFansAdapter(activity);
        }

        // Page size grows so that one page fills the visible height
        int newPageSize = ((h / fansAdapter.getExpectLineHeight(this)) + 1) * 4;
        // Example: h = 1000 and a line height of 100 give (10 + 1) * 4 = 44, which is larger than
        // 20, so pageSize becomes 44 and page 1 is reloaded. A smaller view never shrinks the page
        // size.
        if (newPageSize > pageSize) {
            Logger.d(TAG, "update page count from " + pageSize + " to " + newPageSize);
            pageSize = newPageSize;
            loadFans(false, false);
        } else if (!hasSizeInitialized) {
            loadFans(false, false);
        }

        hasSizeInitialized = true;
    }
}
