/*
 * Drives the search-suggestion list shown while the user types: for a keyword it first asks the
 * presenter for matching bookshelf entries, then for associate suggestions, and merges both into
 * one adapter list. The presenter works through the ISearchAssociate.View callbacks.
 * onLoadBookShelf filters the shelf list and requests associate data. onLoadAssociateList filters
 * those results and reports them for tracking. onFixAssociateData or onEmptyView then rebuild
 * mItemList and call bindView. The mode flags set in onCreate from mFromSource decide which items
 * survive both filters.
 */
package com.jaltelio.QDReader.ui.fragment.serach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.activity.SendHourHongBaoActivity;
import com.jaltelio.QDReader.ui.adapter.search.SearchAssociateAdapter;
import com.jaltelio.QDReader.ui.contract.ISearchAssociate;
import com.jaltelio.QDReader.ui.contract.DetailViewMarker;
import com.jaltelio.QDReader.ui.presenter.SearchAssociatePresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * mItemList is the adapter's backing list, rebuilt from mBookShelfList and mAssociateList;
 * mPresenter is only assigned through setPresenter, so it must be set before a keyword triggers a
 * load.
 */
public class SearchAssociateFragment extends BaseSearchFragment implements ISearchAssociate.View, SearchAssociateAdapter.AdapterActionListener {
    private static final String BOOK_TYPE_QD = "qd";
    private SearchAssociateAdapter mAdapter;
    private List<SearchItem> mItemList = new ArrayList<>();
    private List<SearchItem> mBookShelfList = new ArrayList<>();
    private List<SearchItem> mAssociateList = new ArrayList<>();
    private boolean onlyQDBook = false;
    private boolean allBook = false;
    private QDSuperRefreshLayout refreshLayout;

    private SearchAssociatePresenter mPresenter;

    /**
     * Stores the keyword for later; the search runs now only if the fragment is visible, otherwise
     * onViewInject starts it with the stored keyword once the view exists.
     */
    public void setParameter(String keyWord) {
        mKeyWord = keyWord;
        if (getUserVisibleHint()) {
            onTextChanged(keyWord);
        }
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onlyQDBook and allBook compare against different source names, so at most one is true;
        // each filter checks onlyQDBook first.
        onlyQDBook = "QDRecomBookListAddBookActivity".equals(mFromSource) || "QDBookListAddBookActivity".equals(mFromSource) || "QDUserDynamicPublishActivity".equals(mFromSource);
        allBook = SendHourHongBaoActivity.class.getSimpleName().equals(mFromSource);
    }

    @Override
    public void onViewInject(View mainView) {
        super.onViewInject(mainView);
        refreshLayout = (QDSuperRefreshLayout) mainView.findViewById(R.id.recyclerView);
        // The created presenter is not stored here; mPresenter comes from setPresenter.
        new SearchAssociatePresenter(activity, this);
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadMoreEnable(false);
        // The loading state stays until bindView hands data to the adapter.
        refreshLayout.showLoading();
        // A blank keyword skips the search, leaving the loading view shown.
        if (!StringUtils2.isBlank(mKeyWord)) {
            onTextChanged(mKeyWord);
        }
    }

    private void onTextChanged(String key) {
        searchBookShelf(key);
    }

