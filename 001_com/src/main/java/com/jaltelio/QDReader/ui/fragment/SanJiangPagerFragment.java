/*
 * Shows a paged list of recommended books for one group, with each page's books under a week
 * header, plus pull-to-refresh and load-more. setGroupId picks the group before onViewInject
 * builds the adapter, sets a refresh header whose text depends on the group, and loads page 1.
 * getListData fetches by group and page. Its callback turns each reply into header and book rows
 * in mSanJiangStoreItems and passes that list to SanJiangAdapter. A scroll listener forwards the
 * lists it reports to configColumnData.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.SanJiangStoreItem;
import com.jaltelio.QDReader.ui.adapter.SanJiangAdapter;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookStoreLoadingHeader;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SanJiangPagerFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener
{
    /**
     * Group ids used in the request URL and by the adapter. In onViewInject, 1 and 4 take the
     * sanjiang header text, and every other value takes the qingyun text.
     */
    public static final int GROUP_QINGYUN = 2;
    public static final int GROUP_SANJIANG = 1;
    public static final int GROUP_XINSHU_FEMALE = 3;
    public static final int GROUP_XINSHU_MALE = 4;
    private SanJiangAdapter mAdapter;
    private int mGroupId;
    /**
     * 1-based number of the last requested page; it is stepped back when a load-more fails.
     */
    private int mPageIndex;
    private QDSuperRefreshLayout mRecyclerView;
    /**
     * Flattened rows: each loaded page adds one header row (ViewType 2) followed by its book rows
     * (ViewType 1).
     */
    private List<SanJiangStoreItem> mSanJiangStoreItems;

    public SanJiangPagerFragment()
    {
        AppMethodBeat.i(26471);
        mSanJiangStoreItems = new ArrayList<>();
        AppMethodBeat.o(26471);
    }

    /**
     * Forwards a column list reported by the scroll listener to configColumnData under this
     * fragment's TAG.
     */
    private void dispatchColumnData(ArrayList columnList) {
        AppMethodBeat.i(26562);
        configColumnData(TAG, columnList);
        AppMethodBeat.o(26562);
    }

    /**
     * True reloads page 1 and replaces the rows; false fetches the next page. With no network it
     * only shows the ErrorCode message and leaves the page unchanged.
     */
    private void getListData(boolean paramBoolean)
    {
        AppMethodBeat.i(26541);
        if (!NetworkUtils2.isNetworkAvailable())
        {
            this.mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(26541);
            return;
        }
        if (paramBoolean)
        {
            this.mPageIndex = 1;
            // A refresh turns load-more back on, since an earlier empty page may have ended it.
            this.mRecyclerView.setLoadMoreComplete(false);
        }
        else
        {
            this.mPageIndex += 1;
        }
        // The request is tagged with the activity's toString, and its URL is built from mGroupId
        // and mPageIndex.
        new QDHttpClient.Builder().build().get(this.activity.toString(), com.jaltelio.QDReader.component.api.Urls.getSjRecommendUrl(this.mGroupId, this.mPageIndex), new ResultCallback()
        {
            @Override
            public void onError(QDHttpResp resp)
            {
                AppMethodBeat.i(26478);
                // Roll back the increment so a retry asks for the same page: page 3 fails,
                // mPageIndex returns to 2, and the next load-more requests 3.
                if (!paramBoolean) {
                    SanJiangPagerFragment.this.mPageIndex -= 1;
                }
                SanJiangPagerFragment.this.mRecyclerView.setRefreshing(false);
                SanJiangPagerFragment.this.mRecyclerView.setLoadingError(resp.getErrorMessage());
                AppMethodBeat.o(26478);
            }

            @Override
            public void onSuccess(QDHttpResp resp)
            {
                AppMethodBeat.i(26473);
                JSONObject respObject = resp.toJsonObject();
                if (respObject != null) {
                    try
                    {
                        // A non-zero Result counts as a failure: a refresh shows its Message, and
                        // a load-more ends paging.
                        if (respObject.optInt("Result") != 0)
                        {
                            if (paramBoolean) {
                                SanJiangPagerFragment.this.mRecyclerView.setLoadingError(respObject.optString("Message"));
                            } else {
                                SanJiangPagerFragment.this.mRecyclerView.setLoadMoreComplete(true);
                            }
                        }
                        else
                        {
                            JSONObject data = respObject.optJSONObject("Data");
                            // A reply without Data is shown as a loading error with its Message,
                            // for both refresh and load-more.
                            if (data == null)
                            {
                                SanJiangPagerFragment.this.mRecyclerView.setRefreshing(false);
                                SanJiangPagerFragment.this.mRecyclerView.setLoadingError(respObject.optString("Message"));
                                AppMethodBeat.o(26473);
                                return;
                            }
                            if (paramBoolean) {
                                // Rows are cleared only after a usable reply, so a failed refresh
                                // keeps the old rows.
                                SanJiangPagerFragment.this.mSanJiangStoreItems.clear();
                            }
                            JSONArray bookInfos = data.optJSONArray("BookInfos");
                            String week = data.optString("Week");
                            String startDate = data.optString("StartDate");
                            String endDate = data.optString("EndDate");
                            if ((bookInfos != null) && (bookInfos.length() > 0))
                            {
                                // week header row precedes the books of this page
                                SanJiangStoreItem headerItem = new SanJiangStoreItem();
                                // The header row takes this page's Week, StartDate and EndDate,
                                // stored in the Week, StartData and EndData fields.
                                headerItem.ViewType = 2;
                                headerItem.Week = week;
                                headerItem.StartData = startDate;
                                headerItem.EndData = endDate;
                                List<SanJiangStoreItem> pageItems = new ArrayList<>();
                                pageItems.add(headerItem);
                                int i = 0;
                                while (i < bookInfos.length())
                                {
                                    BookStoreItem bookStoreItem = new BookStoreItem(bookInfos.getJSONObject(i));
                                    // Each book is tagged with the current group and the stat id
                                    // "sanjiang".
                                    bookStoreItem.GroupId = SanJiangPagerFragment.this.mGroupId;
                                    bookStoreItem.StatId = "sanjiang";
                                    SanJiangStoreItem bookRow = new SanJiangStoreItem();
                                    bookRow.BookStoreItem = bookStoreItem;
                                    bookRow.ViewType = 1;
                                    // Only the page's final book is flagged isGroupLast: a page of
                                    // 3 books gives four rows, namely header, book, book, and book
                                    // with isGroupLast.
                                    if (i == bookInfos.length() - 1) {
                                        bookRow.isGroupLast = true;
                                    }
                                    pageItems.add(bookRow);
                                    i += 1;
                                }
                                // The page is built in its own list and appended in one step, then
                                // the whole list is passed to the adapter again before redrawing.
                                SanJiangPagerFragment.this.mSanJiangStoreItems.addAll(pageItems);
                                SanJiangPagerFragment.this.mRecyclerView.setRefreshing(false);
                                SanJiangPagerFragment.this.mAdapter.setData(SanJiangPagerFragment.this.mSanJiangStoreItems);
                                SanJiangPagerFragment.this.mAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                SanJiangPagerFragment.this.mRecyclerView.setRefreshing(false);
                                // An empty page ends paging if rows already exist. Otherwise,
                                // including a refresh that cleared the list, the empty state
                                // shows.
                                if (SanJiangPagerFragment.this.mSanJiangStoreItems.size() > 0) {
                                    SanJiangPagerFragment.this.mRecyclerView.setLoadMoreComplete(true);
                                } else {
                                    SanJiangPagerFragment.this.mRecyclerView.setIsEmpty(true);
                                    SanJiangPagerFragment.this.mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    catch (Exception exception)
                    {
                        // A failure while building rows shows the exception message as the loading
                        // error and redraws whatever rows are kept.
                        exception.getStackTrace();
                        SanJiangPagerFragment.this.mRecyclerView.setRefreshing(false);
                        SanJiangPagerFragment.this.mRecyclerView.setLoadingError(exception.getMessage());
                        SanJiangPagerFragment.this.mAdapter.notifyDataSetChanged();
                    }
                }
                AppMethodBeat.o(26473);
            }
        });
        AppMethodBeat.o(26541);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_sanjiang;
    }

    @Override
    public void loadMore()
    {
        AppMethodBeat.i(26555);
        getListData(false);
        AppMethodBeat.o(26555);
    }

    @Override
    public void onRefresh()
    {
        AppMethodBeat.i(26548);
        getListData(true);
        AppMethodBeat.o(26548);
    }

    @Override
    public void onViewInject(View view)
    {
        AppMethodBeat.i(26515);
        this.mRecyclerView = ((QDSuperRefreshLayout)view.findViewById(R.id.recycler_view));
        this.mRecyclerView.setIsEmpty(false);
        this.mRecyclerView.setEmptyLayoutPaddingTop(0);
        this.mRecyclerView.setEmptyIconAndText(getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        // The adapter receives mGroupId when it is built, so setGroupId must be called before this
        // runs.
        this.mAdapter = new SanJiangAdapter(this.activity, this.mGroupId);
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mRecyclerView.setOnRefreshListener(this);
        this.mRecyclerView.setOnLoadMoreListener(this);
        Object localObject;
        int groupId = this.mGroupId;
        // Groups 1 and 4 use the sanjiang text for the refresh header, and every other group uses
        // the qingyun text.
        localObject = groupId != 1 && groupId != 4 ? QDAppConfigHelper.getQingyunText() : QDAppConfigHelper.getSanjiangText();

        localObject = new BookStoreLoadingHeader(getActivity(), (String)localObject);
        this.mRecyclerView.setSmartRefreshHeader((BookStoreLoadingHeader)localObject);
        this.mRecyclerView.setSmartHeaderHeight(100);
        // Each list that RecyclerScrollListener reports while the list scrolls is passed on
        // through dispatchColumnData.
        this.mRecyclerView.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener(list -> dispatchColumnData(list)));
        // Initial load of page 1, which replaces any existing rows.
        getListData(true);
        AppMethodBeat.o(26515);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisible)
    {
        AppMethodBeat.i(26524);
        // Only on becoming visible is the group id passed as a string to configActivityData; super
        // runs either way.
        if (isVisible)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("mGroupId", String.valueOf(this.mGroupId));
            configActivityData(this, params);
        }
        super.onVisibilityChangedToUser(isVisible);
        AppMethodBeat.o(26524);
    }

    /**
     * Must be called before onViewInject, which reads the group for the adapter and the header
     * text.
     */
    public void setGroupId(int groupId)
    {
        this.mGroupId = groupId;
    }
}
