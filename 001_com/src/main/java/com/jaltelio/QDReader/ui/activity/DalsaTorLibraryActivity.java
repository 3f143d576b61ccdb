/*
 * Shows a paged comic library filtered by search conditions chosen in a condition view. onCreate
 * builds the views and calls requestData, which fetches the condition list, hands it to
 * conditionView and then starts the first loadPage. loadPage sets pageIndex and isReload, and
 * requestComics fetches 20 items per page for the current condition. On success the items are
 * appended to comicList, which is cleared first on a reload, and refreshAdapter diffs the list
 * against previousComics to update the adapter. Pull-to-refresh is switched on only after
 * scrolling settles at the top or the app bar is fully expanded, and the condition view is
 * disabled while a search is running.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.OnLoadMoreListener;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.ui.adapter.ComicLibraryAdapter;
import com.jaltelio.QDReader.ui.view.ComicSearchConditionView;
import com.jaltelio.QDReader.ui.view.ConditionChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DalsaTorLibraryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, OnLoadMoreListener {

    QDRefreshLayout refreshLayout;
    ArrayList<ComicBookItem> comicList;
    /**
     * Copy of comicList as last given to the adapter; refreshAdapter diffs against it and then
     * replaces its contents with comicList.
     */
    private List<ComicBookItem> previousComics;
    ComicLibraryAdapter adapter;
    /**
     * Id from the latest condition change, copied onto every ComicBookItem parsed afterwards.
     */
    int conditionId;
    TextView conditionText;
    ComicSearchConditionView conditionView;
    View conditionLayout;
    com.google.android.material.appbar.AppBarLayout appBarLayout;
    /**
     * Item total from the last successful search; hasMorePages turns it into a page count.
     */
    int totalCount;
    /**
     * Page last requested, starting at 1; reset to 1 on reload, raised by one on load-more and
     * lowered again if that load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Set by loadPage before each request so the callbacks know whether to replace or append, and
     * whether to undo the pageIndex increment on failure.
     */
    boolean isReload = false;

    /**
     * Every change updates the label and conditionId, but the list is reloaded from page 1 only
     * when isFinish is true.
     */
    private ConditionChangeListener conditionListener = new ConditionChangeListener() {
        @Override
        public void onConditionChanged(String text, String value, boolean isFinish, int id) {
            conditionText.setText(text);
            conditionId = id;
            if (isFinish) {
                loadPage(true, true);
            }
        }
    };

    public DalsaTorLibraryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DalsaTorLibraryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_comic_lib);
        // Both lists exist before initViews, because the scroll listener and refreshAdapter read
        // them.
        comicList = new ArrayList<ComicBookItem>();
        previousComics = new ArrayList<ComicBookItem>();
        initViews();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        conditionText = (TextView) findViewById(R.id.comicLibCondition);
        conditionView = (ComicSearchConditionView) findViewById(R.id.comicLibConditionView);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        conditionLayout = findViewById(R.id.layoutComicLibCondition);
        refreshLayout = (QDRefreshLayout) findViewById(R.id.recycleView);
        adapter = new ComicLibraryAdapter(this, 0);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setIsEmpty(false);
        /**
         * 这个控制empty status位置
         */
        refreshLayout.setEmptyLayoutPadingTop(-getResources().getDimensionPixelSize(R.dimen.length_300));
        refreshLayout.setEmptyContent(getString(R.string.search_no_data_txt2), R.drawable.v693_comic_empty, false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setNestedScrollingEnabled(true);
        // Refresh starts disabled; the scroll and app bar listeners below turn it on and off.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.getQDRecycleView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with item 0 visible, the app bar is expanded if at least 6
                // comics are loaded, and refresh is re-enabled 300 ms later; any other scroll
                // state disables refresh so a drag mid-list cannot trigger a reload.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition == 0) {
                        if (comicList.size() >= 6) {
                            appBarLayout.setExpanded(true, true);
                        }
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshEnable(true);
                            }
                        }, 300);
                    }
                } else {
                    refreshLayout.setRefreshEnable(false);
                }
            }
        });
        conditionView.setCheckedChangedListener(conditionListener);
        conditionLayout.setEnabled(true);
        conditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conditionLayout.getVisibility() == View.VISIBLE) {
                    appBarLayout.setExpanded(true, true);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; it grows more negative as
                // the bar collapses.
                if (verticalOffset >= 0) {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshEnable(true);
                        }
                    }, 200);
                } else {
                    refreshLayout.setRefreshEnable(false);
                }
                // Example: app bar 600 px, condition bar 100 px, offset -250 gives over = 250 /
                // 500 = 0.5 and translation (0.5 - 1) * 100 + 250 = 200; at offset 0 the
                // translation is -100.
                float over = (float) -verticalOffset / (appBarLayout.getHeight() - conditionLayout.getHeight());
                conditionLayout.setTranslationY((over - 1) * conditionLayout.getHeight() - verticalOffset);

            }
        });

        // Posted so that both heights are measured after layout before the empty view is moved up
        // by them.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEmptyLayoutPadingTop(-(conditionView.getHeight() + conditionLayout.getHeight() + 300));
            }
        });
    }

    private void requestData() {
        // Offline: shows the message for error code -10004 and sends no request.
        if (!NetworkUtil.isNetworkAvailable()) {
            refreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
        } else {
            refreshLayout.setRefreshing(true);
            ComicBookApi.getSearchConditions(this, new ResultCallback() {
                @Override
                public void onError(QDHttpResp qdHttpResp) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setIsEmpty(true);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(QDHttpResp qdHttpResp) {
                    JSONObject json = qdHttpResp.getJson();
                    if (json != null) {
                        // Result 0 means success; a missing Result becomes -1 and takes the
                        // failure branch.
                        int result = json.optInt("Result", -1);
                        if (result == 0) {
                            JSONArray dataArray = json.optJSONArray("Data");
                            if (dataArray != null && dataArray.length() > 0) {
                                if (adapter != null) {
                                    conditionView.setVisibility(View.VISIBLE);
                                    conditionView.setJsonArrays(dataArray);
                                    // Waits for conditionView to lay out with the new conditions,
                                    // then starts page 1 after another 300 ms.
                                    conditionView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshLayout.setRefreshing(false);
                                            refreshLayout.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadPage(true, true);
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            } else {
                                refreshLayout.setRefreshing(false);
                                refreshLayout.setIsEmpty(true);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            refreshLayout.setRefreshing(false);
                            // The error view replaces the list only if nothing is shown yet;
                            // otherwise the existing items stay visible.
                            if (!refreshLayout.hasContent()) {
                                refreshLayout.setLoadingError(json.has("Message") ? json.optString("Message") : "");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Page count is totalCount / 20 rounded up: 45 gives 3 pages, so pageIndex 3 returns false; 40
     * gives 2; 0 gives 0, so it is always false.
     */
    public boolean hasMorePages() {
        return pageIndex < (totalCount % 20 != 0 ? totalCount / 20 + 1 : totalCount / 20);
    }

    private void loadPage(boolean isReset, boolean isShowLoading) {
        if (adapter != null) {
            if (!NetworkUtil.isNetworkAvailable()) {
                refreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
                conditionView.setEnabled(true);
            } else {
                // Reset starts over at page 1 and clears the load-more-complete flag; otherwise
                // the next page is requested.
                if (isReset) {
                    pageIndex = 1;
                    refreshLayout.setLoadMoreComplete(false);
                } else {
                    pageIndex++;
                }
                if (isShowLoading) {
                    refreshLayout.setRefreshing(true);
                }
                this.isReload = isReset;
                requestComics();
            }
        }
    }

    private void requestComics() {
        // Blocks condition changes during the request; the callback branches below and
        // refreshAdapter enable it again.
        conditionView.setEnabled(false);
        // The page size of 20 must match the divisor in hasMorePages.
        ComicBookApi.searchComics(this, conditionView.getCondition(), pageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                refreshLayout.setRefreshing(false);
                conditionView.setEnabled(true);
                // A failed load-more gives back its increment, so the next load-more asks for the
                // same page again.
                if (!isReload) {
                    pageIndex--;
                }
                if (!refreshLayout.hasContent()) {
                    refreshLayout.setLoadingError(qdHttpResp.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                JSONObject json = qdHttpResp.getJson();
                if (json != null) {
                    int result = json.optInt("Result", -1);
                    if (result == 0) {
                        // The outer Data object holds TotalCount and an inner Data array with the
                        // items.
                        json = json.optJSONObject("Data");
                        if (json != null) {
                            totalCount = json.optInt("TotalCount");
                            if (totalCount > 0) {
                                JSONArray array = json.optJSONArray("Data");
                                if (array != null && array.length() > 0) {
                                    ArrayList<ComicBookItem> mList = new ArrayList<ComicBookItem>();
                                    try {
                                        for (int i = 0; i < array.length(); i++) {
                                            ComicBookItem bean = new ComicBookItem(array.optJSONObject(i));
                                            bean.conditionId = conditionId;
                                            mList.add(bean);
                                        }

                                        // Only a reload drops the old items and stops the spinner;
                                        // load-more appends to what is already there.
                                        if (isReload) {
                                            comicList.clear();
                                            refreshLayout.setRefreshing(false);
                                        }
                                        comicList.addAll(mList);
                                        // Tells the refresh layout whether further load-more calls
                                        // should happen.
                                        if (!hasMorePages()) {
                                            refreshLayout.setLoadMoreComplete(true);
                                        } else {
                                            refreshLayout.setLoadMoreComplete(false);
                                        }
                                        refreshAdapter();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A positive TotalCount with an empty page shows the empty
                                    // state but leaves comicList as it was.
                                    conditionView.setEnabled(true);
                                    refreshLayout.setRefreshing(false);
                                    refreshLayout.setIsEmpty(true);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A total of zero clears both comicList and previousComics, so the
                                // next diff starts from an empty list.
                                refreshLayout.setRefreshing(false);
                                comicList.clear();
                                previousComics.clear();
                                adapter.setComicBookItems(comicList);
                                adapter.notifyDataSetChanged();
                                conditionView.setEnabled(true);
                                refreshLayout.setIsEmpty(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                        conditionView.setEnabled(true);
                        if (!isReload) {
                            pageIndex--;
                        }
                        if (!refreshLayout.hasContent()) {
                            refreshLayout.setLoadingError(json.has("Message") ? json.optString("Message") : "");
                        }
                    }
                }
            }
        });
    }

    /**
     * The diff must be computed and dispatched before previousComics is overwritten, because it
     * compares the old snapshot with the new comicList.
     */
    final void refreshAdapter() {
        DiffUtil.calculateDiff(new ComicLibraryAdapter.ComicBookDiffCallback(previousComics, comicList)).
                dispatchUpdatesTo(adapter);
        adapter.setComicBookItems(comicList);
        previousComics.clear();
        previousComics.addAll(comicList);
        conditionView.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 with the spinner shown.
        loadPage(true, true);
    }

    @Override
    public void onLoadMore() {
        // Load-more advances one page without showing the refresh spinner.
        loadPage(false, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBackBtn:
                finish();
                break;
        }
    }


}