    /**
     * Sets the empty-state text and icon first, so they are in place by the time results arrive;
     * the associate request is chained from onLoadBookShelf, not made here.
     */
    private void searchBookShelf(String s) {
        refreshLayout.setEmptyIconAndText(activity.getString(R.string.c4a), R.drawable.v7_ic_empty_book_or_booklist, false);
        mPresenter.loadBookShelf(s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_layout_homepage;
    }

    @Override
    public void bindView() {
        // Both branches reset the empty flags the same way; they differ only in the tracking
        // value, "1" when there are rows and "0" when there are none.
        if (mItemList != null && mItemList.size() != 0) {
            refreshLayout.setEmptyData(false);
            refreshLayout.setIsEmpty(false);
            AutoTracker.trackEvent(TAG, "1", "17", null, null, null, mKeyWord, null, null);
        } else {
            refreshLayout.setEmptyData(false);
            refreshLayout.setIsEmpty(false);
            AutoTracker.trackEvent(TAG, "0", "17", null, null, null, mKeyWord, null, null);
        }
        // The adapter is created lazily on first bind and attached once; later binds only refresh
        // its keyword and data so the list view is not reset.
        if (mAdapter == null) {
            mAdapter = new SearchAssociateAdapter(activity);
            mAdapter.setAdapterActionListener(this);
            mAdapter.setKeyword(mKeyWord);
            mAdapter.setData(mItemList);
            refreshLayout.setAdapter(mAdapter);
        } else {
            mAdapter.setKeyword(mKeyWord);
            mAdapter.setData(mItemList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the "show all" action by rebuilding the list with every shelf match instead of the
     * first one plus a summary row.
     */
    private void bookShelfClickMore() {
        clearResultData();
        if (mItemList != null) {
            mItemList.addAll(fixAssociateData(mBookShelfList, mAssociateList, true));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removal is notified with the old size before rebuilding, because the adapter shares this
     * list and would otherwise hold stale positions.
     */
    private void clearResultData() {
        if (mItemList != null && mItemList.size() > 0) {
            int size = mItemList.size();
            mItemList.clear();
            mAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public void onEmptyView() {
        clearResultData();
        if (mItemList != null && mBookShelfList != null && mBookShelfList.size() > 0) {
            mItemList.addAll(mBookShelfList);
        }
        bindView();
    }

    @Override
    public void onFixAssociateData() {
        clearResultData();
        mItemList.addAll(fixAssociateData(mBookShelfList, mAssociateList, false));
        bindView();
    }

    @Override
    public void onShowAllBookShelf() {
        bookShelfClickMore();
    }

    @Override
    public void goSearch() {
        if (activity instanceof QDSearchActivity) {
            ((QDSearchActivity) activity).goSearch();
        }
    }

    /**
     * Reports each associate item to AutoTracker with its index in the filtered list as its
     * position; an empty or null list reports nothing.
     */
    private void cmfuRecommend(List<SearchItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        List<AutoTrackerItem> autoTrackerItems = new ArrayList<>();
        StringBuilder bid = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            SearchItem value = list.get(i);
            if (!TextUtils.isEmpty(value.AlgInfo)) {
                bid.append(value.AlgInfo)
                        .append("|")
                        .append(value.BookId)
                        .append("-");
            }
            autoTrackerItems.add(
                    new AutoTrackerItem.Builder()
                            .setPn(TAG)
                            .setDt(String.valueOf(value.Dt))
                            .setDid(String.valueOf(value.Did))
                            .setCol(value.Col)
                            .setPos(String.valueOf(i))
                            .setKeyword(mKeyWord)
                            .setEx4(value.sp)
                            .buildCol()
            );
        }
        AutoTracker.trackItems(autoTrackerItems);

        if (!TextUtils.isEmpty(bid.toString())) {
            String algStr = bid.toString().substring(0, bid.length() - 1);
        }
    }

    @Override
    public void onLoadAssociateSuccess(JSONObject result) {
        mPresenter.resolveAssociateData(result, mKeyWord, mSearchContentType);
    }

    @Override
    public void onLoadAssociateFailed(String msg) {

    }

    @Override
    public void onLoadAssociateList(List<SearchItem> associateList) {
        // The previous keyword's suggestions are dropped before new ones are added, so results
        // never accumulate across keywords.
        if (mAssociateList != null && mAssociateList.size() > 0) {
            mAssociateList.clear();
        }
        if (mAssociateList != null && associateList != null && associateList.size() > 0) {
            int size = associateList.size();
            for (int i = 0; i < size; i++) {
                SearchItem item = associateList.get(i);
                // Filter by mode: onlyQDBook keeps Type 1 only; allBook keeps Types 1, 18, 19 and
                // 23; otherwise every item is kept.
                if (onlyQDBook) {
                    if (item.Type == 1) {
                        mAssociateList.add(item);
                    }
                } else if (allBook) {
                    if (item.Type == 1 ||
                            item.Type == 18 ||
                            item.Type == 19 ||
                            item.Type == 23) {
                        mAssociateList.add(item);
                    }
                } else {
                    mAssociateList.add(item);
                }
            }
            cmfuRecommend(mAssociateList);
        }
    }

    @Override
    public void onLoadBookShelf(List<SearchItem> shelfList) {
        // If clearing fails, the failure is reported and a fresh list replaces the old one, so
        // filtering can still proceed.
        try {
            mBookShelfList.clear();
        } catch (Exception e) {
            MonitorUtil.uploadException("search_on_load_book_shelf_exception", e);
            mBookShelfList = new ArrayList<>();
        }
        int size = shelfList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // An exception on one item stops the loop, keeping the items already added rather
                // than discarding the whole shelf result.
                try {
                    SearchItem item = shelfList.get(i);
                    // In onlyQDBook mode only entries whose BookType is "qd" are kept; both other
                    // modes keep every entry.
                    if (onlyQDBook) {
                        //只显示qd类型的书籍
                        if (BOOK_TYPE_QD.equals(item.BookType)) {
                            mBookShelfList.add(item);
                        }
                    } else if (allBook) {
                        //所有的
                        mBookShelfList.add(item);
                    } else {
                        mBookShelfList.add(item);
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                    break;
                }
            }
        }
        // Associate data is requested only after the shelf list is filled, so the merge in
        // fixAssociateData sees the current shelf matches.
        mPresenter.loadAssociateData(mKeyWord, mSearchContentType);
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties all three lists in place, so the adapter, which shares mItemList, shows nothing
     * after the refresh.
     */
    public void clearData() {
        try {
            mItemList.clear();
            mBookShelfList.clear();
            mAssociateList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (refreshLayout != null) {
                refreshLayout.setEmptyData(false);
            }
        } catch (Exception e) {
            Logger.exception(e);
            MonitorUtil.uploadException("search_associate_clear_exception", e);
        }
    }

    /**
     * Example: with 3 shelf items and clickAll false the result is [shelf[0], a Type 5 row whose
     * text carries the count "3", every associate item, a Type 9 footer]. With clickAll true all 3
     * shelf items lead instead. With 0 or 1 shelf items they are copied as they are. The Type 9
     * footer is appended every time.
     */
    private List<SearchItem> fixAssociateData(List<SearchItem> bookShelfList, List<SearchItem> associateList, boolean clickAll) {
        List<SearchItem> list = new ArrayList<>();
        if (bookShelfList != null) {
            int size = bookShelfList.size();
            if (size > 1) {
                if (clickAll) {
                    list.addAll(bookShelfList);
                } else {
                    list.add(bookShelfList.get(0));
                    SearchItem shelfItem = new SearchItem();
                    shelfItem.Type = 5;
                    String des = activity.getString(R.string.c49, String.valueOf(bookShelfList.size()));
                    shelfItem.mMoreTxt = des;
                    list.add(shelfItem);
                }
            } else {
                list.addAll(bookShelfList);
            }
        }
        list.addAll(associateList);
        SearchItem item = new SearchItem();
        item.Type = 9;
        String content = activity.getString(R.string.c48);
        item.mMoreTxt = content;
        list.add(item);
        return list;
    }


    public void setPresenter(DetailViewMarker presenter) {
        mPresenter = (SearchAssociatePresenter) presenter;
    }
}
