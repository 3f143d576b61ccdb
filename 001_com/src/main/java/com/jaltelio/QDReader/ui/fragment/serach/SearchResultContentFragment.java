/*
 * Shows paged search results for one keyword and rebuilds a single result list from three sources:
 * redeem rows, hit rows and store rows. A search, refresh, filter or order change builds a
 * ContentValues query in params, and searchBookStore adds siteId, pageIndex and pageSize before
 * handing it to the presenter. The presenter's callbacks fill redeemData, hitData and
 * bookStoreData, and onFixResultData then concatenates them into data and calls bindView.
 * mIsClickMore is set by every request and tells those callbacks whether to append a page or
 * replace the lists. Redeem rows request a code from the server, may pass a verification step and
 * retry, and are retried once after a login. Bus events update follow state or reload after login.
 */
package com.jaltelio.QDReader.ui.fragment.serach;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.BasicParam;
import com.jaltelio.QDReader.bus.TextParam;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.filter.callback.SearchChangeListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntryWrapper;
import com.jaltelio.QDReader.repository.entity.search.SearchFilterItem;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.repository.entity.search.SearchOrderItem;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginDialogActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.adapter.search.QDSearchBookListAdapter;
import com.jaltelio.QDReader.ui.adapter.search.SearchResultAdapter;
import com.jaltelio.QDReader.ui.contract.ISearchResult;
import com.jaltelio.QDReader.ui.contract.RoleViewMarker;
import com.jaltelio.QDReader.ui.dialog.BookSearchFeedbackDialog;
import com.jaltelio.QDReader.ui.dialog.SearchRedeemDialog;
import com.jaltelio.QDReader.ui.presenter.SearchKeyPresenter;
import com.jaltelio.QDReader.ui.presenter.SearchResultPresenter;
import com.jaltelio.QDReader.ui.view.search.QDSearchFilterToolBar;
import com.jaltelio.QDReader.ui.view.search.SearchMenuView;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.RedeemViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the view for the search-result presenter, the listener for the filter toolbar and the
 * search menu, and the redeem listener for result rows. mPresenter is only assigned through
 * setPresenter. type is read once in onCreate and sent to the server as siteId. Type 4 uses the
 * book-list adapter and no toolbar, and type 6 takes its paging from the server.
 */
public class SearchResultContentFragment extends BaseSearchFragment implements ISearchResult.View, QDSearchFilterToolBar.OnFilterOrderListener, SearchChangeListener, RedeemViewHolder.RedeemListener {
    /**
     * Compared with mFromSource in onFixResultData: from this source an empty store result keeps
     * the old list and shows a toast instead.
     */
    private static final String COMMON_BOOKSTORE_FILTER = "BookStoreFilter";
    /**
     * Key of the filter entry in params. Its presence alone marks a filter as active in
     * checkContentValues and setFilterToolBarStatus.
     */
    private static final String COMMON_FILTERS = "filters";
    /**
     * COMMON_KEY_WORD and COMMON_ORDER name the same keys that other methods write as the literals
     * "keyword" and "order".
     */
    private static final String COMMON_KEY_WORD = "keyword";
    private static final String COMMON_ORDER = "order";
    private QDSearchFilterToolBar filterToolBar;
    private boolean isInit;
    private QDSearchBookListAdapter mBookListAdapter;
    private SearchResultAdapter mCommonAdapter;
    private BookSearchFeedbackDialog mFeedbackDialog;
    private View mFeedbackView;
    /**
     * Null until the first hot-word load emits. Only setHotKeysCache assigns it, so later loads
     * reuse the first list.
     */
    @Nullable
    private List<String> mHotKeysCache;
    /**
     * Every searchBookStore call overwrites this flag, and it is true only for next-page loads.
     * The load callbacks read it to append instead of replace, and onLoadFailed reads it to roll
     * pageIndex back.
     */
    private boolean mIsClickMore;
    /**
     * Holds a keyword passed to search() before the view existed. onViewInject replays it once and
     * clears it.
     */
    private String mPendingKeyword;
    private SearchResultPresenter mPresenter;
    private QDSuperRefreshLayout mQDRefreshLayout;
    private SearchKeyPresenter mSearchKeyPresenter;
    private SearchMenuView mSearchMenuView;
    /**
     * The current query map, replaced by searchBookStore and onCancel. checkContentValues and
     * updateOrderStatus dereference it, so it must be non-null when they run.
     */
    private ContentValues params;
    /**
     * 1-based page number. It is reset to 1 for every new search, refresh and condition change,
     * and raised by loadNextPage except for type 6, where onLoadSuccess sets it from the server.
     */
    private int pageIndex = 1;
    /**
     * Set from the "FragmentType" argument, 1 by default. It is also the siteId of every request
     * and the hot-word type.
     */
    private int type = 1;
    /**
     * The list shown by whichever adapter bindView created. onFixResultData rebuilds it in the
     * fixed order redeemData, hitData, bookStoreData.
     */
    private List<SearchItem> data = new ArrayList<>();
    /**
     * Accumulates store rows across pages while loading more, and is replaced on first-page loads.
     */
    private List<SearchItem> bookStoreData = new ArrayList<>();
    /**
     * Hit and redeem rows are only replaced by first-page loads. A load-more keeps them, so they
     * stay at the top of data.
     */
    private List<SearchItem> hitData = new ArrayList<>();
    private List<SearchItem> redeemData = new ArrayList<>();
    private ArrayList<SearchOrderItem> mOrdersList = new ArrayList<>();

    /**
     * Initialised in onCreate and disposed in onDestroy. getRedeemCode uses it for ban ids 2 and
     * 3.
     */
    private UniversalVerify universalVerify = new UniversalVerify();
    /**
     * The redeem row clicked while logged out. bindView retries the redeem at tmpPosition once and
     * then sets it back to -1, which means nothing is pending.
     */
    private SearchItem tmpSearchItem = null;
    private int tmpPosition = -1;

