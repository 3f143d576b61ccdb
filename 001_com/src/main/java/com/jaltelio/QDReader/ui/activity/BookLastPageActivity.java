/*
 * Builds a book's end page: for a "qd" or "comic" book it fetches four pieces of data in parallel,
 * merges them into one BookLastPageItem and binds it to BookLastPageView, while any other book
 * type gets a fixed empty placeholder. onCreate reads the intent, builds the view and then calls
 * checkTeenagerMode, which starts the first load. Later reloads come from pull-to-refresh, Otto
 * bus events and certain activity results. mBookLastPageItem is shared across these paths: while
 * it is null, errors replace the page, and once data exists they only show a toast. mSubscriptions
 * must exist before the first loadData call and is disposed in onDestroy so late network results
 * are dropped.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.manager.QDBKTManager;
import com.jaltelio.QDReader.component.api.BookLastPageApi;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.api.callback.ICommonItemCallBack;
import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.exception.QDTeenagerException;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.event.ChapterHolder;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.repository.entity.BookLastPageItem;
import com.jaltelio.QDReader.repository.entity.BookPeripheralItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.role.RoleListItem;
import com.jaltelio.QDReader.ui.view.BookLastPageView;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.TipDialogHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书籍完本页：已上架的小说与漫画作品，以及本地书籍
 */
