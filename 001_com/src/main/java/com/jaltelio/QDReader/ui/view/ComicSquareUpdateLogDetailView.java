/*
 * A pull-to-refresh list that pages through comic book items. For each request it passes
 * sourceType, the page number, 20 and a result callback to ComicBookApi.g. onRefresh resets to
 * page 1 and loadMore advances the page; both go through requestData, which stores the mode in
 * isRefresh before loadData captures that mode and the page number for its callback. On success
 * the new items replace fetchedItems on a refresh or are appended on a load more, a DiffUtil diff
 * against previousItems is dispatched to the adapter, and previousItems is brought level. Errors
 * and unparsable bodies roll back a load more's page advance, while scrolling pauses Glide image
 * requests and idle resumes them.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.ComicLibraryAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画最近更新log页面
 */
public class ComicSquareUpdateLogDetailView extends QDSuperRefreshLayout implements QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * This is a snapshot of the list as last dispatched; diffing against it tells the adapter
     * which rows changed.
     */
    private List<ComicBookItem> previousItems;
    /**
     * Items gathered across all loaded pages; a refresh that returns data clears it first.
     */
    private ArrayList<ComicBookItem> fetchedItems;
    /**
     * A copy of fetchedItems, refilled and handed to the adapter on every non-empty success.
     */
    private ArrayList<ComicBookItem> displayItems;
    /**
     * requestData moves this before each request, and the callbacks may step it back.
     */
    private int pageIndex = 1;
    private Context context;
    private ComicLibraryAdapter adapter4;
    private int totalCount;
    private boolean isRefresh = false;
    /**
     * This stays 0 unless the (Context, int) constructor is used; the XML constructors keep 0.
     */
    private int sourceType = 0;
    /**
     * When this is false, requestData skips showLoading even when asked to show it.
     */
    private boolean loadingEnabled = true;

    public ComicSquareUpdateLogDetailView(Context context, int type) {
        super(context);
        AppMethodBeat.i(9324);
        sourceType = type;
        initView(context);
        AppMethodBeat.o(9324);
    }

    public ComicSquareUpdateLogDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9335);
        initView(context);
        AppMethodBeat.o(9335);
    }

    public ComicSquareUpdateLogDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9343);
        initView(context);
        AppMethodBeat.o(9343);
    }

    /**
     * DRAGGING and SETTLING pause image loading and IDLE resumes it. Glide.with throws for a
     * destroyed activity, so failures are caught and logged instead of escaping the scroll
     * callback.
     */
    private void controlImageRequests(int newState, Context context) {
        AppMethodBeat.i(9407);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                try {
                    Glide.with(context).pauseRequests();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.exception(ex);
                }
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                try {
                    Glide.with(context).resumeRequests();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.exception(ex);
                }
                break;
        }

        AppMethodBeat.o(9407);
    }

    private void initView(Context context) {
        AppMethodBeat.i(9360);
        this.context = context;
        fetchedItems = new ArrayList<>();
        previousItems = new ArrayList<>();
        displayItems = new ArrayList<>();
        // The list starts as not empty so the empty state does not appear before the first
        // response.
        setIsEmpty(false);
        getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(10066);
                super.onScrollStateChanged(recyclerView, newState);
                if (getContext() != null) {
                    controlImageRequests(newState, getContext());
                }
                AppMethodBeat.o(10066);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(10072);
                super.onScrolled(recyclerView, dx, dy);
                AppMethodBeat.o(10072);

            }
        });
        adapter4 = new ComicLibraryAdapter(this.context, 1);
        setAdapter(adapter4);
        setOnRefreshListener(this);
        setOnLoadMoreListener(this);

        AppMethodBeat.o(9360);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(9363);
        requestData(true, true);
        AppMethodBeat.o(9363);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(9366);
        requestData(false, false);
        AppMethodBeat.o(9366);
    }

    public void requestData(boolean isRefresh, boolean showLoading) {
        AppMethodBeat.i(9377);
        // This returns before pageIndex is touched, so an offline load more does not skip a page.
        if (!NetworkUtils2.isNetworkAvailable()) {
            setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(9377);
            return;
        }
        if (isRefresh) {
            pageIndex = 1;
        } else {
            // The page advances before the request is sent, and the callbacks undo this if it
            // fails.
            pageIndex = pageIndex + 1;
        }
        // loadMore passes false here, so only a refresh can show the loading state.
        if (showLoading && loadingEnabled) {
            showLoading();
        }
        // Stored in a field so loadData can capture it for its async callback, which decides
        // whether to drop earlier pages.
        this.isRefresh = isRefresh;
        loadData();
        AppMethodBeat.o(9377);
    }

    public void loadData() {
        AppMethodBeat.i(9386);
        // Both values are captured so that a later requestData call, which rewrites these fields,
        // does not change how this response is handled.
        final boolean refresh = isRefresh;
        final int requestPage = pageIndex;
        ComicBookApi.g(context, sourceType, pageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(9719);
                setRefreshing(false);
                // The rollback happens only if no newer request moved the page. For example, if
                // page 3 fails while pageIndex is still 3, it goes back to 2; if a newer load more
                // already set it to 4, it stays at 4.
                if (!refresh && pageIndex == requestPage) {
                    pageIndex = requestPage - 1;
                }
                // This keeps an error that is already on screen from being replaced.
                if (!isErrorViewShowing()) {
                    setLoadingError(resp.getErrorMessage());
                }
                AppMethodBeat.o(9719);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(9714);
                setRefreshing(false);
                // This empty string is the fallback when the JSON has no "Message" key.
                String message = "";
                JSONObject json = resp.toJsonObject();
                // A body that doesn't parse stops the refresh spinner and undoes a load more's page
                // advance; no error is shown.
                if (json == null) {
                    if (!refresh && pageIndex == requestPage) {
                        pageIndex = requestPage - 1;
                    }
                    AppMethodBeat.o(9714);
                    return;
                }
                // A missing "Result" reads as -1 and is handled as a failure.
                int result = json.optInt("Result", -1);
                if (result == 0) {
                    JSONObject dataItem = json.optJSONObject("Data");
                    if (dataItem != null) {
                        totalCount = dataItem.optInt("TotalCount");
                        JSONArray jsonArray = dataItem.optJSONArray("Data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<ComicBookItem> newItems = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                newItems.add(new ComicBookItem(jsonArray.optJSONObject(i)));
                            }
                            // A refresh drops all earlier pages before the new page is appended.
                            if (refresh) {
                                fetchedItems.clear();
                            }
                            fetchedItems.addAll(newItems);
                            displayItems.clear();
                            displayItems.addAll(fetchedItems);
                            DiffUtil.DiffResult diffResult;
                            // The diff from the old snapshot to the new list is computed before
                            // the adapter receives displayItems, then dispatched so the adapter is
                            // told only about the rows that changed.
                            diffResult = DiffUtil.calculateDiff(new ComicLibraryAdapter.ComicBookDiffCallback(previousItems, fetchedItems));
                            adapter4.setComicBookItems(displayItems);
                            diffResult.dispatchUpdatesTo(adapter4);
                            // The snapshot is updated after the dispatch, so the next diff starts
                            // from what the adapter now holds.
                            previousItems.clear();
                            previousItems.addAll(fetchedItems);
                        } else {
                            // An empty page clears all lists only on a refresh. On a load more the
                            // existing items stay, though setIsEmpty(true) is still called.
                            if (refresh) {
                                fetchedItems.clear();
                                displayItems.clear();
                                previousItems.clear();
                            }
                            setIsEmpty(true);
                            adapter4.notifyDataSetChanged();
                        }
                        // This passes true only when this page had no items; a missing array
                        // counts as zero.
                        setLoadMoreComplete(ValueUtil.isZero(jsonArray != null ? jsonArray.length() : 0));
                    } else if (!isErrorViewShowing()) {
                        // This is reached when Result is 0 but there is no "Data" object.
                        setLoadingError(json.has("Message") ? json.optString("Message") : message);
                    }
                } else if (!isErrorViewShowing()) {
                    setLoadingError(json.has("Message") ? json.optString("Message") : message);
                }
                AppMethodBeat.o(9714);
            }
        });
        AppMethodBeat.o(9386);
    }
}