    /**
     * Stores the list wrapped in an unmodifiable view. It is declared to throw Exception so it
     * fits the Rx consumer in getHotKeys.
     */
    private void setHotKeysCache(List<String> hotKeys) throws Exception {
        AppMethodBeat.i(26383);
        mHotKeysCache = Collections.unmodifiableList(hotKeys);
        AppMethodBeat.o(26383);
    }

    /**
     * Maps the query state to toolbar states for order and filter: 2 for the tab whose menu is
     * open, 1 when that key exists in params, 0 otherwise. Example: the menu open on the order tab
     * (index 0) with a filter set gives (2, 1). The menu closed with only an order set gives (1,
     * 0). Any index other than 0 or 1 with the menu open leaves the toolbar untouched.
     */
    private void checkContentValues(boolean isMenuShowing, int index) {
        AppMethodBeat.i(25384);
        boolean isFilter = params.get(COMMON_FILTERS) != null;
        boolean isOrder = params.get("order") != null;
        if (isMenuShowing) {
            if (index == 0) {
                filterToolBar.updateSortAndFilter(2, isFilter ? 1 : 0);
            } else if (index == 1) {
                filterToolBar.updateSortAndFilter(isOrder ? 1 : 0, 2);
            }
        } else {
            filterToolBar.updateSortAndFilter(isOrder ? 1 : 0, isFilter ? 1 : 0);
        }
        AppMethodBeat.o(25384);
    }

    /**
     * Posts to the layout's message queue, so loadNextPage runs after the load-more listener
     * returns rather than inside it.
     */
    private void onLoadMore() {
        AppMethodBeat.i(26415);
        mQDRefreshLayout.post(() -> loadNextPage());
        AppMethodBeat.o(26415);
    }

    /**
     * Builds the next-page request. While a pull refresh is running, the load-more is reset and
     * skipped, so a later page never races with the new page 1. Example: pageIndex 1 becomes 2 and
     * is sent with isClean false and isClickMore true. Then no loading overlay shows, and the
     * callbacks append rows.
     */
    private void loadNextPage() {
        AppMethodBeat.i(26427);
        if (mQDRefreshLayout.isRefreshing()) {
            mQDRefreshLayout.setLoadMoreComplete(false);
            AppMethodBeat.o(26427);
            return;
        }
        // Type 6 already holds the next page, set by onLoadSuccess from the server's PageInfo.
        if (this.type != 6) {
            this.pageIndex++;
        }
        this.params.put("pageIndex", Integer.valueOf(this.pageIndex));
        searchBookStore(this.params, false, true);
        AppMethodBeat.o(26427);
    }

    /**
     * Converts the filter JSON into items in array order. A null array gives an empty list.
     * optJSONObject yields null for entries that are not objects, and that null reaches the
     * SearchFilterItem constructor.
     */
    private ArrayList<SearchFilterItem> getFilterOptions(JSONArray filterArray) {
        AppMethodBeat.i(25476);
        ArrayList<SearchFilterItem> filterList = new ArrayList<>();
        if (filterArray != null) {
            for (int i = 0; i < filterArray.length(); i++) {
                SearchFilterItem searchFilterItem = new SearchFilterItem(filterArray.optJSONObject(i));
                filterList.add(searchFilterItem);
            }
        }
        AppMethodBeat.o(25476);
        return filterList;
    }

    /**
     * Emits the cached hot words at once when present. Otherwise it loads them for this type, ends
     * with the fragment's destroy event, and caches each emitted list. type is only set in
     * onCreate, so the one cache always matches the current type.
     */
    private Observable<List<String>> getHotKeys() {
        AppMethodBeat.i(26214);
        List<String> cache = this.mHotKeysCache;
        if (cache != null) {
            Observable<List<String>> just = Observable.just(cache);
            AppMethodBeat.o(26214);
            return just;
        }
        Observable<List<String>> doOnNext = this.mSearchKeyPresenter.loadHotWords(this.type).compose(bindUntilEvent(FragmentEvent.DESTROY)).doOnNext(list -> setHotKeysCache(list));
        AppMethodBeat.o(26214);
        return doOnNext;
    }

    /**
     * Same conversion as getFilterOptions for sort options. A null array gives an empty list.
     */
    private ArrayList<SearchOrderItem> getOrderOptions(JSONArray orderArray) {
        AppMethodBeat.i(25458);
        ArrayList<SearchOrderItem> list = new ArrayList<>();
        if (orderArray != null) {
            for (int i = 0; i < orderArray.length(); i++) {
                list.add(new SearchOrderItem(orderArray.optJSONObject(i)));
            }
        }
        AppMethodBeat.o(25458);
        return list;
    }

