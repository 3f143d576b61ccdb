/*
 * Shows a paged, filterable list of books for one site id, with a filter panel in a collapsible
 * app bar above the list. On create the views are bound first, then the intent supplies the site
 * id and an optional "key=value,..." default filter, and only then are the filter lines loaded,
 * because loading reads both the views and mSiteId. Filter lines are cached per site, and default
 * selections are applied once to the first matching filter result. Pages of 20 books are requested
 * on a new filter selection, on pull refresh and on load-more, with mPageIndex naming the next
 * page and mBookList holding everything shown.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.BookLibraryApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.repository.entity.BookLibraryFilterLineItem;
import com.jaltelio.QDReader.repository.entity.BookLibraryItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.BookLibraryViewAdapter;
import com.jaltelio.QDReader.ui.view.BookLibraryFilterConditionView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.material.QDAppBarLayoutBehavior;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own clicks and to the filter view's callbacks, so the filter view drives both
 * filter reloading through onSiteChanged and list reloading through onCheckedChanged.
 */
public class BookLibraryActivity extends BaseActivity implements View.OnClickListener, BookLibraryFilterConditionView.FilterChangeListener {

    private BookLibraryViewAdapter mRecycleViewAdapter;
    private QDSuperRefreshLayout mRecyclerView;
    /**
     * All items loaded since the last refresh; null until the first successful page, and
     * getBookListSize counts null as empty, which decides between a full-screen error and a toast.
     */
    private ArrayList<BookLibraryItem> mBookList;
    /**
     * Replaced from the intent in getDataFromIntent and later by onSiteChanged; the filter cache
     * lookup and the adapter both read it.
     */
    private int mSiteId = QDBookType.TEXT_BOY.getValue(); // 分类Id
    private BookLibraryFilterConditionView mFilterConditionView;
    /**
     * Filter lines keyed by site id, filled only by a successful filter load, so returning to a
     * site reuses its lines without a request; a failed load is never stored and is requested
     * again next time.
     */
    private SparseArray<ArrayList<BookLibraryFilterLineItem>> mSiteFilterMap;