public class BookLastPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last merged result; null until the first successful load, and loadData and the primary
     * fetch's error path read it to choose between a full-page error and a toast.
     */
    protected BookLastPageItem mBookLastPageItem;
    protected BookLastPageView mLastPageView;
    /**
     * Book id from the "QDBookId" extra, 0 when missing; every request, tracker item and share
     * call is keyed on it.
     */
    protected long qdBookId;
    protected String qdBookName;
    /**
     * Raw "BookType" extra; "qd" or "comic" (any case) selects the network page, anything else,
     * including null, selects the local placeholder.
     */
    protected String bookType;
    /**
     * Holds the zipped load subscriptions; created in onCreate before checkTeenagerMode can call
     * loadData.
     */
    protected CompositeDisposable mSubscriptions;


    /**
     * Error sink of the zipped load. Non-teenager failures were already shown by the primary
     * fetch's onError before it signalled the error, so only the teenager case needs handling
     * here. AppMethodBeat.i/o pairs bracket bodies for tracing, and every early return closes with
     * its own o call.
     */
    private void handleLoadError(Throwable throwable) throws Exception {
        AppMethodBeat.i(23048);

        mLastPageView.setRefreshing(false);

        if (throwable instanceof QDTeenagerException) {
            // Falls back to an empty name when nothing has loaded yet.
            showTeenagerErrorView(mBookLastPageItem == null ? "" : mBookLastPageItem.getBookName());
        }

        AppMethodBeat.o(23048);
    }

    /**
     * Completion sink: the zip completes after emitting, so the refresh spinner is stopped here on
     * success.
     */
    private void finishRefresh() throws Exception {
        AppMethodBeat.i(23037);
        mLastPageView.setRefreshing(false);
        AppMethodBeat.o(23037);
    }

    /**
     * Source for the primary stream and the only one of the four that can fail the zip; it emits
     * one item and completes, or calls onError.
     */
    private void fetchPrimaryData(io.reactivex.ObservableEmitter<BookLastPageItem> subscriber) throws Exception {
        AppMethodBeat.i(23033);
        BookLastPageApi.b(this, qdBookId, getQDBookType(), new QDHttpCallbackForData<JSONObject>() {
            // Session expiry starts the login flow and returns false to the caller.
            @Override
            public boolean onLogout() {
                AppMethodBeat.i(21392);
                BookLastPageActivity.this.login();
                AppMethodBeat.o(21392);
                return false;
            }

            @Override
            public void onSuccess(JSONObject json, String message, int code) {
                BookLastPageItem bookLastPageItem;
                AppMethodBeat.i(21369);
                try {
                    // A null body or a Gson result of null skips straight to the -10021 error
                    // below.
                    if (json != null && (bookLastPageItem = new Gson().fromJson(json.toString(), BookLastPageItem.class)) != null) {
                        // Publications take their shelf list from "FriendReadList", other books
                        // from "RecommendList"; the raw JSON pieces are kept on the item for the
                        // view to parse.
                        if (QDBookManager.getInstance().isPublication(qdBookId)) {
                            bookLastPageItem.setShuhuangJSONArray(json.optJSONArray("FriendReadList"));
                        } else {
                            bookLastPageItem.setShuhuangJSONArray(json.optJSONArray("RecommendList"));
                        }
                        bookLastPageItem.setSimilarFavorJson(json.optJSONObject("AlsoRead"));
                        bookLastPageItem.setBookPartInfoJson(json.optJSONObject("BookPartInfo"));

                        // After emitting and completing, the method returns early so the shared
                        // error call below is not reached.
                        if (subscriber != null) {
                            subscriber.onNext(bookLastPageItem);
                            subscriber.onComplete();
                            AppMethodBeat.o(21369);
                            return;
                        }
                    }
                    // Reached when the JSON is null, parsing gave null, or there is no emitter.
                    onError(-10021, ErrorCode.getResultMessage(-10021));
                } catch (Exception e) {
                    Logger.exception(e);
                    onError(-10021, ErrorCode.getResultMessage(-10021));
                }
                AppMethodBeat.o(21369);
            }

            @Override
            public void onError(int errorCode, String message) {
                AppMethodBeat.i(21387);
                // Runs before the emitter error so the spinner stops even though the zip error
                // path also stops it.
                mLastPageView.setRefreshing(false);

                // -1011: blocked by teenager mode
                if (errorCode == -1011) {
                    // The teenager case signals a QDTeenagerException, which handleLoadError turns
                    // into the teenager view, and shows no message here.
                    subscriber.onError(new QDTeenagerException());
                } else {
                    // First load failed: replace the page with the error; on a later refresh keep
                    // the old content and just toast.
                    if (mBookLastPageItem == null) {
                        bindErrorData(message);
                    } else {
                        showToast(message);
                    }
                    subscriber.onError(new Exception(message));
                }
                AppMethodBeat.o(21387);
            }
        });
        AppMethodBeat.o(23033);
    }

    /**
     * Source for the recommended book lists. It never errors: any failure emits an empty
     * BookLastPageItem, so a failing list request cannot cancel the whole zip.
     */
    private void fetchRblData(io.reactivex.ObservableEmitter<BookLastPageItem> emitter) throws Exception {
        AppMethodBeat.i(23012);
        BookNetApi.l(this, this.qdBookId, 3, 3, 1, true, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp resp, String message) {
                AppMethodBeat.i(21182);

                // Fallback item lets the zip still combine; mergeData then copies its default list
                // data.
                if (emitter != null) {
                    emitter.onNext(new BookLastPageItem());
                    emitter.onComplete();
                }

                AppMethodBeat.o(21182);
            }

            @Override
            public void onJsonSuccess(JSONObject json, String message, int code) {
                AppMethodBeat.i(21175);
                // Accepted only when "Result" is 0 (missing counts as -1) and a "Data" object
                // exists.
                if (json != null && json.optInt("Result", -1) == 0 && json.has("Data")) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        BookLastPageItem bookLastPageItem = new BookLastPageItem();
                        ArrayList<RecomBookListSimpleItem> bookListItems = new ArrayList<>();
                        JSONArray bookLists = data.optJSONArray("BookLists");
                        // A missing "BookLists" array yields zero items instead of an exception.
                        int length = bookLists == null ? 0 : bookLists.length();
                        for (int index = 0; index < length; index++) {
                            bookListItems.add(new RecomBookListSimpleItem(bookLists.optJSONObject(index)));
                        }
                        // The count comes from "Count" (default 0) and is stored separately from
                        // the list, so it can differ from the list size.
                        bookLastPageItem.setRBLData(data.optInt("Count", 0), bookListItems);
                        if (emitter != null) {
                            emitter.onNext(bookLastPageItem);
                            emitter.onComplete();
                            AppMethodBeat.o(21175);
                            return;
                        }
                    }
                }
                // Every rejected response funnels into onFailed, so the stream still gets its
                // fallback item.
                onFailed(null, message);
                AppMethodBeat.o(21175);
            }
        });
        AppMethodBeat.o(23012);
    }

    /**
     * Role stream; like the list stream it always emits one item and completes, using an empty
     * RoleListItem on failure.
     */
    private void fetchRoleData(io.reactivex.ObservableEmitter<RoleListItem> subscriber) throws Exception {
        AppMethodBeat.i(23027);
        BookLastPageApi.c(this, qdBookId, new ICommonItemCallBack<RoleListItem>() {

            @Override
            public void onLogout() {
                AppMethodBeat.i(23267);
                // Logout is routed through onError, so it also ends with the empty fallback item.
                onError(401, "");
                AppMethodBeat.o(23267);
            }

            @Override
            public void onSuccess(RoleListItem roleListItem) {
                AppMethodBeat.i(23249);
                if (subscriber != null) {
                    subscriber.onNext(roleListItem);
                    subscriber.onComplete();
                }
                AppMethodBeat.o(23249);
            }

            @Override
            public void onError(int errorCode, String message) {
                AppMethodBeat.i(23261);
                if (subscriber != null) {
                    // Empty item instead of an error keeps the zip alive when roles fail.
                    subscriber.onNext(new RoleListItem());
                    subscriber.onComplete();
                }
                AppMethodBeat.o(23261);
            }
        });
        AppMethodBeat.o(23027);
    }

    /**
     * Stores the item before binding so later errors know content is present; a null item stores
     * null again.
     */
    private void bindData(BookLastPageItem bookLastPageItem) {
        AppMethodBeat.i(22958);
        mBookLastPageItem = bookLastPageItem;
        if (bookLastPageItem != null) {
            mLastPageView.bindData(bookLastPageItem);
        } else {
            // A null merge result shows a generic error page.
            bindErrorData(getString(R.string.d9z));
        }
        AppMethodBeat.o(22958);
    }

    /**
     * Error layout: the title reverts to the intent's book name and the sub-title and right button
     * are hidden.
     */
    private void bindErrorData(String message) {
        AppMethodBeat.i(22985);
        setTitle(qdBookName);
        hideSubTitle();
        hideRightButton();
        mLastPageView.setLoadingError(message);
        AppMethodBeat.o(22985);
    }

    /**
     * Placeholder for non-network books: no request is made, pull-to-refresh is turned off and an
     * empty-state view is shown.
     */
    private void bindLocalData() {
        AppMethodBeat.i(22973);
        setTitle(getResources().getString(R.string.wj));
        hideSubTitle();
        hideRightButton();

        mLastPageView.setRefreshEnable(false);
        // The empty text is the two string resources joined with no separator.
        mLastPageView.setEmptyIconAndText(String.format("%1$s%2$s", getString(R.string.wj), getString(R.string.cyt)), R.drawable.v7_ic_empty_book_or_booklist, false);
        mLastPageView.setEmptyData(true);
        AppMethodBeat.o(22973);

    }

    /**
     * Attaches click-tracking data keyed on the book id to layout views; each group gets its own
     * SingleTrackerItem with a different col value.
     */
    private void configLayouts() {
        AppMethodBeat.i(22710);
        SingleTrackerItem singleTrackerItem = new SingleTrackerItem(String.valueOf(this.qdBookId));
        configLayoutData(new int[]{R.id.tbUpdateNotice, R.id.layoutBack2bookshelf, R.id.rlSection}, singleTrackerItem);


        SingleTrackerItem baseline = new SingleTrackerItem(String.valueOf(this.qdBookId));
        // The col for the horizontal title depends on whether bookType is exactly "qd".
        baseline.setCol("qd".equals(bookType) ? "SHJJZ" : "DJHKG");
        configLayoutData(new int[]{R.id.horizontal_title}, baseline);

        SingleTrackerItem singleTrackerItem2 = new SingleTrackerItem(String.valueOf(this.qdBookId));
        singleTrackerItem2.setCol("DGCSDHDG");
        configLayoutData(new int[]{R.id.layout_random_pick}, singleTrackerItem2);

        SingleTrackerItem singleTrackerItem3 = new SingleTrackerItem(String.valueOf(this.qdBookId));
        singleTrackerItem3.setCol("shuyouquan");
        configLayoutData(new int[]{R.id.rlSection, R.id.more_layout}, singleTrackerItem3);
        AppMethodBeat.o(22710);
    }

    /**
     * Returns to the main screen with 0 for both MainScreen and ChildScreen.
     */
    private void goToBookShelf() {
        AppMethodBeat.i(22864);
        Intent intent = new Intent();
        intent.setClass(this, MainGroupActivity.class);
        // CLEAR_TOP reuses an existing MainGroupActivity in the task and finishes the activities
        // above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("MainScreen", 0);
        intent.putExtra("ChildScreen", 0);
        startActivity(intent);
        AppMethodBeat.o(22864);
    }

    /**
     * Case-insensitive; a null bookType returns false, so a missing extra is treated as a local
     * book.
     */
    private boolean isQDBook() {
        AppMethodBeat.i(22896);
        boolean isQdBook = "qd".equalsIgnoreCase(this.bookType) || "comic".equalsIgnoreCase(this.bookType);
        AppMethodBeat.o(22896);
        return isQdBook;
    }

    /**
     * Handler for the toolbar more button set in initView.
     */
    private void onMoreClick(View view) {
        AppMethodBeat.i(23083);
        openShareDialog();
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(23083);
    }


    /**
     * Peripheral-item stream; failures and logout emit an empty list so the zip still completes.
     */
    private void fetchAroundData(io.reactivex.ObservableEmitter<List<BookPeripheralItem>> subscriber) throws Exception {
        AppMethodBeat.i(23018);
        BookLastPageApi.a(this, qdBookId, new ICommonListCallBack<BookPeripheralItem>() {

            @Override
            public void onLogout() {
                AppMethodBeat.i(19849);
                onError(401, "");
                AppMethodBeat.o(19849);
            }

            @Override
            public void onSuccess(ArrayList<BookPeripheralItem> list) {
                AppMethodBeat.i(19833);
                if (subscriber != null) {
                    subscriber.onNext(list);
                    subscriber.onComplete();
                }
                AppMethodBeat.o(19833);
            }

            @Override
            public void onError(int errorCode, String message) {
                AppMethodBeat.i(19845);
                if (subscriber != null) {
                    // A new empty list is emitted instead of an error.
                    subscriber.onNext(new ArrayList<>());
                    subscriber.onComplete();
                }
                AppMethodBeat.o(19845);
            }
        });
        AppMethodBeat.o(23018);
    }

    /**
     * Fills the primary item in place with the other three results and returns the same object. A
     * null primary item is returned unchanged, and the list stream's item only supplies list data.
     */
    private BookLastPageItem mergeData(BookLastPageItem bookLastPageItem, RoleListItem roleListItem, List arrayList, BookLastPageItem bookLastPageItem2) throws Exception {
        AppMethodBeat.i(23077);
        if (bookLastPageItem != null) {
            // The raw bookType string, such as "qd", is copied onto the item for the view.
            bookLastPageItem.setBookTypeStr(bookType);
            bookLastPageItem.setRoleListItem(roleListItem);
            bookLastPageItem.setPeripheralItemList(arrayList);
            if (bookLastPageItem2 != null) {
                // Each recommended list is tagged with this page's book id before being handed
                // over; a null list is passed on as null.
                ArrayList<RecomBookListSimpleItem> rBLArrayList = bookLastPageItem2.getRBLArrayList();
                if (rBLArrayList != null) {
                    for (RecomBookListSimpleItem recomBookListSimpleItem : rBLArrayList) {
                        recomBookListSimpleItem.setParentBookId(qdBookId);
                    }
                }
                bookLastPageItem.setRBLData(bookLastPageItem2.getRBLCount(), rBLArrayList);
            }
        }
        AppMethodBeat.o(23077);
        // Same reference as the first argument, possibly null.
        return bookLastPageItem;
    }

    private void onDataLoaded(BookLastPageItem bookLastPageItem) throws Exception {
        AppMethodBeat.i(23053);
        updateTitle(bookLastPageItem);
        bindData(bookLastPageItem);
        AppMethodBeat.o(23053);
    }

    /**
     * Entry point for the first load, called from onCreate after init has read bookType; network
     * books load with the loading view shown.
     */
    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(22680);

        if (isQDBook()) {
            loadData(true, true);
        } else {
            bindLocalData();
        }

        AppMethodBeat.o(22680);
    }

    /**
     * Four-argument merge matching the zip's combiner shape; it returns t1 after mergeData,
     * rethrowing any exception unchecked.
     */
    public BookLastPageItem combineData(BookLastPageItem t1, RoleListItem t2, List t3, BookLastPageItem t4) {
        try {
            mergeData(t1, t2, t3, t4);
            return t1;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the cast is erased and the
        // original checked exception is thrown unchanged; the RuntimeException return type only
        // lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    @Override
    public void finish() {
        AppMethodBeat.i(22741);
        super.finish();
        AppMethodBeat.o(22741);
    }

    /**
     * Reads the launch extras; with no intent the id is 0 and the name and type are empty strings,
     * which makes isQDBook false.
     */
    protected void getIntentExtra() {
        AppMethodBeat.i(22824);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "QDBookId" gives 0, and 0 passes the negative check below.
            qdBookId = intent.getLongExtra("QDBookId", 0);
            qdBookName = intent.getStringExtra("QDBookName");
            bookType = intent.getStringExtra("BookType");
        } else {
            qdBookId = 0;
            qdBookName = "";
            bookType = "";
        }

        // finish() only schedules closing; the rest of onCreate still runs with this id.
        if (qdBookId < 0) {
            finish();
        }
        AppMethodBeat.o(22824);
    }

    @Override
    public long getPositionBookid() {
        return qdBookId;
    }

    /**
     * Maps bookType to the request's type value: "comic" gives COMIC, while "qd", null and
     * anything else give TEXT. The match is case-sensitive, so "Comic" passes isQDBook but still
     * maps to TEXT.
     */
    protected int getQDBookType() {
        AppMethodBeat.i(22908);
        if ("qd".equals(bookType)) {
            int value = QDBookType.TEXT.getValue();
            AppMethodBeat.o(22908);
            return value;
        } else if ("comic".equals(bookType)) {
            int value2 = QDBookType.COMIC.getValue();
            AppMethodBeat.o(22908);
            return value2;
        } else {
            int value3 = QDBookType.TEXT.getValue();
            AppMethodBeat.o(22908);
            return value3;
        }
    }

    /**
     * Otto subscriber; event types 1 and 11 trigger a quiet reload for network books.
     */
    @Subscribe
    public void handleEvent(TextHolder textHolder) {
        AppMethodBeat.i(22781);
        int eventType = textHolder.getEventType();
        // The bus is registered in onCreate before init creates the view, so the null check covers
        // events that arrive in between.
        if ((eventType == 1 || eventType == 11) && mLastPageView != null && isQDBook()) {
            loadData(true, false);
        }
        AppMethodBeat.o(22781);
    }

    protected void init() {
        AppMethodBeat.i(22810);
        getIntentExtra();
        initView();
        AppMethodBeat.o(22810);
    }

    protected void initView() {
        AppMethodBeat.i(22835);
        setSubTitle(qdBookName);
        showMoreButton(view -> onMoreClick(view));

        // attachActivity must run before any bind or refresh call on the view.
        mLastPageView = findViewById(R.id.bookLastPageView);
        mLastPageView.attachActivity(this);

        // Pull-to-refresh sets the "BookLastIsRefreshOrLoadMore" setting to "1" and reloads
        // without the full loading view; onResume sets it back to "0".
        mLastPageView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(19449);
                QDConfig.getInstance().SetSetting("BookLastIsRefreshOrLoadMore", "1");
                loadData(true, false);
                AppMethodBeat.o(19449);
            }
        });
        // The page loads as a whole, so load-more is off.
        mLastPageView.setLoadMoreEnable(false);
        findViewById(R.id.layoutBack2bookshelf).setOnClickListener(this);
        AppMethodBeat.o(22835);
    }

    /**
     * Cold observable: the request starts only when the zip subscribes, once per subscription.
     */
    protected Observable<List<BookPeripheralItem>> loadAroundData(boolean refreshing) {
        AppMethodBeat.i(22997);
        Observable<List<BookPeripheralItem>> create = Observable.create(emitter -> fetchAroundData(emitter));
        AppMethodBeat.o(22997);
        return create;
    }

    /**
     * Runs the four requests together through Observable.zip, which waits for exactly one item
     * from each source before combining them. Only the primary stream can fail, and a failure
     * cancels the zip.
     */
    protected void loadData(boolean refreshing, boolean showLoading) {
        AppMethodBeat.i(22947);
        // Offline: nothing is requested; the page shows the -10004 message, as a full error before
        // any data exists and as a toast after.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mLastPageView.setRefreshing(false);
            if (mBookLastPageItem == null) {
                bindErrorData(ErrorCode.getResultMessage(-10004));
            } else {
                showToast(ErrorCode.getResultMessage(-10004));
            }
            AppMethodBeat.o(22947);
            return;
        }
        // Only the first load passes true; refreshes keep the current content visible.
        if (showLoading) {
            mLastPageView.showLoading();
        }

        // Source order must match the combiner's parameters: primary item, roles, peripheral list,
        // list item.
        Observable<BookLastPageItem> zip = Observable.zip(loadPrimaryData(refreshing), loadRoleData(refreshing), loadAroundData(refreshing), loadRBLData(refreshing), new BookLastPageCombiner(this));


        // Results are moved to the main thread because the handlers touch views; adding the
        // subscription lets onDestroy dispose it.
        mSubscriptions.add(zip.observeOn(AndroidSchedulers.mainThread()).subscribe(item -> onDataLoaded(item), e -> handleLoadError(e), () -> finishRefresh()));
        AppMethodBeat.o(22947);
    }

    protected Observable<BookLastPageItem> loadPrimaryData(boolean refreshing) {
        AppMethodBeat.i(22991);
        Observable<BookLastPageItem> create = Observable.create(emitter -> fetchPrimaryData(emitter));
        AppMethodBeat.o(22991);
        return create;
    }

    protected Observable<BookLastPageItem> loadRBLData(boolean refreshing) {
        AppMethodBeat.i(23005);
        Observable<BookLastPageItem> create = Observable.create(emitter -> fetchRblData(emitter));
        AppMethodBeat.o(23005);
        return create;
    }

    protected Observable<RoleListItem> loadRoleData(boolean refreshing) {
        AppMethodBeat.i(22994);
        Observable<RoleListItem> create = Observable.create(emitter -> fetchRoleData(emitter));
        AppMethodBeat.o(22994);
        return create;
    }

    /**
     * Results from other screens may require a reload or navigation; super is called first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(22768);
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning from requests 100, 204 or 2001 reloads the page quietly, except for a local
        // book. Request 9005 acts only on RESULT_OK, which is -1.
        if (requestCode == 100 || requestCode == 204 || requestCode == 2001) {
            if (mLastPageView != null && isQDBook()) {
                loadData(true, false);
            }
        } else if (requestCode == 9005 && resultCode == -1) {
            // Nothing to open until a page has loaded.
            BookLastPageItem bookLastPageItem = mBookLastPageItem;
            if (bookLastPageItem == null) {
                AppMethodBeat.o(22768);
                return;
            }
            long cbid = bookLastPageItem.getCbid();
            // Comic books open the book circle by their book id, other books by cbid; the page's
            // own id and type are passed along.
            NavigationHelper.openCirclePostTab(this, mBookLastPageItem.getBookType() == QDBookType.COMIC.getValue() ? mBookLastPageItem.getBookId() : cbid, CircleStaticValue.TYPE_BOOK_CIRCLE, qdBookId, mBookLastPageItem.getBookType());
        }
        AppMethodBeat.o(22768);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(22842);
        // The same listener also receives clicks from other views, so only this id triggers
        // navigation, while every click is tracked.
        if (view.getId() == R.id.layoutBack2bookshelf) {
            goToBookShelf();
        }
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(22842);
    }

    /**
     * Setup order matters: the layout is set before init looks up views, the subscriptions are
     * created before checkTeenagerMode can load, and init reads the extras that checkTeenagerMode
     * and configLayouts depend on.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(22672);
        super.onCreate(bundle);
        showToolbar(true);
        setContentView(R.layout.activity_book_lastpage);

        // Registered here and unregistered in onDestroy, so it stays registered for the activity's
        // whole lifetime.
        BusHolder.getBus().register(this);

        mSubscriptions = new CompositeDisposable();
        init();
        // Starts the first load or shows the local placeholder.
        checkTeenagerMode();
        configLayouts();
        PreferenceUtils.removePref(this, "kill_process");
        PreferenceUtils.removePref(this, "kill_process_time");
        // Passes 100 and the book id to QDBKTManager.showPopupView.
        QDBKTManager.INSTANCE.showPopupView(this, 100, qdBookId);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("qdBookId", String.valueOf(qdBookId));
        configActivityData(this, hashMap);

        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("qdBookId", String.valueOf(qdBookId));
        // Tracker data for the role view ids is keyed on the same book id.
        configLayoutData(getResIdArr("bookRoleView"), hashMap2);
        AppMethodBeat.o(22672);
    }

    /**
     * Unregisters from the bus and disposes pending loads, so emitters called by late network
     * callbacks no longer reach the handlers, then detaches the view.
     */
    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22736);
        BusHolder.getBus().unregister(this);
        CompositeDisposable subscriptions = mSubscriptions;
        // The null check covers an activity destroyed before onCreate assigned the container.
        if (subscriptions != null && !subscriptions.isDisposed()) {
            mSubscriptions.dispose();
        }
        BookLastPageView bookLastPageView = mLastPageView;
        if (bookLastPageView != null) {
            bookLastPageView.onDetach();
        }
        super.onDestroy();
        AppMethodBeat.o(22736);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22725);
        super.onPause();
        BookLastPageView bookLastPageView = mLastPageView;
        if (bookLastPageView != null) {
            bookLastPageView.onPause();
        }
        AppMethodBeat.o(22725);
    }

    /**
     * Otto subscriber that shows a confirm dialog only for events aimed at this page.
     */
    @Subscribe
    public void onRedPocketSendSuccess(ChapterHolder chapterHolder) {
        Object[] params;
        AppMethodBeat.i(22805);
        if (chapterHolder == null) {
            AppMethodBeat.o(22805);
            return;
        }
        // Requires event type 1 and exactly six params with "BookLastPageActivity" in the last
        // slot; the sender must put Strings at 0 to 2 and Longs at 3 and 4, or the casts throw
        // ClassCastException.
        if (chapterHolder.getEventType() == 1 && (params = chapterHolder.getParams()) != null && params.length == 6 && ((String) params[5]).equals("BookLastPageActivity")) {
            new TipDialogHelper().showConfirmDialog(this, (String) params[0], (String) params[1], (String) params[2], (Long) params[3], (Long) params[4]);
        }
        AppMethodBeat.o(22805);
    }

    /**
     * Resets the refresh flag that onRefresh sets, then forwards resume to the view.
     */
    @Override
    protected void onResume() {
        AppMethodBeat.i(22721);
        super.onResume();
        QDConfig.getInstance().SetSetting("BookLastIsRefreshOrLoadMore", "0");
        BookLastPageView bookLastPageView = mLastPageView;
        if (bookLastPageView != null) {
            bookLastPageView.onResume();
        }
        AppMethodBeat.o(22721);
    }

    /**
     * Sharing requires login; otherwise the login flow starts and nothing is shared.
     */
    protected void openShareDialog() {
        AppMethodBeat.i(22854);
        if (!isLogin()) {
            login();
            AppMethodBeat.o(22854);
            return;
        }
        // The last argument is true only when bookType is exactly "qd".
        ShareHelper.shareItem(this, qdBookId, null, null, null, 0, "qd".equals(bookType));
        AppMethodBeat.o(22854);
    }

    /**
     * Sets the toolbar after a load: one of two titles for network books, depending on the book
     * status, plus the book name and a share button, or a fixed title for local books.
     */
    protected void updateTitle(BookLastPageItem bookLastPageItem) {
        AppMethodBeat.i(22890);
        if (isQDBook()) {
            if (bookLastPageItem != null) {
                // The status is compared with the cp1 string itself, so only an exact text match
                // selects that title.
                if (getResources().getString(R.string.cp1).equals(bookLastPageItem.getBookStatus())) {
                    setTitle(getResources().getString(R.string.cp1));
                } else {
                    setTitle(getResources().getString(R.string.cq9));
                }

                setSubTitle(bookLastPageItem.getBookName());
                // Replaces the right button with one that shares like the more button, tracking
                // the click as well.
                setRightButton(R.drawable.vector_gengduo, R.color.a2a, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(22796);
                        openShareDialog();
                        AppClickTracker.trackClick(view);
                        AppMethodBeat.o(22796);
                    }
                });
            } else {
                // A null result keeps the network-book title but hides the sub-title.
                setTitle(getResources().getString(R.string.cq9));
                hideSubTitle();
            }
        } else {
            // Non-network books always get the local title.
            setTitle(getResources().getString(R.string.wj));
            hideSubTitle();
        }

        AppMethodBeat.o(22890);
    }

    /**
     * Forwards focus changes to the tracing library after the framework handles them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