    /**
     * Requests a redeem code for one row. The first call passes "0", ban id 0 and empty strings.
     * When the server asks for verification, the verifier's success callback calls this method
     * again with its new session id, tickets and random strings, the ban id and the session key.
     * The request runs on the IO pool, results arrive on the main thread, and it is bound to the
     * activity lifecycle.
     */
    private void getRedeemCode(final SearchItem item, final String h5, final int riskBanId, final String sessionId, final String aliTicket, final String aliRandStr, final String tcTicket, final String tcRandStr, final String sessionKey, final int position) {
        AppMethodBeat.i(26303);
        Observable<ServerResponse<VerifyRiskEntryWrapper>> observeOn = RetrofitManager.getSearchReportApi().exchangeSearchRedeemCode(item.RedeemCodeId, h5, riskBanId, sessionId, aliTicket, aliRandStr, tcTicket, tcRandStr, sessionKey).compose(this.activity.bindToLifecycle()).subscribeOn(Schedulers.from(ThreadPools.getIoPool())).observeOn(AndroidSchedulers.mainThread());
        QDBaseObserver<VerifyRiskEntryWrapper> observer = new QDBaseObserver<VerifyRiskEntryWrapper>() {
            @Override
            protected boolean onHandleError(int errorCode, String message) {
                AppMethodBeat.i(25089);
                // On this error code the row is still marked as redeemed before the base error
                // handling runs.
                if (errorCode == -100003) {
                    SearchResultContentFragment.this.setRedeemState(position);
                }
                boolean onHandleError = super.onHandleError(errorCode, message);
                AppMethodBeat.o(25089);
                return onHandleError;
            }

            @Override
            protected void onHandleSuccess(VerifyRiskEntryWrapper wrapper) {
                AppMethodBeat.i(25079);
                VerifyRiskEntry verifyRiskEntry = wrapper.getRiskConf();
                // No risk config or ban id 0 shows the redeem dialog with the server's action URL.
                // Ban id 1 only toasts the ban message. Ids 2 and 3 start verification, and any
                // other id does nothing.
                if (verifyRiskEntry == null || verifyRiskEntry.getBanId() == 0) {
                    SearchResultContentFragment.this.showRedeemDialog(item, wrapper.getActionUrl(), position);
                } else {
                    int banId = verifyRiskEntry.getBanId();
                    if (banId == 1) {
                        QDToast.show(SearchResultContentFragment.this.activity, verifyRiskEntry.getBanMessage(), 0);
                    } else if (banId == 2 || banId == 3) {
                        // The first callback returns null and does nothing. The second carries the
                        // verification results back into getRedeemCode.
                        SearchResultContentFragment.this.universalVerify.showVerify(verifyRiskEntry, () -> null,
                                (newSessionId, newAliTicket, newAliRandStr, newTcTicket, newTcRandStr) -> onVerifySuccess(item, h5, verifyRiskEntry, position, newSessionId, newAliTicket, newAliRandStr, newTcTicket, newTcRandStr));
                    }
                }
                AppMethodBeat.o(25079);
            }

            // Re-sends the redeem request with the verified values and the same item, h5 flag and
            // position. It returns null to satisfy the Unit-returning function type.
            private Unit onVerifySuccess(SearchItem item, String h5, VerifyRiskEntry verifyRiskEntry, int position, String sessionId, String aliTicket, String aliRandStr, String tcTicket, String tcRandstr) {
                AppMethodBeat.i(25100);
                SearchResultContentFragment.this.getRedeemCode(item, h5, verifyRiskEntry.getBanId(), sessionId, aliTicket, aliRandStr, tcTicket, tcRandstr, verifyRiskEntry.getSessionKey(), position);
                AppMethodBeat.o(25100);
                return null;
            }
        };
        observeOn.subscribe(observer);
        AppMethodBeat.o(26303);
    }

    /**
     * Toasts the server message for each feedback response, whether or not it succeeded.
     */
    private void showServerMessage(ServerResponse response) throws Exception {
        AppMethodBeat.i(26409);
        showToast(response.message);
        AppMethodBeat.o(26409);
    }

    /**
     * Configures the empty view, pull refresh and load-more. Refresh is routed to refreshData and
     * load-more to onLoadMore. The 20 dp progress offset is converted to pixels for this screen's
     * density.
     */
    private void initQDRefreshLayout() {
        AppMethodBeat.i(25338);
        this.mQDRefreshLayout.setEmptyLayoutPaddingTop(0);
        this.mQDRefreshLayout.setEmptyIconAndText(this.activity.getString(R.string.c4b), R.drawable.v7_ic_empty_book_or_booklist, false);
        this.mQDRefreshLayout.setRefreshEnable(true);
        this.mQDRefreshLayout.setEmptyData(false);
        this.mQDRefreshLayout.setLoadMoreEnable(true);
        this.mQDRefreshLayout.setProgressPosition(DensityUtil.dpToPx(20.0f));
        this.mQDRefreshLayout.setOnRefreshListener(() -> refreshData());
        this.mQDRefreshLayout.setOnLoadMoreListener(() -> onLoadMore());
        AppMethodBeat.o(25338);
    }

    /**
     * Logs the throwable and shows a fixed error message instead of the throwable's own text.
     */
    private void onSearchError(Throwable throwable) throws Exception {
        AppMethodBeat.i(26407);
        Logger.exception(throwable);
        showToast(ErrorCode.getResultMessage(-10001));
        AppMethodBeat.o(26407);
    }

    /**
     * A failed hot-word load falls back to binding without hot keys, so the plain empty view
     * appears.
     */
    private void onHotKeysError(Throwable throwable) throws Exception {
        AppMethodBeat.i(26387);
        bindView(null);
        AppMethodBeat.o(26387);
    }

    private void onFeedbackClick(View view) {
        AppMethodBeat.i(26431);
        showFeedbackDialog();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(26431);
    }