    private QDUITipLoadingView mWaitingView;
    private AppBarLayout mAppBarLayout;
    private QDUIRoundLinearLayout joinMemberLayout;
    /**
     * Selection ids of the last list load started from onCheckedChanged; a callback with the same
     * ids is ignored.
     */
    private String mLastFilters;
    private TextView mTvHeaderTitle;
    /**
     * Default selections from the intent, keyed by filter line key, plus "SiteType" naming the
     * site they belong to; emptied once applied.
     */
    private final HashMap<String, Integer> mDefaultFilters = new HashMap<>();
    /**
     * One-based page to request next; reset to 1 on refresh and advanced after each successful
     * page.
     */
    private int mPageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17406);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_book_library);

        setTitle(getString(R.string.brm));
        initView();
        // Must run after initView and before loadFilterList, because loadFilterList looks up the
        // cache by mSiteId and its offline branch uses mRecyclerView.
        getDataFromIntent();
        loadFilterList();

        configLayoutData(new int[]{R.id.joinMemberLayout}, new Object());
        Map<String, Object> data = new HashMap<>();
        data.put("mSiteId", String.valueOf(mSiteId));
        configActivityData(this, data);
        AppMethodBeat.o(17406);
    }

    private void checkFilterViewVisibility() {
        AppMethodBeat.i(17576);
        if (mFilterConditionView == null) {
            AppMethodBeat.o(17576);
            return;
        }
        if (mFilterConditionView.getDataSize() > 0 && mAppBarLayout.getVisibility() != View.VISIBLE) {
            mAppBarLayout.setVisibility(View.VISIBLE);
        } else if (mFilterConditionView.getDataSize() < 1 && mAppBarLayout.getVisibility() != View.GONE) {
            mAppBarLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(17576);
    }

    private int getBookListSize() {
        AppMethodBeat.i(17634);
        final int size = mBookList == null ? 0 : mBookList.size();
        AppMethodBeat.o(17634);
        return size;
    }

    /**
     * Reads the site id and, only when hasDefaultFilter is set, parses the filter extra into
     * mDefaultFilters.
     */
    private void getDataFromIntent() {
        AppMethodBeat.i(17484);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the site falls back to QDBookType.TEXT, replacing the field's
            // initial value.
            mSiteId = intent.getIntExtra("siteId", QDBookType.TEXT.getValue());
            final boolean hasDefaultFilter = intent.getBooleanExtra("hasDefaultFilter", false);
            if (hasDefaultFilter) {
                // Stored so the filter result handler can apply these defaults only to a result
                // for this same site.
                mDefaultFilters.put("SiteType", mSiteId);
                try {
                    // Example: "a=3,b=7,c" stores a to 3 and b to 7 and skips "c", which has no
                    // single '='; a pair like "b=x" throws in Integer.valueOf, ending the loop
                    // there but keeping pairs already stored, and a missing extra throws at split;
                    // both are only logged.
                    final String manyFilters = intent.getStringExtra("filter");
                    String[] items = manyFilters.split(",");
                    String[] item;
                    for (int i = 0; i < items.length; i++) {
                        item = items[i].split("=");
                        if (item.length == 2) {
                            mDefaultFilters.put(item[0], Integer.valueOf(item[1]));
                        }
                    }
                } catch (Exception ex) {
                    Logger.exception(ex);
                }
            }
        }
        AppMethodBeat.o(17484);
    }

    private void initInnerRecyclerView() {
        AppMethodBeat.i(17464);
        QDRecyclerView recycleView = mRecyclerView.getQDRecycleView();
        if (recycleView != null) {
            recycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            DividerDecoration dividerDecoration = DividerDecoration.fromColorRes(this, R.color.z2, 16, 16);
            recycleView.addItemDecoration(dividerDecoration);
        }
        AppMethodBeat.o(17464);
    }

    private void initView() {
        AppMethodBeat.i(17457);
        mAppBarLayout = findViewById(R.id.appBar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        params.setBehavior(new QDAppBarLayoutBehavior());
        mFilterConditionView = findViewById(R.id.filterConditionView);
        findViewById(R.id.layoutFoldedHeader).setOnClickListener(this);
        mTvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        joinMemberLayout = findViewById(R.id.joinMemberLayout);
        joinMemberLayout.setVisibility(View.GONE);
        joinMemberLayout.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycleView);
        mRecyclerView.setRefreshEnable(false);
        // Stays hidden until checkFilterViewVisibility finds filter data.
        mAppBarLayout.setVisibility(View.GONE);
        mFilterConditionView.setCheckedChangedListener(this);
        mRecyclerView.setEmptyLayoutPaddingTop(DensityUtil.dpToPx(20f));
        mRecyclerView.setEmptyIconAndText(getString(R.string.bc5), R.drawable.v7_ic_empty_book_or_booklist, false);
        mRecyclerView.setIsEmpty(true);
        if(mRecyclerView.getQDRecycleView()!=null){
            mRecyclerView.getQDRecycleView().setNestedScrollingEnabled(true);
            // Items reported by the scroll listener go to reportExposure.
            mRecyclerView.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener((list) -> {
                reportExposure(list);
            }));
        }
        mRecycleViewAdapter = new BookLibraryViewAdapter(this);
        mRecyclerView.setAdapter(mRecycleViewAdapter);

        mRecyclerView.setOnRefreshListener(this::refreshData);
        mRecyclerView.setOnLoadMoreListener(this::loadNextPage);

        initInnerRecyclerView();

        mWaitingView = findViewById(R.id.loadingView);
        // Shown until showLoading(false) hides it after a load finishes or fails.
        mWaitingView.show();
        AppMethodBeat.o(17457);
    }

    /**
     * With refresh true the load restarts at page 1, and the callback clears the list and scrolls
     * to the top; with false it appends the page at mPageIndex. Offline, an empty list shows a
     * full-screen error, a non-empty one only a toast, and the page index is left unchanged.
     */
    private void loadBookList(final boolean refresh) {
        AppMethodBeat.i(17602);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (getBookListSize() < 1) {
                mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            } else {
                showToast(ErrorCode.getResultMessage(-10004));
            }
            showLoading(false);
            AppMethodBeat.o(17602);
            return;
        }
        if (refresh) {
            mPageIndex = 1;
            // Undoes an earlier end-of-list mark made when a page came back empty, so load-more
            // works again for the new selection.
            mRecyclerView.setLoadMoreComplete(false);
        }

        // The filter view's current selection ids go with the page index and the page size of 20.
        BookLibraryApi.b(this, mPageIndex, 20, mFilterConditionView.getSelectionIds(), new BookLibraryApi.BookLibraryListListener() {


            @Override
            public void onListLoaded(int code, ArrayList<BookLibraryItem> entityList) {
                AppMethodBeat.i(23003);
                showLoading(false);
                if (refresh) {
                    scrollToPosition(0);
                }

                // The list is cleared here in the callback, not before the request, so old items
                // stay on screen until the new page arrives.
                if (mBookList == null) {
                    mBookList = new ArrayList<>();
                } else if (refresh) {
                    mBookList.clear();
                }

                if (entityList != null && entityList.size() > 0) {
                    // A page whose items are all already in the list is not appended, yet
                    // mPageIndex still advances below.
                    if (!mBookList.containsAll(entityList)) {
                        mBookList.addAll(entityList);
                    }
                }


                // An empty or null page marks the end. Example: pages 1 and 2 return 20 items each
                // and page 3 returns none, so load-more stops with mPageIndex at 4.
                mRecyclerView.setLoadMoreComplete(ValueUtil.isZero((entityList != null ? entityList.size() : 0)));
                ++mPageIndex;
                // The adapter gets the whole accumulated list and the site id after every page.
                mRecycleViewAdapter.setData(mBookList, mSiteId);
                mRecycleViewAdapter.notifyDataSetChanged();
                AppMethodBeat.o(23003);
            }

            // Errors leave mPageIndex unchanged, so the next load-more asks for the same page.
            // With no items yet the error fills the list area, padded 50dp when the app bar is
            // visible and 0 otherwise.
            @Override
            public void onError(final int code, final String message) {
                AppMethodBeat.i(23029);
                showLoading(false);
                if (getBookListSize() < 1) {
                    int topPadding = (mAppBarLayout != null && mAppBarLayout.getVisibility() == View.VISIBLE) ? DensityUtil.dpToPx(50f) : 0;
                    mRecyclerView.setErrorLayoutPaddingTop(topPadding);
                    mRecyclerView.setLoadingError(message);
                } else {
                    showToast(message);
                }
                AppMethodBeat.o(23029);
            }
        });
        AppMethodBeat.o(17602);
    }

    /**
     * Uses cached lines for mSiteId when present, otherwise requests them; offline it shows the
     * error and returns without touching the filter view.
     */
    private void loadFilterList() {
        AppMethodBeat.i(17554);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            checkFilterViewVisibility();
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            showLoading(false);
            AppMethodBeat.o(17554);
            return;
        }
        ArrayList<BookLibraryFilterLineItem> dataList = mSiteFilterMap == null ? null : mSiteFilterMap.get(mSiteId);
        if (dataList != null && dataList.size() >= 1) {
            mFilterConditionView.setFilterData(mSiteId, dataList);
            checkFilterViewVisibility();
        } else {
            // Captured so a result arriving after the site has changed can be dropped.
            final int requestSiteId = mSiteId;
            BookLibraryApi.a(this, mSiteId, new BookLibraryApi.BookLibraryFilterListener() {
                @Override
                public void onError(final int code, final String message) {
                    AppMethodBeat.i(17776);
                    ArrayList<BookLibraryFilterLineItem> selectedItems = new ArrayList<>();
                    selectedItems.add(BookLibraryFilterLineItem.getDefaultSiteLine(mSiteId));
                    mFilterConditionView.setFilterData(mSiteId, selectedItems);
                    checkFilterViewVisibility();
                    if (mFilterConditionView.getVisibility() == View.VISIBLE) {
                        showToast(message);
                    }
                    AppMethodBeat.o(17776);
                }

                @Override
                public void onSuccess(ArrayList<BookLibraryFilterLineItem> result) {
                    AppMethodBeat.i(17761);
                    // A late result for an earlier site is neither shown nor cached.
                    if (requestSiteId != mSiteId) {
                        AppMethodBeat.o(17761);
                        return;
                    }
                    int defaultFilterSiteType;
                    BookLibraryFilterLineItem uiFilterItem;
                    BookLibraryFilterLineItem uiChildItem;
                    int selectedId;
                    String childKey;
                    int childSelectedId;
                    // Example: an intent filter "category=5,sub=12" for site 1 stores SiteType 1,
                    // category 5 and sub 12; for a result for site 1 with a line keyed "category",
                    // setSelectedId(5) runs, and if it returns 0 or more, that line's selected
                    // secondary line keyed "sub" gets 12. Ids of 0 or less are skipped.
                    if (mDefaultFilters.size() > 0) {
                        defaultFilterSiteType = mDefaultFilters.containsKey("SiteType") ? mDefaultFilters.get("SiteType") : 0;
                        if (defaultFilterSiteType == mSiteId) {
                            int count = result == null ? 0 : result.size();
                            String selectedKey;
                            for (int i = 0; i < count; i++) {
                                uiFilterItem = result.get(i);
                                if (uiFilterItem != null) {
                                    selectedKey = uiFilterItem.getKey();
                                    if (mDefaultFilters.containsKey(selectedKey)) {
                                        selectedId = mDefaultFilters.get(selectedKey);
                                        if (selectedId > 0 && uiFilterItem.setSelectedId(selectedId) > -1) {
                                            uiChildItem = uiFilterItem.getSelectedSecondaryLineItem();
                                            if (uiChildItem != null) {
                                                childKey = uiChildItem.getKey();
                                                if (mDefaultFilters.containsKey(childKey)) {
                                                    childSelectedId = mDefaultFilters.get(childKey);
                                                    if (childSelectedId > 0) {
                                                        uiChildItem.setSelectedId(childSelectedId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Emptied only when the site matched, so defaults apply at most once;
                            // after a site switch they remain stored for a later result for their
                            // own site.
                            mDefaultFilters.clear();
                        }
                    }

                    mFilterConditionView.setFilterData(mSiteId, result);
                    if (mSiteFilterMap == null) {
                        mSiteFilterMap = new SparseArray<>();
                    }
                    mSiteFilterMap.put(mSiteId, result);
                    checkFilterViewVisibility();
                    AppMethodBeat.o(17761);
                }
            });
        }

        AppMethodBeat.o(17554);
    }

    private void scrollToPosition(int position) {
        AppMethodBeat.i(17624);
        if (mRecyclerView != null) {
            mRecyclerView.scrollLayoutToPosition(position);
        }
        AppMethodBeat.o(17624);
    }

    /**
     * Only false does anything: it stops the refresh indicator and hides the waiting view 200 ms
     * later if visible.
     */
    private void showLoading(boolean isLoading) {
        AppMethodBeat.i(17617);
        if (!isLoading) {
            mRecyclerView.setRefreshing(false);
            if (mWaitingView.getVisibility() == View.VISIBLE) {
                mWaitingView.postDelayed(this::hideWaitingView, 200);
            }
        }
        AppMethodBeat.o(17617);
    }

    /**
     * Opens the library for a site with no default selections.
     */
    public static void start(Context context, int siteId) {
        AppMethodBeat.i(17491);
        Intent intent = new Intent(context, BookLibraryActivity.class);
        intent.putExtra("siteId", siteId);
        intent.putExtra("hasDefaultFilter", false);
        context.startActivity(intent);
        AppMethodBeat.o(17491);
    }

    /**
     * Same, but with default selections as "key=value" pairs joined by commas, parsed in
     * getDataFromIntent.
     */
    public static void start(Context context, int siteId, String filter) {
        AppMethodBeat.i(17508);
        Intent intent = new Intent(context, BookLibraryActivity.class);
        intent.putExtra("siteId", siteId);
        intent.putExtra("hasDefaultFilter", true);
        intent.putExtra("filter", filter);
        context.startActivity(intent);
        AppMethodBeat.o(17508);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Receives the item lists from the scroll listener and passes them, with this activity's tag,
     * to configColumnData.
     */
    private void reportExposure(ArrayList<Object> list) {
        AppMethodBeat.i(17702);
        configColumnData(tag, list);
        AppMethodBeat.o(17702);
    }


    /**
     * When the panel has no lines yet, for example after an offline start where loadFilterList
     * returned early, a refresh reloads the filters instead of the first page.
     */
    private void refreshData() {
        AppMethodBeat.i(17696);
        if (mFilterConditionView.getDataSize() < 1) {
            loadFilterList();
        } else {
            loadBookList(true);
        }
        AppMethodBeat.o(17696);
    }

    /**
     * Appends the page at mPageIndex; see loadBookList for the end-of-list handling.
     */
    private void loadNextPage() {
        AppMethodBeat.i(17691);
        loadBookList(false);
        AppMethodBeat.o(17691);
    }

    private void hideWaitingView() {
        AppMethodBeat.i(17686);
        mWaitingView.hide();
        AppMethodBeat.o(17686);
    }

    /**
     * Reacts only to type "paidmode" in any case with value 4: non-members see the join prompt,
     * members have it hidden, and the adapter switches to VIP filtering. onCheckedChanged undoes
     * this when the filter string lacks "paidmode=4".
     */
    @Override
    public void getCurrentItem(String type, long value) {
        AppMethodBeat.i(17681);
        // 针对付费标签统一做处理！！！
        if (type.equalsIgnoreCase("paidmode") && value == 4) {
            if (!QDAppConfigHelper.isMember()) {
                joinMemberLayout.setVisibility(View.VISIBLE);
            } else {
                joinMemberLayout.setVisibility(View.GONE);
            }
            if (mRecycleViewAdapter != null) {
                mRecycleViewAdapter.setFilterVip(true);
            }
        }
        AppMethodBeat.o(17681);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(17526);
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 10002 with RESULT_OK recheck membership, hiding the prompt once
        // the user is a member; otherwise it stays.
        switch (requestCode) {
            case 100:
            case 10002:
                if (resultCode == RESULT_OK) {
                    if (QDAppConfigHelper.isMember()) {
                        joinMemberLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(17526);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat
                .i(17518);
        switch (v.getId()) {
            case R.id.joinMemberLayout:
                //加入会员事件
                if (!isLogin()) {
                    login();
                } else {
                    QDVipMonthPayActivity.start(this, true);
                }
                break;
            case R.id.layoutFoldedHeader:
                // Expands the app bar with animation only while the folded header is visible.
                if (v.getVisibility() == View.VISIBLE) {
                    AppBarLayout appBarLayout = mAppBarLayout;
                    appBarLayout.setExpanded(true, true);
                }
                break;
            default:
                break;
        }
        // Every click is tracked, including ids not handled above.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17518);
    }

    @Override
    public void onCheckedChanged(String filterName) {
        AppMethodBeat.i(17664);
        mTvHeaderTitle.setText(filterName);
        // Hides the join prompt and turns VIP filtering off whenever "paidmode=4" is no longer in
        // the filter string.
        if (!mFilterConditionView.getFilter().contains("paidmode=4")) {
            joinMemberLayout.setVisibility(View.GONE);
            // 对item进行处联动处理！！
            if (mRecycleViewAdapter != null) {
                mRecycleViewAdapter.setFilterVip(false);
            }
        }
        String selectedIds = mFilterConditionView == null ? "" : mFilterConditionView.getSelectionIds();
        // The first call always loads because mLastFilters starts null; each new selection shows
        // the waiting view again and reloads from page 1.
        if (mLastFilters == null || !mLastFilters.equals(selectedIds)) {
            mLastFilters = selectedIds;
            mWaitingView.show();
            loadBookList(true);
        }
        AppMethodBeat.o(17664);
    }

    @Override
    public void onSiteChanged(long siteId) {
        AppMethodBeat.i(17645);
        if (mSiteId != siteId) {
            mSiteId = (int) siteId;
            loadFilterList();
        }
        AppMethodBeat.o(17645);
    }
}
