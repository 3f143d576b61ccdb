/*
 * Shows a ranked book list inside a pull-to-refresh list, fetched page by page from the server and
 * capped at 100 items. The constructors build the refresh layout and its listeners but load
 * nothing; a caller starts loading with loadData. Pull-to-refresh calls loadData for page 1, and
 * scrolling to the end calls it for the next page. Each response is parsed with Gson, then
 * replaces or extends bookList, and refreshAdapter pushes the list to the screen. The request
 * callbacks share pageIndex, bookList and siteType with the listeners.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.adapter.QDRecomBookTopActionAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class QDRecomTopActionView extends LinearLayout {
    private Gson gson;
    private List<QDRecomBookListItem> bookList;
    private QDRecomBookTopActionAdapter adapter;
    private QDSuperRefreshLayout refreshLayout;
    /**
     * The 1-based page most recently requested. It moves forward before a next-page request is
     * sent and moves back if that request fails.
     */
    private int pageIndex = 1;
    /**
     * The site value sent with every request, either 1 or 2. It is set from the stored setting at
     * setup and can be replaced later through setSeid.
     */
    private int siteType = 1;
    /**
     * When true, only the first page-1 load shows the full-screen loading state; later refreshes
     * rely on the swipe spinner.
     */
    boolean firstLoad = true;//是否第一次加载

    public QDRecomTopActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public QDRecomTopActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Creates and attaches the adapter on the first call. Later calls hand over bookList again
     * because the field may now point to a different list, after a page-1 replace or a trim to
     * 100.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new QDRecomBookTopActionAdapter(getContext());
            adapter.setDatas(bookList);
            refreshLayout.setAdapter(adapter);
        } else {
            adapter.setDatas(bookList);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupViews() {
        setOrientation(VERTICAL);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A stored value of 1 maps to siteType 2 and 0 maps to 1. Any other value keeps the
        // default of 1.
        int siteTypeId = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", String.valueOf(0)));
        if (siteTypeId == 1) {
            siteType = 2;
        } else if (siteTypeId == 0) {
            siteType = 1;
        }

        if (gson == null) {
            gson = new Gson();
        }

        refreshLayout = new QDSuperRefreshLayout(getContext());
        addView(refreshLayout);
        refreshLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setEmptyIconAndText(getResources().getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Stops paging only when the list has at least 100 items and pageIndex has reached
                // 6. Otherwise it requests the next page.
                if (bookList != null && bookList.size() >= 100 && pageIndex >= 6) { //100只显示前100 共6页
                    refreshLayout.setLoadMoreComplete(true);
                    refreshAdapter();
                } else {
                    loadData(true, false);
                }
            }
        });
    }

    public void loadData(boolean nextPage, boolean cache) {
        if (!nextPage) {
            pageIndex = 1;
            if (firstLoad) {
                refreshLayout.showLoading();
                firstLoad = false;
            }
        } else {
            // The page number advances before the request is sent, and the callbacks read
            // the requested page to decide between replace and append.
            pageIndex++;
        }

        // Keeps the page number this request asked for, so the callbacks can tell replace from
        // append even if pageIndex has changed since.
        final int requestPage = pageIndex;
        BookOperationApi.e(getContext(), requestPage, siteType, 20,new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                refreshLayout.setRefreshing(false);
                // Rolls back only if no later request has moved pageIndex. For example, if page 3
                // fails while pageIndex is still 3, it returns to 2 and the next load-more asks
                // for page 3 again.
                if (nextPage && pageIndex == requestPage) {
                    pageIndex--;
                }
                if (error!=null) {
                    refreshLayout.setLoadingError(error.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                refreshLayout.setRefreshing(false);
                if (result == null) {
                    return;
                }
                JSONObject json = result.toJsonObject();
                if (json == null) {
                    return;
                }

                // A TypeToken is needed so Gson keeps the generic element type, which would
                // otherwise be erased.
                java.lang.reflect.Type mType = new TypeToken<ServerResponse<List<QDRecomBookListItem>>>() {
                }.getType();

                ServerResponse<List<QDRecomBookListItem>> data = gson.fromJson(json.toString(), mType);
                // If parsing yields nothing, an empty first page shows the empty state, and any
                // later page ends paging.
                if (data == null) {
                    if (requestPage == 1) {
                        refreshLayout.setIsEmpty(true);
                        refreshAdapter();
                    } else {
                        refreshLayout.setLoadMoreComplete(true);
                        refreshAdapter();
                    }
                    return;
                }
                List<QDRecomBookListItem> list = data.data;
                if (requestPage == 1) {
                    // Page 1 replaces the whole list. If the new list is null or empty, the empty
                    // state is shown and the method returns early.
                    if (bookList != null && bookList.size() > 0)
                        bookList.clear();
                    bookList = list;
                    if (bookList != null && bookList.size() > 0) {
                        refreshLayout.setLoadMoreComplete(false);
                    } else {
                        refreshLayout.setIsEmpty(true);
                        refreshAdapter();
                        return;
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        bookList.addAll(list);
                        // Trims to the first 100 items. For example, 100 existing items plus 20
                        // new ones gives 120, which is cut back to 100, and load-more is turned
                        // off.
                        if (bookList.size() > 100) {//只显示前100 剩余不显示
                            bookList = bookList.subList(0, 100);
                            refreshLayout.setLoadMoreComplete(true);
                        } else {
                            refreshLayout.setLoadMoreComplete(false);
                        }

                    } else {
                        // An empty later page means there are no more pages.
                        refreshLayout.setLoadMoreComplete(true);
                    }
                }
                refreshAdapter();
            }
        });
    }


    /**
     * 滚动到指定位置。
     *
     * @param postion 目标位置
     */
    public void scrollToPosition2(int postion) {
        // Does nothing until setupViews has created the refresh layout.
        if (refreshLayout != null) {
            refreshLayout.getQDRecycleView().scrollToPosition(postion);
        }
    }

    /**
     * Only the next requests use this value. Here 1 and 2 are kept, 16 maps to 2, and any other
     * value maps to 1.
     */
    public void setSeid(int seid) {
        if (seid == 1 || seid == 2) {
            this.siteType = seid;
        } else if (seid == 16) {
            this.siteType = 2;
        } else {
            this.siteType = 1;
        }
    }
}
