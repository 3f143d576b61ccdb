/*
 * Shows one group's recommended book lists in a refresh layout it builds in code, with ad slots
 * merged into the adapter. refresh() loads ads first through ADUtil, then calls loadList(true) for
 * page one whether ads arrived or not; load-more raises page and calls loadList(false). Each
 * successful reply either replaces or extends items. refreshAdapter() then trims the ads and
 * pushes items, tagId, groupId and the action item into a lazily created adapter before redrawing.
 * Failures put the page back and show the error in the refresh layout.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.QDRecomActionItem;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.QDRecomCommonListAdapater;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QDRecomBookListSquareView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {

    private Gson gson;
    private LabelItem labelItem;
    private QDSuperRefreshLayout refreshLayout;
    private QDRecomCommonListAdapater adapter;
    /**
     * Null until the first reply; a refresh replaces it with the server's list object, and a
     * load-more appends to it.
     */
    private List<QDRecomBookListItem> items;
    /**
     * Passed only to the adapter; requests take their group from labelItem.
     */
    private int groupId;
    private int tagId;

    /**
     * Working copy of the action item's ads, rebuilt on each mergeAds call.
     */
    private List<QDADItem> ads = new ArrayList<>();
    private QDRecomActionItem actionItem;
    private boolean adValid = false;//是否要显示广告

    /**
     * 1-based page. loadNextPage raises it before requesting, and onFailed lowers it again after a
     * failed load-more.
     */
    private int page = 1;
    private long lastUpdateTime = 0L;
    /**
     * Cleared by the first refresh-mode loadList, so the full loading view shows only once; later
     * refreshes rely on the pull indicator.
     */
    private boolean firstLoad = true;

    /**
     * Only this constructor sets labelItem and gson, and loadList needs both.
     */
    public QDRecomBookListSquareView(Context context, LabelItem item, Gson gson) {
        super(context);
        AppMethodBeat.i(11243);
        this.gson = gson;
        this.labelItem = item;
        initView();
        AppMethodBeat.o(11243);
    }

    public QDRecomBookListSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11234);
        initView();
        AppMethodBeat.o(11234);
    }

    /**
     * mergeAds runs first so that adValid and the trimmed ad list are current before they reach
     * the adapter. The adapter is created and attached on the first call only.
     */
    private void refreshAdapter() {
        AppMethodBeat.i(11265);
        mergeAds();

        if (adapter == null) {
            adapter = new QDRecomCommonListAdapater(getContext());
            refreshLayout.setAdapter(adapter);
        }
        if (labelItem != null) {
            adapter.setGroupName(labelItem.getGroupName());
        }
        adapter.setTagId(tagId);
        adapter.setGroupId(groupId);
        adapter.setHeaderType(0);
        adapter.setItems(items);
        adapter.setActionData(actionItem);
        adapter.setAdValid(adValid);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(11265);
    }

    /**
     * Builds the refresh layout in code and makes it fill this view; load-more goes through
     * loadNextPage.
     */
    private void initView() {
        AppMethodBeat.i(11258);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        refreshLayout = new QDSuperRefreshLayout(getContext());
        refreshLayout.setEmptyIconAndText(getContext().getString(R.string.c4b), R.drawable.v7_ic_empty_book_or_booklist, true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                AppMethodBeat.i(9147);
                loadNextPage();
                AppMethodBeat.o(9147);
            }
        });
        refreshLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        addView(refreshLayout);
        AppMethodBeat.o(11258);
    }

    private void loadNextPage() {
        AppMethodBeat.i(11292);
        // Each load-more call raises page by one and sends a request; onFailed undoes the raise.
        page += 1;
        loadList(false);
        AppMethodBeat.o(11292);
    }

    public void refresh() {
        AppMethodBeat.i(11307);
        scrollToTop();
        page = 1;
        if (firstLoad) {
            refreshLayout.showLoading();
        }

        // The list request is sent only after the ad callback; onEmpty keeps the action item from
        // an earlier refresh, if there was one.
        ADUtil.loadAds(getContext(), QDRecomActionItem.ADS_POSITIONS, new ADUtil.ADLoadCallback() {
            @Override
            public void onSuccess(ArrayList<QDADItem> adItems) {
                AppMethodBeat.i(9690);
                actionItem = new QDRecomActionItem(adItems);
                loadList(true);
                AppMethodBeat.o(9690);
            }

            @Override
            public void onEmpty() {
                AppMethodBeat.i(9693);
                loadList(true);
                AppMethodBeat.o(9693);
            }
        });
        AppMethodBeat.o(11307);
    }

    public void loadList(final boolean isRefresh) {
        AppMethodBeat.i(11322);
        // A refresh starts over with page 1 and lastUpdateTime 0.
        if (isRefresh) {
            page = 1;
            lastUpdateTime = 0L;
            if (firstLoad) {
                refreshLayout.showLoading();
                firstLoad = false;
            }
        }
        // Asks for 20 rows of the group with label id -1 and an empty label name, passing the
        // lastUpdateTime saved from the last refresh.
        BookNetApi.s(getContext(), 20, page, labelItem.getGroupId(), -1L, "", lastUpdateTime, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String msg, int code) {
                AppMethodBeat.i(9356);
                refreshLayout.setRefreshing(false);
                Type type = new TypeToken<ServerResponse<List<QDRecomBookListItem>>>() {
                }.getType();
                ServerResponse<List<QDRecomBookListItem>> response = gson.fromJson(result.toString(), type);
                List<QDRecomBookListItem> data = response.data;
                if (response.code == 0) {
                    if (!isRefresh) {
                        if (data != null && data.size() > 0) {
                            // Appending uses items from an earlier refresh, or a new list if it had none.
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            items.addAll(data);
                        }
                        refreshLayout.setLoadMoreComplete(ValueUtil.isZero(data != null ? data.size() : 0));
                    } else {
                        refreshLayout.setLoadMoreComplete(false);
                        // The old list is cleared before items is pointed at the new reply list,
                        // which may be null.
                        if (items != null && items.size() > 0) {
                            items.clear();
                        }
                        items = data;
                        if (data != null && data.size() > 0 && data.get(0) != null) {
                            // Example: a page one whose first item has update time T makes later
                            // pages send T.
                            lastUpdateTime = data.get(0).getUpdateTime();
                        }
                    }
                    // Runs in both modes, also when the page was empty, so the ad and adapter
                    // settings are reapplied each time.
                    refreshAdapter();
                } else {
                    refreshLayout.setLoadMoreComplete(false);
                    // With resp null, onFailed shows the server message as the loading error.
                    onFailed(null, response.message);
                }
                AppMethodBeat.o(9356);
            }

            @Override
            public void onFailed(QDHttpResp resp, String msg) {
                AppMethodBeat.i(9365);
                refreshLayout.setRefreshing(false);
                // Only a failed load-more lowers page, so the next load-more asks for the same
                // page again; a refresh stays on page 1.
                if (!isRefresh && page > 1) {
                    page -= 1;
                }
                if (resp != null) {
                    refreshLayout.setLoadingError(resp.getErrorMessage());
                } else {
                    refreshLayout.setLoadingError(msg);
                }
                AppMethodBeat.o(9365);
            }
        });
        AppMethodBeat.o(11322);
    }


    public void updateItemCount(long bookCellId, int type, int count) {
        AppMethodBeat.i(11301);
        if (items != null && !items.isEmpty()) {
            for (QDRecomBookListItem item : items) {
                if (item == null) {
                    continue;
                }
                // Every item whose bookCellId matches is updated: 504 sets the collect count and
                // 505 the book count, while other types only redraw.
                if (item.getBookCellId() == bookCellId) {
                    if (type == 504) {
                        item.setCollectCount(count);
                    } else if (type == 505) {
                        item.setBookCount(count);
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(11301);
    }

    public void scrollToTop() {
        AppMethodBeat.i(11312);
        if (refreshLayout != null) {
            // Jumps without animation; refresh() calls it before page is reset.
            refreshLayout.getQDRecycleView().scrollToPosition(0);
        }
        AppMethodBeat.o(11312);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(11327);
        // Pull-to-refresh goes through refresh(), so ads are reloaded before the list.
        page = 1;
        refresh();
        AppMethodBeat.o(11327);
    }

    //合并广告位，广告数为奇数时去掉最后一个，不足2个时不显示广告
    public void mergeAds() {
        AppMethodBeat.i(11287);

        // Without an action item nothing is merged and adValid keeps its earlier value.
        if (actionItem == null) {
            AppMethodBeat.o(11287);
            return;
        }

        if (ads != null)
            ads.clear();
        if (ads != null && actionItem != null) {
            ads.addAll(actionItem.mAds);
            // Example: with 3 ads, all are copied, the last is removed from actionItem.mAds
            // leaving 2, and adValid is true because the check below reads the untrimmed copy;
            // with 1 ad, it is removed and adValid is false. After one trim the count is even, so
            // later calls leave it alone.
            if (ads.size() == 1 || (ads.size() != 0 && ads.size() % 2 == 1)) {
                actionItem.mAds.remove(ads.get(ads.size() - 1));
            }
            if (ads.size() < 2) {
                adValid = false;
            } else {
                adValid = true;
            }
        }
        AppMethodBeat.o(11287);
    }

    /**
     * Takes effect at the next refreshAdapter call, as does setTagId.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }


}
