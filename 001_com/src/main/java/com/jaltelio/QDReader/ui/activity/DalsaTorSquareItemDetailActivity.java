/*
 * Shows a paged list of comic books for one square item whose id and name arrive as intent extras,
 * written by start and read in onCreate. onCreate builds the views, adapter and listeners, then
 * asks for the first page. Pull-to-refresh and load-more both go through requestList, which sets
 * mPageIndex and mRefresh before loadData sends the request. The callback in loadData parses the
 * JSON reply, replaces or extends mComicBookItems, and tells the refresh layout whether all
 * TotalCount items are now loaded. mRefresh is state shared between requestList and that callback,
 * so the callback knows which kind of request it is answering.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.ComicSquareItemDetailAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DalsaTorSquareItemDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * These keys hold the same strings that start writes and onCreate reads as literals.
     */
    private static final String SQUARE_ITEM_ID_EXTRA = "squareItemId";
    private static final String SQUARE_ITEM_NAME_EXTRA = "itemName";
    private ComicSquareItemDetailAdapter mAdapter;
    private ArrayList<ComicBookItem> mComicBookItems;
    /**
     * Holds the mode of the latest request. The callback reads it to decide between replacing and
     * appending, and onError reads it to decide whether to roll mPageIndex back.
     */
    private boolean mRefresh;
    private QDSuperRefreshLayout mRecyclerView;
    private String mSquareItemName;
    /**
     * Holds the TotalCount from the last successful reply. It is compared with the list size to
     * decide when load-more is finished.
     */
    private int mTotalCount;
    /**
     * Stays 0 when the intent has no squareItemId extra.
     */
    private long mSquareItemId = 0;
    /**
     * 1-based number of the page last requested. requestList resets it to 1 on refresh and
     * increments it before each load-more; a failed load-more moves it back.
     */
    private int mPageIndex = 1;
    /**
     * Makes sure the full loading view is shown at most once per activity; later refreshes only
     * get the swipe spinner.
     */
    private boolean isFirstLoading = true;
    RecyclerView.OnScrollListener onScrollListener;

    public DalsaTorSquareItemDetailActivity() {
        AppMethodBeat.i(18015);
        this.mComicBookItems = new ArrayList();
        this.mRefresh = false;
        // Pause image loading while the list is moving, resume once it is idle.
        this.onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(19742);
                super.onScrollStateChanged(recyclerView, newState);
                // State values 1 (dragging) and 2 (settling) pause requests, and 0 (idle) resumes
                // them. Any other value does nothing. Glide.with can throw for an activity that is
                // already destroyed, so each call is wrapped to keep a late scroll event from
                // crashing.
                if (newState != 0) {
                    if (newState != 1) {
                        if (newState == 2) {
                            try {
                                Glide.with(DalsaTorSquareItemDetailActivity.this).pauseRequests();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            Glide.with(DalsaTorSquareItemDetailActivity.this).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Glide.with(DalsaTorSquareItemDetailActivity.this).resumeRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(19742);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(19743);
                super.onScrolled(recyclerView, dx, dy);
                AppMethodBeat.o(19743);
            }
        };
        AppMethodBeat.o(18015);
    }

    /**
     * Must run after setContentView, for findViewById, and after mSquareItemName is read, for the
     * title. The list starts in the non-empty state; the icon and text set here are used only once
     * the callback calls setIsEmpty(true).
     */
    private void initView() {
        AppMethodBeat.i(18042);
        this.mRecyclerView = ((QDSuperRefreshLayout) findViewById(R.id.recycleView));
        setTitle(this.mSquareItemName);
        this.mRecyclerView.setIsEmpty(false);
        this.mRecyclerView.setEmptyLayoutPaddingTop(0);
        this.mRecyclerView.setEmptyIconAndText(getString(R.string.n0), R.drawable.v7_ic_empty_book_or_booklist, false);
        // The listener goes on the inner RecyclerView, because QDSuperRefreshLayout wraps the list
        // rather than being one.
        this.mRecyclerView.getQDRecycleView().addOnScrollListener(this.onScrollListener);
        AppMethodBeat.o(18042);
    }

    /**
     * Offline, this shows the message ErrorCode gives for -10004 and sends nothing. The early
     * return still calls AppMethodBeat.o so the enter and exit markers stay paired.
     */
    private void loadData() {
        AppMethodBeat.i(18098);
        if (!NetworkUtils2.isNetworkAvailable()) {
            this.mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(18098);
            return;
        }
        // Passes the item id, the page chosen by requestList and the literal 20. The handlers
        // below do all updates to the list and the refresh layout.
        ComicBookApi.m(this, this.mSquareItemId, this.mPageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(22703);
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (!DalsaTorSquareItemDetailActivity.this.mRefresh) {
                    DalsaTorSquareItemDetailActivity.this.mPageIndex -= 1;
                }
                // Only the first error message is shown; later failures do not replace a visible
                // error view.
                if (!DalsaTorSquareItemDetailActivity.this.mRecyclerView.isErrorViewShowing()) {
                    DalsaTorSquareItemDetailActivity.this.mRecyclerView.setLoadingError(resp.getErrorMessage());
                }
                AppMethodBeat.o(22703);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(22695);
                JSONObject json = resp.toJsonObject();
                // A reply that does not parse to JSON returns without touching the list, the
                // spinner or the error view.
                if (json == null) {
                    AppMethodBeat.o(22695);
                    return;
                }
                // Result 0 counts as success. A missing Data object then changes nothing, and any
                // other Result shows Message, or an empty string if there is none.
                if (json.optInt("Result", -1) == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        DalsaTorSquareItemDetailActivity.this.mTotalCount = data.optInt("TotalCount");
                        JSONArray recommendList = data.optJSONArray("RecommendList");
                        if ((recommendList != null) && (recommendList.length() > 0)) {
                            ArrayList<ComicBookItem> items = new ArrayList<>();
                            for (int i = 0; i < recommendList.length(); i++) {
                                ComicBookItem item = new ComicBookItem(recommendList.optJSONObject(i));
                                // Each item is tagged with the square item name as its StatId.
                                item.StatId = DalsaTorSquareItemDetailActivity.this.mSquareItemName;
                                items.add(item);
                            }
                            // A refresh clears the old list only here, once a non-empty page has
                            // arrived. An empty refresh keeps the old items in the list.
                            if (DalsaTorSquareItemDetailActivity.this.mRefresh) {
                                DalsaTorSquareItemDetailActivity.this.mComicBookItems.clear();
                                DalsaTorSquareItemDetailActivity.this.mRecyclerView.setRefreshing(false);
                            }
                            // The test runs before addAll, so it adds the new page size by hand.
                            // With TotalCount 45 and pages of 20, 20, then 5, the sums are 20, 40,
                            // then 45; only the third page marks load-more complete.
                            DalsaTorSquareItemDetailActivity.this.mRecyclerView.setLoadMoreComplete(DalsaTorSquareItemDetailActivity.this.mComicBookItems.size() + items.size() >= DalsaTorSquareItemDetailActivity.this.mTotalCount);
                            DalsaTorSquareItemDetailActivity.this.mComicBookItems.addAll(items);
                            // The same list instance is handed to the adapter after every page.
                            DalsaTorSquareItemDetailActivity.this.mAdapter.setComicBookItems(DalsaTorSquareItemDetailActivity.this.mComicBookItems);
                        } else {
                            // An empty page stops the refresh spinner. An empty first page switches
                            // to the empty view, and an empty later page ends load-more.
                            DalsaTorSquareItemDetailActivity.this.mRecyclerView.setRefreshing(false);
                            if (DalsaTorSquareItemDetailActivity.this.mRefresh) {
                                DalsaTorSquareItemDetailActivity.this.mRecyclerView.setIsEmpty(true);
                            } else {
                                DalsaTorSquareItemDetailActivity.this.mRecyclerView.setLoadMoreComplete(true);
                            }
                            DalsaTorSquareItemDetailActivity.this.mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (!DalsaTorSquareItemDetailActivity.this.mRecyclerView.isErrorViewShowing()) {
                    DalsaTorSquareItemDetailActivity.this.mRecyclerView.setLoadingError(json.has("Message") ? json.optString("Message") : "");
                }
                AppMethodBeat.o(22695);
            }
        });
        AppMethodBeat.o(18098);
    }

    /**
     * The network check comes before mPageIndex changes, so an offline load-more leaves the page
     * number alone. Example: after pages 1 to 3, load-more moves to page 4; if page 4 fails,
     * onError moves it back to 3, and a refresh starts again at 1.
     */
    private void requestList(boolean refresh, boolean showLoading) {
        AppMethodBeat.i(18091);
        if (!NetworkUtils2.isNetworkAvailable()) {
            this.mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(18091);
            return;
        }
        if (refresh) {
            this.mPageIndex = 1;
            // Re-enables load-more that an earlier last page had turned off.
            this.mRecyclerView.setLoadMoreComplete(false);
        } else {
            this.mPageIndex += 1;
        }
        if ((showLoading) && (this.isFirstLoading)) {
            this.mRecyclerView.showLoading();
            this.isFirstLoading = false;
        }
        // Set just before loadData so the callback sees the mode of this request.
        this.mRefresh = refresh;
        loadData();
        AppMethodBeat.o(18091);
    }

    private void setAdapter() {
        AppMethodBeat.i(18049);
        this.mAdapter = new ComicSquareItemDetailAdapter(this);
        this.mRecyclerView.setAdapter(this.mAdapter);
        AppMethodBeat.o(18049);
    }

    private void setListener() {
        AppMethodBeat.i(18052);
        this.mRecyclerView.setOnRefreshListener(this);
        this.mRecyclerView.setOnLoadMoreListener(this);
        AppMethodBeat.o(18052);
    }

    /**
     * Packs the id and name into the intent that onCreate unpacks.
     */
    public static void start(Context context, long squareItemId, String itemName) {
        AppMethodBeat.i(18017);
        Intent intent = new Intent(context, DalsaTorSquareItemDetailActivity.class);
        intent.putExtra("squareItemId", squareItemId);
        intent.putExtra("itemName", itemName);
        context.startActivity(intent);
        AppMethodBeat.o(18017);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(18061);
        requestList(false, false);
        AppMethodBeat.o(18061);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18034);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_comic_squareitem_detail);
        this.mSquareItemId = getIntent().getLongExtra("squareItemId", 0L);
        this.mSquareItemName = getIntent().getStringExtra("itemName");
        initView();
        setAdapter();
        setListener();
        requestList(true, true);
        Map<String, Object> activityData = new HashMap<>();
        // String.valueOf turns a missing name into the text "null" rather than a null value.
        activityData.put("mSquareItemName", String.valueOf(this.mSquareItemName));
        configActivityData(this, activityData);
        AppMethodBeat.o(18034);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(18069);
        super.onDestroy();
        AppMethodBeat.o(18069);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(18072);
        super.onPause();
        AppMethodBeat.o(18072);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(18055);
        requestList(true, true);
        AppMethodBeat.o(18055);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(18066);
        super.onResume();
        AppMethodBeat.o(18066);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