    /**
     * Reports the current keyword with the name and author entered in the dialog. The stream ends
     * when the view is destroyed, and each response is toasted. doOnError logs and toasts but
     * still passes the error on, and the result is mapped to the response's isSuccess flag for the
     * dialog.
     */
    private Observable submitFeedback(String bookName, String author) {
        AppMethodBeat.i(26401);
        Observable doOnError = RetrofitManager.getSearchReportApi().reportSearch(this.mKeyWord, bookName, author).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).doOnNext(response -> showServerMessage((ServerResponse) response)).doOnError(throwable -> onSearchError(throwable));
        Observable mapped = doOnError.map(response -> ((ServerResponse) response).isSuccess());
        AppMethodBeat.o(26401);
        return mapped;
    }

    /**
     * Reloads page 1 with the current params. Passing isClean true skips the full loading overlay,
     * and the null check ignores refreshes before onViewInject.
     */
    private void refreshData() {
        AppMethodBeat.i(25168);
        if (this.mQDRefreshLayout != null) {
            this.pageIndex = 1;
            this.mQDRefreshLayout.setLoadMoreComplete(false);
            searchBookStore(this.params, true, false);
        }
        AppMethodBeat.o(25168);
    }

    /**
     * Sends one request. The flag is stored before the null checks, so even a skipped call changes
     * mIsClickMore. A keyword in params wins over mKeyWord; otherwise mKeyWord is written into
     * params. Example: search("abc") turns {keyword: abc} into {keyword: abc, siteId: 1,
     * pageIndex: 1, pageSize: 20} for type 1.
     */
    private void searchBookStore(ContentValues params, boolean isClean, boolean isClickMore) {
        AppMethodBeat.i(25414);
        this.mIsClickMore = isClickMore;
        if (params == null) {
            AppMethodBeat.o(25414);
            return;
        }
        QDSuperRefreshLayout qDSuperRefreshLayout = this.mQDRefreshLayout;
        if (qDSuperRefreshLayout == null) {
            AppMethodBeat.o(25414);
            return;
        }
        this.params = params;
        // The loading overlay is shown only for fresh searches, not for refreshes or page loads.
        if (!(isClean || this.mIsClickMore)) {
            qDSuperRefreshLayout.showLoading();
        }
        // Any request that is not a next-page load clears the "no more pages" state.
        if (!this.mIsClickMore) {
            this.mQDRefreshLayout.setLoadMoreComplete(false);
        }
        if (this.params.containsKey("keyword")) {
            this.mKeyWord = (String) this.params.get("keyword");
        } else {
            this.params.put("keyword", this.mKeyWord);
        }
        this.params.put("siteId", Integer.valueOf(this.type));
        this.params.put("pageIndex", Integer.valueOf(this.pageIndex));
        this.params.put("pageSize", Integer.valueOf(20));
        this.mPresenter.loadData(this.mKeyWord, this.params, this.type);
        AppMethodBeat.o(25414);
    }

    /**
     * Type 4 always hides the toolbar. When shown is requested, it appears if there are results.
     * With no results it appears only while params holds a filter, so a filter that matched
     * nothing still leaves the toolbar on screen.
     */
    private void setFilterToolBarStatus(boolean visibility) {
        AppMethodBeat.i(25360);
        if (this.filterToolBar == null) {
            AppMethodBeat.o(25360);
        } else if (this.type == 4) {
            this.filterToolBar.setVisibility(View.GONE);
            AppMethodBeat.o(25360);
        } else {
            if (visibility) {
                if (this.data.size() > 0) {
                    this.filterToolBar.setVisibility(View.VISIBLE);
                } else {
                    ContentValues contentValues = this.params;
                    if (contentValues == null || !contentValues.containsKey(COMMON_FILTERS)) {
                        this.filterToolBar.setVisibility(View.GONE);
                    } else {
                        this.filterToolBar.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                this.filterToolBar.setVisibility(View.GONE);
            }
            AppMethodBeat.o(25360);
        }
    }

    private void setInit(boolean init) {
        this.isInit = init;
    }

    /**
     * Marks the row as redeemed only for Type 27 or 28 rows inside the list, then redraws just
     * that row.
     */
    private void setRedeemState(int position) {
        AppMethodBeat.i(26375);
        List<SearchItem> list = this.data;
        if (list != null && list.size() >= position + 1 && this.mCommonAdapter != null && (this.data.get(position).Type == 27 || this.data.get(position).Type == 28)) {
            this.data.get(position).HasRedeemed = 1;
            this.mCommonAdapter.notifyItemChanged(position);
        }
        AppMethodBeat.o(26375);
    }

    /**
     * Passes "0" (no results) or "1" (results) to the host only when it is a QDSearchActivity.
     */
    private void setResultStatus(String status) {
        AppMethodBeat.i(26226);
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null && (baseActivity instanceof QDSearchActivity)) {
            ((QDSearchActivity) baseActivity).setResultStatus(status);
        }
        AppMethodBeat.o(26226);
    }

    /**
     * Dismisses any open feedback dialog before building a new one. For type 6 the keyword
     * prefills the user-name field; otherwise it prefills the book name.
     */
    private void showFeedbackDialog() {
        AppMethodBeat.i(25492);
        if (!(this.mFeedbackDialog == null || !this.mFeedbackDialog.isShowing() || this.mFeedbackDialog == null)) {
            this.mFeedbackDialog.dismiss();
        }
        String userName = "";
        String bookName = "";
        if (this.type == 6) {
            userName = this.mKeyWord;
        } else {
            bookName = this.mKeyWord;
        }
        this.mFeedbackDialog = new BookSearchFeedbackDialog(this.activity, bookName, userName, (name, author) -> submitFeedback(name, author));
        this.mFeedbackDialog.showAtCenter();
        AppMethodBeat.o(25492);
    }

    /**
     * Shows the redeem dialog, then marks the row redeemed. For Type 27 rows the book is also
     * added through QDBookManager. Its type string comes from RedeemBookType: 1 gives "qd", 2
     * "comic", 3 "audio", and any other value keeps "qd". Example: RedeemBookType 2 adds the book
     * with Type "comic".
     */
    private void showRedeemDialog(SearchItem item, String url, final int position) {
        AppMethodBeat.i(26359);
        if (item != null) {
            SearchRedeemDialog redeemDialog = new SearchRedeemDialog(this.activity, item, url);
            redeemDialog.showAtCenter();
            if (item.Type == 27) {
                String type = "qd";
                switch (item.RedeemBookType) {
                    case 1:
                        type = "qd";
                        break;
                    case 2:
                        type = "comic";
                        break;
                    case 3:
                        type = "audio";
                        break;
                }
                BookItem bookItem = new BookItem();
                bookItem.QDBookId = item.BookId;
                bookItem.BookName = item.BookName;
                bookItem.Author = item.AuthorName;
                bookItem.Type = type;
                QDBookManager.getInstance().addBook(bookItem, false);
            }
            setRedeemState(position);
        }
        AppMethodBeat.o(26359);
    }

    /**
     * Updates follow state only on the visible positions, matching the rows whose AuthorId equals
     * the given id. It stops at the first match once the common adapter exists and redraws all its
     * rows. Ids of 0 or less are ignored, which covers the -1 sent by events without arguments.
     * Exceptions are logged.
     */
    private void updateChaseStatus(long chaseBookId, int status) {
        AppMethodBeat.i(25191);
        if (chaseBookId <= 0) {
            AppMethodBeat.o(25191);
            return;
        }
        try {
            for (int i = this.mQDRefreshLayout.getFirstVisibleItemPosition(); i <= this.mQDRefreshLayout.getLastVisibleItemPosition(); i++) {
                // Keeps positions outside data from reaching data.get.
                if (i > -1 && i < this.data.size()) {
                    SearchItem item = this.data.get(i);
                    if (item != null && item.AuthorId == chaseBookId) {
                        item.followState = status;
                        if (this.mCommonAdapter != null) {
                            this.mCommonAdapter.notifyDataSetChanged();
                            AppMethodBeat.o(25191);
                            return;
                        }
                    }
                }
            }
            AppMethodBeat.o(25191);
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(25191);
        }
    }

    /**
     * Stores the order in params and shows the name of the option whose Id matches. With no match,
     * the label keeps its old text.
     */
    private void updateOrderStatus(int order) {
        AppMethodBeat.i(25441);
        this.params.put("order", Integer.valueOf(order));
        if (this.mOrdersList != null) {
            for (int i = 0; i < this.mOrdersList.size(); i++) {
                SearchOrderItem searchOrderItem = this.mOrdersList.get(i);
                if (searchOrderItem.Id == order) {
                    if (this.filterToolBar != null) {
                        this.filterToolBar.setOrderName(searchOrderItem.Name);
                        break;
                    }
                    Logger.d("filterToolBar is null");
                    break;
                }
            }
        } else {
            Logger.d("mOrdersList is null");
        }
        AppMethodBeat.o(25441);
    }

    /**
     * Creates the adapter for this type once and later only updates its keyword. Type 4 uses the
     * book-list adapter and every other type the common adapter. With no rows it shows either hot
     * keys or the empty view. Tracking and the host's result status record whether rows exist. A
     * redeem left pending by a logged-out click is retried at the end.
     */
    public void bindView(@Nullable List<String> hotKeys) {
        AppMethodBeat.i(26201);
        if (this.type != 4) {
            if (this.mCommonAdapter == null) {
                this.mCommonAdapter = new SearchResultAdapter(this.activity);
                this.mCommonAdapter.setKeyWord(this.mKeyWord);
                this.mCommonAdapter.setIRedeemClickListener(this);
                this.mCommonAdapter.setData(this.data);
                this.mQDRefreshLayout.setAdapter(this.mCommonAdapter);
            } else {
                this.mCommonAdapter.setKeyWord(this.mKeyWord);
            }
            this.mCommonAdapter.notifyDataSetChanged();
        } else {
            if (this.mBookListAdapter == null) {
                this.mBookListAdapter = new QDSearchBookListAdapter(this.activity);
                this.mBookListAdapter.setKeyWord(this.mKeyWord);
                this.mBookListAdapter.setData(this.data);
                this.mQDRefreshLayout.setAdapter(this.mBookListAdapter);
            } else {
                this.mBookListAdapter.setKeyWord(this.mKeyWord);
            }
            this.mBookListAdapter.notifyDataSetChanged();
        }
        if (this.data == null || this.data.size() == 0) {
            // Hot keys need the common adapter, so type 4 always falls back to the empty view.
            if (hotKeys == null || hotKeys.isEmpty() || this.mCommonAdapter == null) {
                this.mQDRefreshLayout.showEmptyData();
                this.mQDRefreshLayout.setIsEmpty(true);
            } else {
                this.mCommonAdapter.showHotKeysWhenDataIsEmpty(true);
                this.mCommonAdapter.setOnHotKeyListener(view -> {
                    AppMethodBeat.i(26385);
                    // The tag must be an Integer. Tags 999 and 1000 post their own event types,
                    // and every other tag posts 10001.
                    int tag = (Integer) view.getTag();
                    BaseParam event;
                    if (tag == 999) {
                        event = new TextParam(10004);
                    } else if (tag == 1000) {
                        event = new TextParam(10005);
                    } else {
                        event = new TextParam(10001);
                    }
                    // Only text views attach their trimmed text as the event argument.
                    if (view instanceof TextView) {
                        event.setArgs(new String[]{((TextView) view).getText().toString().trim()});
                    }
                    BusHolder.getBus().post(event);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(26385);
                });
                this.mQDRefreshLayout.setEmptyData(false);
                this.mQDRefreshLayout.setIsEmpty(false);
                this.mCommonAdapter.setHotKeys(hotKeys);
                this.mCommonAdapter.notifyDataSetChanged();
            }
            AutoTracker.trackPage(new AutoTrackerItem.Builder().setPn(TAG).setPdt("17").setPdid("0").setSpdt("16").setSpdid(String.valueOf(this.type)).setKeyword(this.mKeyWord).buildPage());
            setResultStatus("0");
        } else {
            this.mQDRefreshLayout.setEmptyData(false);
            this.mQDRefreshLayout.setIsEmpty(false);
            AutoTracker.trackPage(new AutoTrackerItem.Builder().setPn(TAG).setPdt("17").setPdid("1").setSpdt("16").setSpdid(String.valueOf(this.type)).setKeyword(this.mKeyWord).buildPage());
            setResultStatus("1");
        }
        // Runs once per pending click: tmpPosition becomes -1 afterwards whatever happens. The row
        // now at tmpPosition is used, not tmpSearchItem, and only an unredeemed Type 27 or 28 row
        // is requested.
        if (!(this.tmpSearchItem == null || this.tmpPosition < 0)) {
            if (this.data.size() > this.tmpPosition && ((this.data.get(this.tmpPosition).Type == 27 || this.data.get(this.tmpPosition).Type == 28) && this.data.get(this.tmpPosition).HasRedeemed == 0)) {
                getRedeemCode(this.data.get(this.tmpPosition), "0", 0, "", "", "", "", "", "", this.tmpPosition);
            }
            this.tmpPosition = -1;
        }
        AppMethodBeat.o(26201);
    }

    /**
     * Resets the screen for a new query. Removing the keyword from params makes the next
     * searchBookStore write mKeyWord back in. Both adapters are told about the removed range.
     * isInit false lets reLoad search again.
     */
    public void clearData() {
        AppMethodBeat.i(25320);
        if (this.params != null && this.params.containsKey("keyword")) {
            this.params.remove("keyword");
        }
        if (this.data != null && this.data.size() > 0) {
            int start = this.data.size();
            this.data.clear();
            if (this.mCommonAdapter != null) {
                this.mCommonAdapter.notifyItemRangeRemoved(0, start);
            }
            if (this.mBookListAdapter != null) {
                this.mBookListAdapter.notifyItemRangeRemoved(0, start);
            }
        }
        if (this.mQDRefreshLayout != null) {
            this.mQDRefreshLayout.setIsEmpty(false);
            this.mQDRefreshLayout.setEmptyData(false);
            this.mQDRefreshLayout.scrollLayoutToPosition(0);
        }
        if (this.mSearchMenuView != null) {
            this.mSearchMenuView.clearData();
        }
        if (this.filterToolBar != null) {
            this.filterToolBar.updateSortAndFilter(0, 0);
        }
        setInit(false);
        this.pageIndex = 1;
        AppMethodBeat.o(25320);
    }

    /**
     * Type 801 sets follow state 1 and 802 sets 0, for the Long id in args[0]. Without a login,
     * the user is sent to log in instead. Missing arguments leave the id at -1, which
     * updateChaseStatus ignores.
     */
    @Subscribe
    public void handleEvent(BaseParam basicParam) {
        AppMethodBeat.i(25145);
        if (basicParam == null) {
            AppMethodBeat.o(25145);
            return;
        }
        Object[] args = basicParam.getArgs();
        long chaseBookId = -1;
        switch (basicParam.getType()) {
            case 801:
                if (isQDLogin(false)) {
                    if (!(args == null || args.length < 1)) {
                        chaseBookId = ((Long) args[0]).longValue();
                    }
                    updateChaseStatus(chaseBookId, 1);
                    break;
                }
                goToQDLogin();
                break;
            case 802:
                if (isQDLogin(false)) {
                    if (!(args == null || args.length < 1)) {
                        chaseBookId = ((Long) args[0]).longValue();
                    }
                    updateChaseStatus(chaseBookId, 0);
                    break;
                }
                goToQDLogin();
                break;
        }
        AppMethodBeat.o(25145);
    }

    /**
     * After events 701 or 702 the results reload, but only once isLoad is set.
     */
    @Subscribe
    public void handleLoginEvent(BasicParam returnParam) {
        AppMethodBeat.i(25155);
        if (returnParam != null) {
            switch (returnParam.getType()) {
                default:
                    break;
                case 701:
                case 702:
                    if (this.isLoad) {
                        refreshData();
                        break;
                    }
                    break;
            }
        }
        AppMethodBeat.o(25155);
    }

    public void hideMenu() {
        AppMethodBeat.i(25285);
        if (this.mSearchMenuView != null) {
            this.mSearchMenuView.hide();
        }
        AppMethodBeat.o(25285);
    }

    public boolean isMenuShowing() {
        AppMethodBeat.i(25279);
        boolean showing = this.mSearchMenuView != null && this.mSearchMenuView.isShowing();
        AppMethodBeat.o(25279);
        return showing;
    }

    /**
     * The menu closed without applying changes. The returned params replace the current ones, and
     * the toolbar is recomputed as closed without a new request.
     */
    @Override
    public void onCancel(ContentValues contentValues) {
        AppMethodBeat.i(25512);
        this.params = contentValues;
        checkContentValues(false, -1);
        AppMethodBeat.o(25512);
    }

    /**
     * Reads the fragment type and keyword from the arguments. Without a bundle it returns before
     * registering on the bus and initialising the verifier. onDestroy likewise unregisters only
     * when arguments exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25110);
        super.onCreate(savedInstanceState);
        getArgumentsContent();
        Bundle bundle = getArguments();
        if (bundle == null) {
            AppMethodBeat.o(25110);
            return;
        }
        if (bundle.containsKey("FragmentType")) {
            this.type = bundle.getInt("FragmentType");
        }
        if (bundle.containsKey("KeyWord")) {
            this.mKeyWord = bundle.getString("KeyWord");
        }
        SingleTrackerItem sti = new SingleTrackerItem();
        sti.setKeyword(this.mKeyWord);
        configLayoutData(new int[]{R.id.feedbackLayout}, sti);
        BusHolder.getBus().register(this);
        this.universalVerify.init(this.activity);
        AppMethodBeat.o(25110);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(25118);
        if (getArguments() != null) {
            BusHolder.getBus().unregister(this);
        }
        this.universalVerify.dispose();
        super.onDestroy();
        AppMethodBeat.o(25118);
    }

    /**
     * Needs the menu view and both arrays. mOrdersList is replaced, so updateOrderStatus later
     * looks names up in the latest options.
     */
    @Override
    public void onFilterOptions(JSONArray orderArray, JSONArray filterArray) {
        AppMethodBeat.i(25650);
        if (!(this.mSearchMenuView == null || orderArray == null || filterArray == null)) {
            ArrayList<SearchFilterItem> filterOptions = getFilterOptions(filterArray);
            this.mOrdersList = getOrderOptions(orderArray);
            this.mSearchMenuView.setData(this.mOrdersList, filterOptions, this.mKeyWord, this.type);
        }
        AppMethodBeat.o(25650);
    }

    /**
     * Toggles the filter tab (index 1). Before opening, the current params are handed to the menu.
     * onOrdered does the same for the order tab (index 0).
     */
    @Override
    public void onFiltered() {
        AppMethodBeat.i(26250);
        if (isMenuShowing()) {
            this.mSearchMenuView.hide();
            checkContentValues(false, 1);
        } else {
            this.mSearchMenuView.setContentValues(this.params);
            this.mSearchMenuView.show(1);
            checkContentValues(true, 1);
        }
        AppMethodBeat.o(26250);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onFixResultData(JSONObject jsonObject) {
        boolean canShow = false;
        AppMethodBeat.i(25633);
        if (this.bookStoreData == null || this.bookStoreData.size() != 0 || !COMMON_BOOKSTORE_FILTER.equals(this.mFromSource)) {
            canShow = true;
        }
        if (!canShow) {
            QDToast.show(this.activity, this.activity.getString(R.string.c4_), 1);
            AppMethodBeat.o(25633);
            return;
        }
        if (this.data.size() > 0) {
            int start = this.data.size();
            this.data.clear();
            if (this.type != 4) {
                // Rows only enter data here, followed by bindView, so the adapter for this type
                // exists whenever start is above 0.
                this.mCommonAdapter.notifyItemRangeRemoved(0, start);
            } else {
                this.mBookListAdapter.notifyItemRangeRemoved(0, start);
            }
        }
        if (!(this.redeemData == null || this.redeemData.size() <= 0)) {
            this.data.addAll(this.redeemData);
        }
        if (!(this.hitData == null || this.hitData.size() <= 0)) {
            this.data.addAll(this.hitData);
        }
        if (this.bookStoreData != null) {
            this.data.addAll(this.bookStoreData);
        }
        if (!(this.type == 4 || this.type == 6)) {
            // The toolbar is requested hidden while teenager mode is on.
            setFilterToolBarStatus(!this.activity.isTeenagerModeOn());
        }
        if (this.type != 1 || this.data.size() != 0) {
            bindView(null);
        } else {
            getHotKeys().observeOn(AndroidSchedulers.mainThread()).subscribe(this::bindView, throwable -> onHotKeysError(throwable));
        }
        AppMethodBeat.o(25633);
    }

    @Override
    public void onLoadCurrentOrder(int order) {
        AppMethodBeat.i(25570);
        updateOrderStatus(order);
        AppMethodBeat.o(25570);
    }

    @Override
    public void onLoadFailed(String retMessage) {
        AppMethodBeat.i(25549);
        this.mQDRefreshLayout.setLoadingError(retMessage);
        QDToast.show(this.activity, retMessage, 1);
        if (this.mIsClickMore && this.type != 6) {
            this.pageIndex--;
        }
        this.tmpPosition = -1;
        AppMethodBeat.o(25549);
    }

    @Override
    public void onLoadRedeemData(List<SearchItem> redeemSets) {
        AppMethodBeat.i(25558);
        if (!this.mIsClickMore) {
            this.redeemData.clear();
            if (redeemSets != null && redeemSets.size() > 0) {
                this.redeemData.addAll(redeemSets);
            }
        }
        AppMethodBeat.o(25558);
    }

    @Override
    public void onLoadResultCommonData(List<SearchItem> acResultSets) {
        AppMethodBeat.i(25586);
        if (this.mIsClickMore) {
            if (acResultSets.size() > 0) {
                if (!this.bookStoreData.containsAll(acResultSets)) {
                    this.bookStoreData.addAll(acResultSets);
                }
            } else {
                this.mQDRefreshLayout.setLoadMoreComplete(true);
            }
        } else {
            if (this.bookStoreData.size() > 0) {
                this.bookStoreData.clear();
            }
            this.bookStoreData.addAll(acResultSets);
        }
        this.mQDRefreshLayout.setRefreshing(false);
        AppMethodBeat.o(25586);
    }

    @Override
    public void onLoadResultHitData(List<SearchItem> acResultSets) {
        AppMethodBeat.i(25565);
        if (!this.mIsClickMore) {
            this.hitData.clear();
            if (acResultSets != null && acResultSets.size() > 0) {
                this.hitData.addAll(acResultSets);
            }
        }
        AppMethodBeat.o(25565);
    }

    @Override
    public void onLoadSuccess(JSONObject json) {
        AppMethodBeat.i(25537);
        this.mPresenter.resolveData(json, this.mKeyWord, this.type);
        JSONObject jsonObj;
        if (this.type == 6) {
            jsonObj = json.optJSONObject("Data");
            if (jsonObj != null) {
                JSONObject memberObj = jsonObj.optJSONObject("PageInfo");
                this.pageIndex = 1 + (memberObj != null ? memberObj.optInt("PageIndex", this.pageIndex) : this.pageIndex);
            }
        }
        setInit(true);
        AppMethodBeat.o(25537);
    }

    @Override
    public void onOrdered() {
        AppMethodBeat.i(26240);
        if (isMenuShowing()) {
            this.mSearchMenuView.hide();
            checkContentValues(false, 0);
        } else {
            this.mSearchMenuView.setContentValues(this.params);
            this.mSearchMenuView.show(0);
            checkContentValues(true, 0);
        }
        AppMethodBeat.o(26240);
    }

    @Override
    public void onRedeemClick(View view, SearchItem item, int position) {
        String bid;
        AppMethodBeat.i(26290);
        if (isQDLogin(false)) {
            if (item.HasRedeemed == 1) {
                if (item.Type == 27) {
                    switch (item.RedeemBookType) {
                        case 1:
                            Intent tmpIntent = new Intent(this.activity, QDReaderActivity.class);
                            tmpIntent.putExtra("QDBookId", item.BookId);
                            this.activity.startActivity(tmpIntent);
                            break;
                        case 2:
                            ComicHelper.getInstance().openComic(this.activity, String.valueOf(item.BookId));
                            break;
                        case 3:
                            AudioPlayActivity.start(this.activity, item.BookId, 0L);
                            break;
                    }
                }
            } else {
                getRedeemCode(item, "0", 0, "", "", "", "", "", "", position);
            }
        } else {
            this.tmpSearchItem = item;
            this.tmpPosition = position;
            Intent intent = new Intent();
            intent.setClass(this.activity, QDLoginDialogActivity.class);
            startActivityForResult(intent, 12003);
            this.activity.overridePendingTransition(0, 0);
        }
        String dt = item.Type == 27 ? String.valueOf(item.RedeemBookType) : "15";
        if (item.Type == 27) {
            bid = String.valueOf(item.BookId);
        } else {
            bid = "";
        }
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("SearchResultContentFragment").setBtn("btnExchange").setCol("exchange").setDt(dt).setDid(bid).setKeyword(item.keyword).buildClick());
        AppMethodBeat.o(26290);
    }

    @Override
    public void onRedeemItemClick(View view, SearchItem item, int postion) {
        String bid;
        AppMethodBeat.i(26334);
        switch (item.RedeemBookType) {
            case 1:
                QDBookDetailActivity.start(this.activity, item.BookId);
                break;
            case 2:
                DalsaTorDetailActivity.start(this.activity, String.valueOf(item.BookId));
                break;
            case 3:
                QDAudioDetailActivity.start(this.activity, item.BookId);
                break;
        }
        String dt = item.Type == 27 ? String.valueOf(item.RedeemBookType) : "15";
        if (item.Type == 27) {
            bid = String.valueOf(item.BookId);
        } else {
            bid = "";
        }
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("SearchResultContentFragment").setBtn("contentExchange").setCol("exchange").setDt(dt).setDid(bid).setKeyword(item.keyword).buildClick());
        AppMethodBeat.o(26334);
    }

    @Override
    public void onSearchConditionChange(ContentValues contentValues) {
        AppMethodBeat.i(25500);
        this.pageIndex = 1;
        searchBookStore(contentValues, true, false);
        checkContentValues(false, -1);
        AppMethodBeat.o(25500);
    }

    @Override
    public void onSearchOrderChange(ContentValues contentValues) {
        AppMethodBeat.i(25509);
        this.pageIndex = 1;
        searchBookStore(contentValues, true, false);
        checkContentValues(false, -1);
        AppMethodBeat.o(25509);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(26259);
        super.onSkinChange();
        if (this.mBookListAdapter != null) {
            this.mBookListAdapter.notifyDataSetChanged();
        }
        if (this.mCommonAdapter != null) {
            this.mCommonAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(26259);
    }

    @Override
    public void onViewInject(View rootView) {
        AppMethodBeat.i(25244);
        super.onViewInject(rootView);
        new SearchResultPresenter(this.activity, this);
        this.mSearchKeyPresenter = new SearchKeyPresenter(this.activity);
        this.mQDRefreshLayout = (QDSuperRefreshLayout) rootView.findViewById(R.id.content_Layout);
        this.filterToolBar = (QDSearchFilterToolBar) rootView.findViewById(R.id.filter_toolbar);
        this.mSearchMenuView = (SearchMenuView) rootView.findViewById(R.id.menu_view);
        this.mFeedbackView = rootView.findViewById(R.id.feedbackLayout);
        this.filterToolBar.setOnChangedListener(this);
        this.mSearchMenuView.setOnParamsChangeListener(this);
        initQDRefreshLayout();
        // Teenager mode and types 4 and 6 hide the toolbar from the start.
        if (this.activity.isTeenagerModeOn()) {
            this.filterToolBar.setVisibility(View.GONE);
            setFilterToolBarStatus(false);
        } else if (this.type == 4 || this.type == 6) {
            this.filterToolBar.setVisibility(View.GONE);
            setFilterToolBarStatus(false);
        }
        if (isMenuShowing()) {
            hideMenu();
        }
        this.mFeedbackView.setVisibility(View.VISIBLE);
        this.mFeedbackView.setOnClickListener(v -> onFeedbackClick(v));
        if (this.mPendingKeyword != null) {
            String st = this.mPendingKeyword;
            this.mPendingKeyword = null;
            search(st);
        }
        if (ABTestSwitches.isSearchNewStyleEnabled()) {
            rootView.findViewById(R.id.vLine).setVisibility(View.GONE);
        }
        AppMethodBeat.o(25244);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(25254);
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        AppMethodBeat.o(25254);
    }

    /**
     * Hides the menu, and searches again only if no response has loaded since the last clearData.
     */
    public void reLoad() {
        AppMethodBeat.i(25275);
        if (isMenuShowing()) {
            hideMenu();
        }
        if (!this.isInit) {
            search(this.mKeyWord);
        }
        AppMethodBeat.o(25275);
    }

    /**
     * Starts a fresh query holding only the keyword, so filters and order from earlier params are
     * dropped. Before the view exists, the keyword is kept in mPendingKeyword instead.
     */
    public void search(String keyWord) {
        AppMethodBeat.i(25269);
        this.mKeyWord = keyWord;
        ContentValues contentValues = new ContentValues();
        contentValues.put("keyword", this.mKeyWord);
        if (isMenuShowing()) {
            hideMenu();
        }
        if (this.mQDRefreshLayout == null) {
            this.mPendingKeyword = this.mKeyWord;
        } else {
            this.pageIndex = 1;
            searchBookStore(contentValues, false, false);
        }
        AppMethodBeat.o(25269);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_layout_result_content;
    }

    /**
     * The presenter must be a SearchResultPresenter; any other RoleViewMarker fails the cast.
     */
    @Override
    public void setPresenter(RoleViewMarker presenter) {
        this.mPresenter = (SearchResultPresenter) presenter;
    }
}
