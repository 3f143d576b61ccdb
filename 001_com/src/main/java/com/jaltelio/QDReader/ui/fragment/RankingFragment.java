/*
 * Drives a two-pane ranking screen: a left ListView of ranking lists and a right refresh layout
 * that pages through the books of the selected list or of its selected sub-tab. onViewInject
 * builds both panes and calls loadRankingList. A successful response reaches bindRankingList,
 * which picks a row and calls loadBookList, whose Rx result goes through handleBookListResult into
 * bindBookList. The panes share mSelectedListId, mSelectedListIndex, mSubTabTopId, mPageIndex and
 * mCanChangeList. The "IsRefreshOrLoadMore" setting records the last trigger: 0 for refresh, 1 for
 * load-more, 2 for a list switch. The result and error handlers read that setting back to decide
 * how to report problems.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.RankingApi;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.RankListData;
import com.jaltelio.QDReader.repository.entity.RankSubTabItem;
import com.jaltelio.QDReader.repository.entity.RankingBookItem;
import com.jaltelio.QDReader.repository.entity.RankingListItem;
import com.jaltelio.QDReader.repository.entity.role.MonthTicketDayItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.RankingActivity;
import com.jaltelio.QDReader.ui.adapter.RankingCategoryAdapter;
import com.jaltelio.QDReader.ui.adapter.RankingRightAdapter;
import com.jaltelio.QDReader.ui.dialog.RankingChoiceDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class RankingFragment extends BasePagerFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * Sentinel for "no sub-tab". getCurrentSelectedId treats any negative mSubTabTopId as absent,
     * so this value makes requests fall back to mSelectedListId.
     */
    public static final int DEFAULT_SUB_TAB_ID = -1001;
    private ListView mLeftListView;
    private QDSuperRefreshLayout mRightRecyclerView;

    private RankingCategoryAdapter mLeftListViewAdapter;
    /**
     * One-based page number sent with every book request. Refresh, list switches and sub-tab
     * changes reset it to 1, loadMore increments it, and a failed load-more steps it back.
     */
    private int mPageIndex = 1;

    /**
     * Id of the selected ranking list. It can hold a row's selected sub item id rather than the
     * row's own id, so it does not always match a row in mRankingList.
     */
    private int mSelectedListId;
    /**
     * Rows of the left list. Once created, cleanRankingList empties this same list object instead
     * of replacing it.
     */
    private List<RankingListItem> mRankingList;
    /**
     * Books accumulated across pages; bindBookList hands this list to the right adapter.
     */
    private List<RankingBookItem> mBookList;
    private int mBookType = QDBookType.TEXT.getValue();//书籍类型
    /**
     * -1 means no category filter. Only then can the once-only dialogs appear, and with any other
     * value each book's category name is blanked.
     */
    private long mCategoryId = -1;//类别ID
    private MonthTicketDayItem mMonthTicketDayItem;//月票详情
    private RankingRightAdapter mRightRecyclerViewAdapter;
    private RankingChoiceDialog mChooseSubRankingListDialog;

    private OnRankingListClickListener mOnRankingListClickListener;
    /**
     * Position in mRankingList of the selected row; updateSelectListIndex keeps it in step with
     * mSelectedListId.
     */
    private int mSelectedListIndex = 0;
    /**
     * Cleared when a book request is subscribed and set again by its result or error handler.
     * While false, left-list clicks are only tracked and change nothing.
     */
    private boolean mCanChangeList = false;//是否可以切换榜单

    /**
     * Topic id of the selected sub-tab. Any value of 0 or more takes priority over mSelectedListId
     * when choosing which id to request.
     */
    public int mSubTabTopId = DEFAULT_SUB_TAB_ID; //榜单二级导航ID


    /**
     * Uses the forced setter, which only stores the ids and starts no request, because the views
     * do not exist yet.
     */
    public static RankingFragment newInstance(int sex, int selectedId, long categoryId) {
        RankingFragment fragment = new RankingFragment();
        fragment.setBookType(sex);
        fragment.setSelectedListId(selectedId, DEFAULT_SUB_TAB_ID, true);
        fragment.setCategoryId(categoryId);
        return fragment;
    }

    /**
     * Serves as the callback of the right list's impression scroll listener and is called after a
     * sub-tab's first page arrives. It does nothing when the fragment has no activity.
     */
    private void configActivityColumnData(ArrayList<Object> bookItems) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            configColumnData(activity.getTag(), bookItems);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisible) {
        if (isVisible) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisible);
    }

    /**
     * Receives the book type and the left row's own id, never a sub item id. It is called on a
     * list switch, and after binding when the selection ends at row 0.
     */
    public interface OnRankingListClickListener {
        void onRankingListClick(int bookType, int selectId);
    }

    public OnRankingListClickListener getOnRankingListClickListener() {
        return mOnRankingListClickListener;
    }

    public void setOnRankingListClickListener(OnRankingListClickListener onRankingListClickListener) {
        this.mOnRankingListClickListener = onRankingListClickListener;
    }


    @Override
    public void onDestroy() {
        if (mChooseSubRankingListDialog != null && mChooseSubRankingListDialog.isShowing()) {
            mChooseSubRankingListDialog.dismiss();
        }
        super.onDestroy();
    }

    public void setBookType(int type) {
        mBookType = type;
    }

    /**
     * Non-forced path: any change in the list id or the sub-tab id reloads the whole ranking list.
     */
    public void setSelectedListId(int listId, int subTabId) {
        setSelectedListId(listId, subTabId, false);
    }

    public long getSelectedId() {
        return mSelectedListId;
    }

    public void setCategoryId(long categoryId) {
        mCategoryId = categoryId;
    }

    public long getCategoryId() {
        return mCategoryId;
    }

    @Override
    public void onRefresh() {
        if (mRightRecyclerView != null) {
            mRightRecyclerView.setLoadMoreComplete(false);
            QDConfig.getInstance().SetSetting("IsRefreshOrLoadMore", "0");
            this.mPageIndex = 1;
            loadRankingList();
        }
    }

    @Override
    public void loadMore() {
        QDConfig.getInstance().SetSetting("IsRefreshOrLoadMore", "1");
        mPageIndex += 1;
        loadBookList(false, getCurrentSelectedId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default: {
                break;
            }
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        if (mLeftListViewAdapter != null) {
            mLeftListViewAdapter.setSelectedPosition(mSelectedListIndex);
            mLeftListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewInject(View view) {
        initLeftView(view);
        initRightView(view);
        mRightRecyclerView.showLoading();
        loadRankingList();
    }

    public int getSubTabTopId() {
        return mSubTabTopId;
    }

    private void initLeftView(View view) {
        mLeftListView = view.findViewById(R.id.listViewTab);
        // The left list starts hidden at the end of this method and only becomes visible when the
        // ranking list request succeeds.
        mLeftListView.setTag(R.id.tag_parent, true);
        mLeftListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blocks switching while a book request is in flight, so the click cannot
                // interleave with an unfinished load.
                if (!mCanChangeList) {
                    AppClickTracker.trackItemClick(parent, view, position);
                    return;
                }
                try {
                    if (mRankingList != null && position > -1 && position < mRankingList.size()) {
                        RankingListItem item = mRankingList.get(position);
                        // A row with a negative id and an action URL acts as a link. It clears its
                        // red dot and opens the URL, and the current selection and book list stay
                        // as they are.
                        if (item != null && item.getId() < 0 && !StringUtils2.isBlank(item.getActionUrl())) {
                            item.resetRedDot();
                            mLeftListViewAdapter.notifyDataSetChanged();
                            ((BaseActivity) getActivity()).openInternalUrl(item.getActionUrl());
                            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                                    .setPn("RankingActivity")
                                    .setDt("9")
                                    .setBtn("layoutItem")
                                    .setDid(String.valueOf(item.getId()))
                                    .buildClick());

                        } else {
                            // Selecting a normal row always moves the highlight and resets paging.
                            // The book request runs only when mSelectedListId differs from this
                            // row's id.
                            item.resetRedDot();
                            mPageIndex = 1;
                            mSelectedListIndex = position;
                            mLeftListViewAdapter.setSelectedPosition(mSelectedListIndex);
                            mLeftListViewAdapter.notifyDataSetChanged();
                            mRightRecyclerView.setLoadMoreComplete(false);
                            boolean isSubTab = false;

                            if (mSelectedListId != item.getId()) {
                                // A positive selected sub item id is used instead of the row id.
                                // For example, row id 5 with sub item 12 selected gives
                                // mSelectedListId = 12.
                                int selectSubItemId = item.getSelectedSubItemId();
                                if (selectSubItemId > 0) {
                                    mSelectedListId = selectSubItemId;
                                } else {
                                    mSelectedListId = item.getId();
                                }
                                // State 2 marks a list switch. handleBookListError shows the error
                                // view for it, and handleBookListResult skips the offline toast.
                                QDConfig.getInstance().SetSetting("IsRefreshOrLoadMore", "2");
                                mRightRecyclerView.scrollLayoutToPosition(0);
                                mRightRecyclerView.showLoading();
                                if (mRightRecyclerViewAdapter != null) {
                                    mRightRecyclerViewAdapter.setMCurrentTabItem(null);
                                }
                                mSubTabTopId = DEFAULT_SUB_TAB_ID;
                                // Picks the last sub-tab flagged isDefault == 1, or index 0 if
                                // none is flagged. For example, flags [0, 1, 1] give index 2, and
                                // that tab's topic id is requested instead of the list id.
                                int index = 0;
                                if (item.getRankSubTabItems() != null && item.getRankSubTabItems().size() > 0) {
                                    for (int i = 0; i < item.getRankSubTabItems().size(); i++) {
                                        if (item.getRankSubTabItems().get(i).getIsDefault() == 1) {
                                            index = i;
                                        }
                                    }
                                    mSubTabTopId = item.getRankSubTabItems().get(index).getTopicId();
                                    loadBookList(false, mSubTabTopId);
                                    isSubTab = true;
                                } else {
                                    loadBookList(false, mSelectedListId);
                                }

                                if (mOnRankingListClickListener != null) {
                                    mOnRankingListClickListener.onRankingListClick(mBookType, item.getId());
                                }

                                // The tracked id is the sub-tab topic id when the row has
                                // sub-tabs, otherwise the list id.
                                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                                        .setPn("RankingActivity")
                                        .setDt("9")
                                        .setBtn("layoutItem")
                                        .setDid(String.valueOf(isSubTab ? mSubTabTopId : mSelectedListId))
                                        .setSpdt("8")
                                        .setSpdid(String.valueOf(mBookType))
                                        .setEx1("6")
                                        .setEx2(String.valueOf(mCategoryId))
                                        .buildClick());
                                AutoTracker.trackPage(new AutoTrackerItem.Builder()
                                        .setPn("RankingActivity")
                                        .setPdt("9")
                                        .setPdid(String.valueOf(isSubTab ? mSubTabTopId : mSelectedListId))
                                        .setSpdt("8")
                                        .setSpdid(String.valueOf(mBookType))
                                        .setEx1("6")
                                        .setEx2(String.valueOf(mCategoryId))
                                        .buildPage());
                            }
                            // Drops the sub-list chooser, so showMoreDurationPopupWindow creates a
                            // fresh one for the newly selected row.
                            dismissMorePopupWindow();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while switching is only logged; the click is still tracked
                    // below.
                    Logger.exception(e);
                }

                AppClickTracker.trackItemClick(parent, view, position);
            }
        });
        mLeftListView.setVisibility(View.GONE);
    }

    private void initRightView(View view) {
        mRightRecyclerView = view.findViewById(R.id.refreshLayout);
        mRightRecyclerView.setIsEmpty(false);
        mRightRecyclerView.setEmptyLayoutPaddingTop(0);
        mRightRecyclerView.setErrorLayoutPaddingTop(0);
        mRightRecyclerView.setEmptyIconAndText(getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        mRightRecyclerView.setOnRefreshListener(this);
        mRightRecyclerView.setOnLoadMoreListener(this);
        mRightRecyclerView.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Disables the left list while the right list is being dragged and enables it
                // again when scrolling stops. The settling state leaves it as it is.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mLeftListView.setEnabled(false);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mLeftListView.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        // Marks the recycler as a parent view for the tag-based lookups that the left list also
        // uses.
        mRightRecyclerView.getQDRecycleView().setTag(R.id.tag_parent, true);
        // Adds a divider decoration. bindBookList removes the decoration at index 0 when it first
        // creates the adapter.
        mRightRecyclerView.getQDRecycleView().addItemDecoration(DividerDecoration.fromColorRes(getActivity(), R.color.z2, 70, 16));

        // Impression listener that reports the visible book columns through
        // configActivityColumnData.
        mRightRecyclerView.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener(this::configActivityColumnData));

    }

    private void loadRankingList() {
        // Without a context no request is made and both panes keep their current state.
        if (getContext() == null) {
            return;
        }
        RankingApi.a(getContext(), mBookType, mCategoryId, new ResultCallback() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(QDHttpResp result) {
                // Both callbacks touch views only while the fragment is loaded and still valid, so
                // late responses are ignored.
                if (isLoad && isValid()) {
                    mLeftListView.setVisibility(View.VISIBLE);
                    try {
                        // A parse or bind failure is routed to onError, so it gets the same error
                        // display as a failed request.
                        JSONObject json = result.toJsonObject();
                        bindRankingList(json);
                    } catch (Exception e) {
                        Logger.exception(e);
                        onError(result);
                    }
                }
            }

            @Override
            public void onError(QDHttpResp result) {
                // Hides the left list, empties the books, and shows the server's error message
                // unless an error view is already up. It then binds the now empty book list.
                if (isLoad && isValid()) {
                    mLeftListView.setVisibility(View.GONE);
                    cleanBookList();
                    mRightRecyclerView.setRefreshing(false);
                    if (!mRightRecyclerView.isErrorViewShowing()) {
                        mRightRecyclerView.setEmptyData(false);
                        mRightRecyclerView.setLoadingError(result.getErrorMessage());
                    }
                    bindBookList();
                }
            }
        });
    }

    private void cleanBookList() {
        // Creates the list on first use; afterwards it empties the same list object.
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        } else {
            mBookList.clear();
        }
    }

    private void cleanRankingList() {
        if (mRankingList == null) {
            mRankingList = new ArrayList<>();
        } else {
            mRankingList.clear();
        }
    }

    /*绑定排行榜列表*/
    private void bindRankingList(JSONObject json) {
        // Rebuilds the rows from the "Data" array, and a missing array gives zero rows. With zero
        // rows, the get of the selected row further down throws, and the catch shows the error
        // view.
        try {
            cleanRankingList();
            JSONArray rankingList = json.optJSONArray("Data");
            int listSize = (rankingList == null ? 0 : rankingList.length());

            for (int j = 0; j < listSize; j++) {
                JSONObject itemJson = rankingList.getJSONObject(j);
                RankingListItem rankingItem = new RankingListItem(itemJson);
                mRankingList.add(rankingItem);
            }
            // The adapter is created only on the first successful load; later loads refill
            // mRankingList and reuse it.
            if (mLeftListViewAdapter == null) {
                mLeftListViewAdapter = new RankingCategoryAdapter(getActivity(), mRankingList);
                mLeftListView.setAdapter(mLeftListViewAdapter);
            }

            // Selection restarts at row 0. The activity's remembered id for this book type, if
            // any, then overrides mSelectedListId, and updateSelectListIndex moves the index to
            // that row. If no row matches, the index stays 0.
            mSelectedListIndex = 0;
            if (getActivity() != null && getActivity() instanceof RankingActivity) {
                RankingActivity activity = (RankingActivity) getActivity();
                if (activity != null) {
                    HashMap<Integer, Integer> mPreviousListIdMaps = activity.getPreviousListIdMaps();
                    if (mPreviousListIdMaps != null && mPreviousListIdMaps.get(mBookType) != null) {
                        mSelectedListId = mPreviousListIdMaps.get(mBookType);
                    }
                }
            }
            updateSelectListIndex();

            // The listener is told about row 0 only when the selection ended there.
            if (mSelectedListIndex == 0 && mOnRankingListClickListener != null && mRankingList.size() > 0) {
                mOnRankingListClickListener.onRankingListClick(mBookType, mRankingList.get(0).getId());
            }
            mLeftListViewAdapter.setSelectedPosition(mSelectedListIndex);
            mLeftListViewAdapter.notifyDataSetChanged();
            mPageIndex = 1;
            // Stale books are dropped and the loading view is shown before the first page is
            // requested.
            if (mBookList != null) {
                mBookList.clear();
                mRightRecyclerView.setIsEmpty(false);
                mRightRecyclerView.showLoading();
            }

            // Resets mSelectedListId to the selected row's own id, replacing any sub item id it
            // held.
            mSelectedListId = mRankingList.get(mSelectedListIndex).getId();
            mRightRecyclerView.setLoadMoreComplete(false);
            // Passes isRefresh = true so load-more is re-armed. getCurrentSelectedId requests the
            // sub-tab id instead of the list id whenever mSubTabTopId is 0 or more.
            loadBookList(true, getCurrentSelectedId());

        } catch (Exception e) {
            Logger.exception(e);
            // A bind failure stops the spinner and shows the exception message, unless an error
            // view is already showing.
            mRightRecyclerView.setRefreshing(false);
            if (!mRightRecyclerView.isErrorViewShowing()) {
                mRightRecyclerView.setEmptyData(false);
                mRightRecyclerView.setLoadingError(e.getMessage());
            }
        }

    }

    public int getCurrentSelectedId() {
        // Falls back to mSelectedListId while rows are not loaded or the index is out of range.
        // Otherwise a sub-tab id of 0 or more wins. For example, mSubTabTopId = -1001 returns the
        // list id, and mSubTabTopId = 7 returns 7.
        if (mRankingList == null || mSelectedListIndex >= mRankingList.size()) {
            return mSelectedListId;
        }
        if (mRankingList.get(mSelectedListIndex) == null) {
            return mSelectedListId;
        }
        //如果是二级导航则返回
        if (mSubTabTopId >= 0) {
            return mSubTabTopId;
        } else {
            return mSelectedListId;
        }
    }

    private void setSelectedListId(int id, int subTabId, boolean forceSetId) {
        // Forced mode only stores both ids: no highlight update and no request.
        if (forceSetId) {
            mSelectedListId = id;
            mSubTabTopId = subTabId;
        } else {
            // Both comparisons are taken before any field changes, so a new list id with the same
            // sub-tab still counts as a change only on the left side.
            boolean isLeftListSame = id == mSelectedListId;
            boolean isRightListSame = mSubTabTopId == subTabId;
            if (!isLeftListSame) {
                mSelectedListId = id;
                mSubTabTopId = subTabId;
                if (mLeftListViewAdapter != null) {
                    updateSelectListIndex();
                    mLeftListViewAdapter.setSelectedPosition(mSelectedListIndex);
                    mLeftListViewAdapter.notifyDataSetChanged();
                }
            }
            if (!isRightListSame) {
                mSubTabTopId = subTabId;
                if (mRightRecyclerViewAdapter != null) {
                    mRightRecyclerViewAdapter.setCurrentTabPosition(getSubTabIndex());
                    mRightRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
            // Any change restarts from page 1 and reloads the whole ranking list, which then
            // reselects the row and loads its books.
            if (!isLeftListSame || !isRightListSame) {
                mPageIndex = 1;
                if (mRightRecyclerView != null) {
                    mRightRecyclerView.showLoading();
                }
                loadRankingList();
            }

        }
    }

    private void updateSelectListIndex() {
        // Selects the first row whose id equals mSelectedListId. With no match, or no rows,
        // mSelectedListIndex keeps its previous value.
        if (mRankingList == null) {
            return;
        }
        for (int i = 0; i < mRankingList.size(); i++) {
            if (mSelectedListId == mRankingList.get(i).getId()) {
                mSelectedListIndex = i;
                break;
            }
        }
    }

    /**
     * Convenience overloads: the id defaults to mSelectedListId and isNeedRefreshListData defaults
     * to false.
     */
    private void loadBookList(boolean isRefresh) {
        loadBookList(isRefresh, mSelectedListId);
    }

    private void loadBookList(boolean isRefresh, int selectedID) {
        loadBookList(isRefresh, selectedID, false);
    }

    @SuppressLint("CheckResult")
    private void loadBookList(boolean isRefresh, int selectedID, boolean isNeedRefreshListData) {
        if (isRefresh) {
            mRightRecyclerView.setLoadMoreComplete(false);
        }

        RetrofitManager.getServiceF().getTopBooks(mBookType, selectedID, mCategoryId, mPageIndex, 20)
                .compose(bindToLifecycle())
                .compose(RxTransformers.extractServerData())
                .observeOn(AndroidSchedulers.mainThread())
                // 切换榜单时候不能马上点击
                .doOnSubscribe(disposable -> disableListChange(disposable))
                .subscribe(rankListData -> handleBookListResult(isNeedRefreshListData, isRefresh, selectedID, rankListData),
                        throwable -> handleBookListError(throwable));
    }

    private void disableListChange(Disposable disposable) throws Exception {
        mCanChangeList = false;
    }

    private void handleBookListError(Throwable throwable) throws Exception {
        // Reads back the trigger state. For refresh (0) and list switch (2) it shows the error
        // view; for load-more (1) it rolls the page back and shows a toast. Any other value only
        // re-enables switching.
        mCanChangeList = true;
        String status = QDConfig.getInstance().GetSetting("IsRefreshOrLoadMore", "0");
        switch (Integer.parseInt(status)) {
            case 0:
            case 2:
                if (!mRightRecyclerView.isErrorViewShowing()) {
                    mRightRecyclerView.setLoadingError(throwable.getMessage());
                }
                break;
            case 1:
                // For example, a load-more from page 2 to page 3 fails, so the page returns to 2
                // and the next loadMore asks for page 3 again.
                if (mPageIndex > 1) {
                    mPageIndex -= 1;
                }
                showToast(throwable.getMessage());
                break;
        }
    }

    private void handleBookListResult(boolean isNeedRefreshListData, boolean isRefresh, int selectedID, RankListData rankListData) throws Exception {
        // Stops the refresh spinner and allows list switching again before the page is processed.
        mRightRecyclerView.setRefreshing(false);
        mCanChangeList = true;
        ArrayList<Object> books = new ArrayList<>();
        // Only a sub-tab selection passes true here, so the previous sub-tab's books are dropped.
        if (isNeedRefreshListData) {
            mBookList.clear();

        }
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        }
        // The first page, or any refresh, replaces the list and scrolls to the top; later pages
        // append.
        if (isRefresh || mPageIndex == 1) {
            mRightRecyclerView.scrollLayoutToPosition(0);
            cleanBookList();
        }
        List<RankingBookItem> bookList = rankListData.getRankBookList();
        List<RankingBookItem> tempBookList = new ArrayList<>();
        if (bookList != null && bookList.size() > 0) {
            // Each book is stamped with the current book type (used as its site id too), the
            // requested id, extension type 6 and the category.
            for (RankingBookItem bookItem : bookList) {
                bookItem.setBookType(mBookType);
                bookItem.setRankId(selectedID);
                bookItem.setSiteId(mBookType);
                bookItem.setExtType(6);
                bookItem.setCategoryId((int) mCategoryId);
                bookItem.setStatId("paihangbang");
                if (mCategoryId != -1) {
                    bookItem.setCategoryName("");
                }
                books.add(bookItem);
                tempBookList.add(bookItem);
            }
        }
        // A page whose items are all already present is not appended, and that includes an empty
        // page. A page that is only partly new is appended whole. Matching uses the items' equals.
        if (!mBookList.containsAll(tempBookList)) {
            mBookList.addAll(tempBookList);
        }

        mMonthTicketDayItem = rankListData.getMonthTicket();

        // Shown at most once per user, because the preference key includes the user id. The flag
        // is saved before the dialog is shown, and the dialog cannot be cancelled, only confirmed.
        if (mCategoryId == -1 && (mSelectedListId == 30003 || mSelectedListId == 30004)) {
            if (!PreferenceUtils.getBoolean(getActivity(), "FIGHTING_DIALOG_SHOW_" + QDUserManager.getInstance().getUserId(), false)) {
                PreferenceUtils.setBoolean(getActivity(), "FIGHTING_DIALOG_SHOW_" + QDUserManager.getInstance().getUserId(), true);
                QDUICommonTipDialog.Builder builder2 = new QDUICommonTipDialog.Builder(activity);
                builder2.setButtonType(0);
                builder2.setOkText(getString(R.string.crz));
                builder2.setWindowType(2);
                builder2.setTitle(getString(R.string.cmq));
                builder2.setSubtitle(getString(R.string.cmr));
                builder2.setOkListener((dialog, which) -> {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                });
                builder2.setHideCloseButton(true);
                QDUICommonTipDialog dialog = builder2.build();
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        // Same once-only dialog pattern for another set of list ids, but keyed by one flag for the
        // whole device rather than per user.
        if (mCategoryId == -1 && (mSelectedListId == 50022 || mSelectedListId == 50011 || mSelectedListId == 50002 || mSelectedListId == 50001)) {
            if (!PreferenceUtils.getBoolean(getContext(), "out_circle_flag", false)) {
                PreferenceUtils.setBoolean(getContext(), "out_circle_flag", true);
                QDUICommonTipDialog.Builder builder2 = new QDUICommonTipDialog.Builder(activity);
                builder2.setButtonType(0);
                builder2.setOkText(getString(R.string.crz));
                builder2.setWindowType(2);
                builder2.setTitle(getString(R.string.bk8));
                builder2.setSubtitle(getString(R.string.bk7));
                builder2.setOkListener((dialog, which) -> {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                });
                builder2.setHideCloseButton(true);
                QDUICommonTipDialog dialog = builder2.build();
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        // Column data is reported here only for the first page of a sub-tab change that returned
        // books.
        if (activity != null && mPageIndex == 1 && books.size() > 0 && isNeedRefreshListData) {
            configActivityColumnData(books);
        }

        bindBookList();

        // Shows the offline toast when neither Wi-Fi nor any network is available, no error view
        // is up, and the trigger was not a list switch.
        if (!mRightRecyclerView.isErrorViewShowing() && Integer.parseInt(QDConfig.getInstance().GetSetting("IsRefreshOrLoadMore", "0")) != 2
                && (!NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable())) {
            showToast(ErrorCode.getResultMessage(-10004));
        }
    }

    private void bindBookList() {
        // The adapter is created lazily on the first bind, and the first item decoration is
        // removed at that moment.
        if (mRightRecyclerViewAdapter == null) {
            mRightRecyclerViewAdapter = new RankingRightAdapter(activity);
            mRightRecyclerView.setAdapter(mRightRecyclerViewAdapter);
            if (mRightRecyclerView.getQDRecycleView().getItemDecorationCount() > 0) {
                mRightRecyclerView.getQDRecycleView().removeItemDecorationAt(0);
            }
        }
        try {
            mRightRecyclerViewAdapter.setMonthTicketDayItem(mMonthTicketDayItem);
            // Site id is 11 for TEXT_BOY, 12 for TEXT_GIRL and 0 for any other book type.
            int siteId = 0;
            if (mBookType == QDBookType.TEXT_BOY.getValue()) {
                siteId = 11;
            } else if (mBookType == QDBookType.TEXT_GIRL.getValue()) {
                siteId = 12;
            }
            mRightRecyclerViewAdapter.setSiteId(siteId);
            // The listener is replaced on every bind; it handles sub-tab taps and the arrow that
            // opens the sub-list chooser.
            mRightRecyclerViewAdapter.setRankListener(new RankingRightAdapter.RankListener() {
                @Override
                public void onSubTabSelected(@NotNull RankSubTabItem rankSubTabItem) {
                    // A sub-tab change restarts at page 1 and passes isRefresh and
                    // isNeedRefreshListData as true, so old books are cleared and the new first
                    // page is reported.
                    mPageIndex = 1;
                    mSubTabTopId = rankSubTabItem.getTopicId();
                    loadBookList(true, mSubTabTopId, true);

                    AutoTracker.trackClick(new AutoTrackerItem.Builder()
                            .setPn("RankingActivity")
                            .setDt("9")
                            .setBtn("childTab")
                            .setDid(String.valueOf(mSubTabTopId))
                            .setSpdt("8")
                            .setSpdid(String.valueOf(mBookType))
                            .setEx1("6")
                            .setEx2(String.valueOf(mCategoryId))
                            .buildClick());
                }

                @Override
                public void onArrowClick() {
                    showMoreDurationPopupWindow();
                }
            });
            mRightRecyclerViewAdapter.setCurrentTabPosition(getSubTabIndex());
            // Indexing mRankingList throws when there are no rows. The catch then logs it and
            // leaves the adapter's previous data in place.
            mRightRecyclerViewAdapter.setAddform(mRankingList.get(mSelectedListIndex).getName());
            mRightRecyclerViewAdapter.setFromRank(true);
            mRightRecyclerViewAdapter.setData((ArrayList<RankingBookItem>) mBookList
                    , getRankingListDesc()
                    , getRankingListEntry()
                    , getRankingListEntryType()
                    , mSelectedListId
                    , mCategoryId
                    , mRankingList.get(mSelectedListIndex));
            mRightRecyclerViewAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private String getRankingListDesc() {
        // Returns "" when the index is out of range or the row is null.
        if (mSelectedListIndex > -1 && mRankingList != null && mSelectedListIndex < mRankingList.size()) {
            RankingListItem listItem = mRankingList.get(mSelectedListIndex);
            if (listItem != null) {
                return listItem.getSelectedSubItemDesc();
            }
        }
        return "";
    }

    private String getRankingListEntry() {
        if (mSelectedListIndex > -1 && mRankingList != null && mSelectedListIndex < mRankingList.size()) {
            RankingListItem listItem = mRankingList.get(mSelectedListIndex);
            if (listItem != null) {
                // Action types 2 and 3 return the selected sub item name; type 1, any other type
                // and an out-of-range index give "".
                if (listItem.getActionType() == 1) {
                    return "";
                } else if (listItem.getActionType() == 2) {
                    return listItem.getSelectedSubItemName();
                } else if (listItem.getActionType() == 3) {
                    return listItem.getSelectedSubItemName();
                } else {
                    return "";
                }

            }
        }
        return "";
    }

    private int getRankingListEntryType() {
        if (mSelectedListIndex > -1 && mRankingList != null && mSelectedListIndex < mRankingList.size()) {
            RankingListItem listItem = mRankingList.get(mSelectedListIndex);
            if (listItem != null) {
                // Action type of the selected row, or 0 when there is none.
                return listItem.getActionType();
            }
        }
        return 0;
    }

    private void dismissMorePopupWindow() {
        // Dismisses and forgets the chooser, so the next open builds a new one.
        if (mChooseSubRankingListDialog != null) {
            mChooseSubRankingListDialog.dismiss();
            mChooseSubRankingListDialog = null;
        }
    }

    private void showMoreDurationPopupWindow() {
        // Needs a valid selected row. The chooser is reused while it exists and is shown only when
        // the row has sub item names, with the current sub index preselected.
        if (mSelectedListIndex < 0 || mRankingList == null || mSelectedListIndex >= mRankingList.size()) {
            return;
        }
        if (mChooseSubRankingListDialog == null) {
            mChooseSubRankingListDialog = new RankingChoiceDialog(getActivity());
        }

        RankingListItem item = mRankingList.get(mSelectedListIndex);

        ArrayList<String> subItemNames = item.getSubItemNames();
        if (subItemNames != null && subItemNames.size() > 0) {
            mChooseSubRankingListDialog.bindOptions(subItemNames, item.getSelectedSubIndex(), (dialog, which) -> {
                onSubItemSelected(item, dialog, which);
            });
            mChooseSubRankingListDialog.showWithTitleBackground();
        }

    }

    private void onSubItemSelected(RankingListItem item, DialogInterface dialog, int which) {
        // The chosen sub item's id becomes mSelectedListId, and mSubTabTopId is left unchanged.
        item.setSelectedSubIndex(which);
        mSelectedListId = item.getSelectedSubItemId();

        // Paging restarts and old books are cleared. Page 1 also makes handleBookListResult clear
        // the list and scroll to the top.
        mPageIndex = 1;
        mRightRecyclerView.setLoadMoreComplete(false);
        if (mBookList != null) {
            mBookList.clear();
        }

        loadBookList(false, mSelectedListId);
        AppClickTracker.onDialogClick(dialog, which);
    }

    /**
     * 获得二级导航position
     */
    private int getSubTabIndex() {
        // Position of the sub-tab whose topic id equals mSubTabTopId. It is 0 when nothing
        // matches, for example with -1001, or when the row has no sub-tabs.
        int position = 0;
        if (mRankingList != null && mSelectedListIndex > -1 && mSelectedListIndex < mRankingList.size()) {
            RankingListItem item = mRankingList.get(mSelectedListIndex);
            if (item.getRankSubTabItems() != null && item.getRankSubTabItems().size() > 0) {
                for (int i = 0; i < item.getRankSubTabItems().size(); i++) {
                    if (item.getRankSubTabItems().get(i).getTopicId() == mSubTabTopId) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

}
