/*
 * Loads book store data over HTTP, turns the JSON into lists of BookStoreDynamicItem and passes
 * the results to the attached IBookStoreContract.View. Column requests and later recommend pages
 * go through QDHttpClient callbacks straight to the view. The merged first page wraps two requests
 * in Observables: getBookStoreMerge concatenates them, and both fold into one shared StoreData
 * that dispatchResult reads after each emission. The mergeHasRecommend field links the first
 * recommend page to later ones, so the recommend header item is added only once. detachView
 * disposes the Rx subscriptions, but the plain HTTP callbacks only check getView() before touching
 * the view.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.BookStoreDynamicItem;
import com.jaltelio.QDReader.repository.entity.BookStoreFreeReadItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.BookStoreNextClassicsItem;
import com.jaltelio.QDReader.ui.contract.BookStorePresenter2;
import com.jaltelio.QDReader.ui.contract.IBookStoreContract;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStorePresenter extends BasePresenter<IBookStoreContract.View> implements BookStorePresenter2 {

    /**
     * Held so the fetch methods can pass its string form as the first argument of each
     * QDHttpClient.get call.
     */
    private Context mContext;
    /**
     * Collects the subscription created by getBookStoreMerge so that detachView can dispose it.
     * Under RxJava rules, anything added after disposal is disposed at once, so a merge started
     * after detach delivers nothing.
     */
    private CompositeDisposable mSubscription = new CompositeDisposable();
    public static final int ONE_STORE_ITEM_SIZE = 50;

    /**
     * Attaches the view during construction, so getView() can return it as soon as the first
     * callback arrives.
     */
    public BookStorePresenter(@NonNull Context context, IBookStoreContract.View view) {

        mContext = context;
        super.attachView(view);
    }

    @Override
    public void detachView() {

        super.detachView();
        // Disposing stops the merged pipeline from calling dispatchResult later. Requests started
        // by getBookStoreColumn and getRecommendListPage are not in this composite and rely on the
        // getView() null checks instead.
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
    }

    /**
     * Builds a new client for each call. The column is picked by columnId and sex, and the parsed
     * items, square title, square type and sex type are sent to the view in one onSuccess call.
     */
    @Override
    public void getBookStoreColumn(int sex, long columnId) {

        QDHttpClient clientBuilder = new QDHttpClient.Builder().build();
        clientBuilder.get(mContext.toString(), Urls.getBookStoreColumnUrl(columnId, sex)
                , new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp error) {

                        if (getView() != null) {
                            getView().onError(error.getErrorMessage(), false);
                        }
                    }

                    @Override
                    public void onSuccess(QDHttpResp result) {

                        // A missing Data object makes parseStoreData return null. Reading its
                        // items then throws into the catch below, which reports an error to the
                        // view.
                        try {
                            JSONObject jsonObject = result.toJsonObject();
                            // optInt returns 0 when "Result" is missing, so a body without that
                            // key is treated as success.
                            int QDResult = jsonObject.optInt("Result");
                            if (QDResult == 0) {
                                StoreData storeData = parseStoreData(jsonObject.optJSONObject("Data"));
                                if (getView() != null) {
                                    getView().onSuccess(storeData.items, storeData.title, storeData.squareType, storeData.sexType);
                                }
                            } else {
                                if (getView() != null) {
                                    getView().onError(jsonObject.optString("Message"), false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getView() != null) {
                                // Any exception during parsing, including the one from a null
                                // StoreData, is reported with this fixed message and isRefresh
                                // false.
                                getView().onError("数据解析错误", false);
                            }
                        }
                    }
                });
    }

    /**
     * The store column (columnId 0) loads first. Because of concat, the recommend page is only
     * requested after the store observable completes.
     */
    @Override
    public void getBookStoreMerge(int gender, boolean isRefresh) {

        // One StoreData is shared by both map lambdas and handed to dispatchResult on every
        // emission. Its counters and flags therefore add up across the two sources, and the same
        // object is emitted twice.
        StoreData data = new StoreData();
        Observable<StoreData> storeListPageOne = getBookStoreList(gender).observeOn(AndroidSchedulers.mainThread()).map(pageResult -> {
            // In fetchStoreList, null items means transport failure, missing Data or a parse
            // exception. A non-zero Result gives an empty list with a message, so it takes this
            // branch and counts as loaded.
            if (pageResult != null && pageResult.items != null) {
                // loadedCount rises only when the store page succeeds. After a store failure, the
                // recommend emission brings the count to 1, never to 2.
                data.loadedCount++;
                // Replaces any items list with a new copy, so the recommend lambda appends to a
                // list owned by this StoreData rather than to the parser's list.
                data.items = new ArrayList<>();
                data.items.addAll(pageResult.items);
            } else {
                data.storeFailed = true;
                // errorMessage is set only here. It is null when fetchStoreList emitted an empty
                // PageResult, for example after a missing Data object.
                data.errorMessage = pageResult == null ? "" : pageResult.message;
            }
            return data;
        });
        // fetchRecommendList emits a non-null list in every path: empty on error, non-zero Result
        // or null body, and partial on a parse exception. The list branch is therefore the one
        // that runs.
        Observable<StoreData> recommendList = getRecommendListPageOne(gender).observeOn(AndroidSchedulers.mainThread()).map(list -> {
            data.loadedCount++;
            if (list != null) {
                // The recommend items are dropped when the store page failed, because items was
                // never created.
                if (data.items != null) {
                    data.items.addAll(list);
                }
            } else {
                data.recommendFailed = true;
            }
            return data;
        });
        // concat keeps the order: the first emission always carries store-only state, and the
        // second carries the combined state.
        Observable<StoreData> observable = Observable.concat(storeListPageOne, recommendList);
        // Each of the two emissions is passed to dispatchResult on the main thread, with the
        // isRefresh flag captured from this call.
        mSubscription.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(storeData -> dispatchResult(isRefresh, storeData)));
    }

    /**
     * The view reports success only after both sources have emitted (loadedCount == 2) and at
     * least one of them did not fail. A loaded store page waits for the recommend list. Any other
     * earlier or partial state goes to onError with whatever errorMessage has been collected,
     * which may be null.
     */
    private void dispatchResult(boolean isRefresh, StoreData data) throws Exception {

        if (data == null)
            return;
        // Example: the store succeeds with 5 items and the recommend page returns a header plus 3
        // books. The first call has loadedCount 1 with storeFailed false and returns early. The
        // second has loadedCount 2 with 9 items and goes to onBookStoreSuccess. If the store
        // fails, both calls end in the final else, so onError is called twice.
        if (data.recommendFailed && data.storeFailed) {
            if (getView() != null) {
                getView().onError(data.errorMessage, isRefresh);
            }
        } else if (data.loadedCount == 2) {
            // 书城列表与推荐列表均已返回
            if (getView() != null) {
                getView().onBookStoreSuccess(data.items, 0);
            }
        } else if (data.loadedCount == 1 && !data.storeFailed) {
            // This is the intermediate state after a successful store page. Nothing is shown until
            // the recommend list arrives.
            return;
        } else {
            if (getView() != null) {
                getView().onError(data.errorMessage, isRefresh);
            }
        }
    }

    /**
     * Used for recommend pages after the merged first page. The results are appended through
     * onLoadMoreSuccess instead of replacing the list.
     */
    @Override
    public void getRecommendListPage(int gender, int pageIndex, int pageSize) {

        QDHttpClient clientBuilder = new QDHttpClient.Builder().build();
        clientBuilder.get(mContext.toString(), Urls.getRecommendListUrl(gender, pageIndex, pageSize)
                , new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp error) {

                        // Transport errors are reported to the view as a non-refresh error.
                        Logger.d("");
                        if (getView() != null) {
                            getView().onError(error.getErrorMessage(), false);
                        }
                    }

                    @Override
                    public void onSuccess(QDHttpResp result) {

                        //推荐二级页：追加推荐书籍，标题项只添加一次
                        JSONObject jsonObject = result.toJsonObject();
                        // A null body returns without calling the view, so the view gets neither
                        // success nor error for this page.
                        if (jsonObject == null) return;
                        int QDResult = jsonObject.optInt("Result");
                        if (QDResult == 0) {
                            ArrayList<BookStoreDynamicItem> recommendList = new ArrayList<>();
                            JSONArray bookListIdArray = null;
                            try {
                                JSONObject dataObj = jsonObject.optJSONObject("Data");
                                bookListIdArray = dataObj.optJSONArray("BookRecList");
                                if (bookListIdArray != null && bookListIdArray.length() > 0) {
                                    // The header item (ItemType 9) is added only if no earlier
                                    // recommend load has already set the flag. Once it is added,
                                    // the flag stays true, so later pages add book items (ItemType
                                    // 8) only.
                                    if (!mergeHasRecommend) {
                                        String clickDesc = dataObj.optString("ClickDesc");
                                        String startDesc = dataObj.optString("StartDesc");
                                        String endDesc = dataObj.optString("EndDesc");
                                        String recommendTitle = dataObj.optString("Title");
                                        BookStoreDynamicItem dynamicItem = new BookStoreDynamicItem();
                                        dynamicItem.ClickDesc = clickDesc;
                                        dynamicItem.StartDesc = startDesc;
                                        dynamicItem.EndDesc = endDesc;
                                        dynamicItem.RecommendTitle = recommendTitle;
                                        dynamicItem.ItemType = 9;
                                        recommendList.add(dynamicItem);
                                        mergeHasRecommend = true;
                                    }
                                    // Each book in BookRecList becomes one ItemType 8 item
                                    // wrapping a BookStoreItem built from that JSON object.
                                    for (int i = 0; i < bookListIdArray.length(); i++) {
                                        BookStoreDynamicItem dynamicItem = new BookStoreDynamicItem();
                                        JSONObject storeListItem = bookListIdArray.getJSONObject(i);
                                        BookStoreItem bookItem = new BookStoreItem(storeListItem);
                                        dynamicItem.ItemType = 8;
                                        dynamicItem.RecommendItem = bookItem;
                                        recommendList.add(dynamicItem);
                                    }
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                            // This runs even after an exception, so the view gets whatever was
                            // added before the failure, which may be an empty list. A null Data
                            // object, for example, gives an empty list here.
                            if (getView() != null) {
                                getView().onLoadMoreSuccess(recommendList);
                            }

                        } else {
                            // A non-zero Result is reported to the view with the server's Message.
                            Logger.d("");
                            if (getView() != null) {
                                getView().onError(jsonObject.optString("Message"), false);
                            }
                        }

                    }
                });

    }


    /**
     * Result of the first store page. Null items marks a failure and message carries the error
     * text. An empty non-null list with a message comes from a non-zero Result.
     */
    static class PageResult {
        public ArrayList<BookStoreDynamicItem> items;
        public String message;
    }

    /**
     * Shared by fetchRecommendList and getRecommendListPage. The first page sets it to true when
     * it holds books and to false when BookRecList is missing or empty. This decides whether the
     * next page starts with its own header.
     */
    private boolean mergeHasRecommend = false;

    /**
     * Bridges the callback request into an Observable. subscribeOn runs the create lambda, and so
     * the start of the request, on the shared IO pool.
     */
    private Observable<PageResult> getBookStoreList(int gender) {

        return Observable.create((ObservableOnSubscribe<PageResult>) emitter -> {

            fetchStoreList(gender, emitter);

        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
    }

    /**
     * Emits exactly one PageResult and then completes on every path, so the concat in
     * getBookStoreMerge can go on to the recommend request. Column id 0 selects the default column
     * for the given gender.
     */
    private void fetchStoreList(int gender, ObservableEmitter<PageResult> emitter) throws Exception {

        QDHttpClient clientBuilder = new QDHttpClient.Builder().build();
        String url = Urls.getBookStoreColumnUrl(0, gender);
        clientBuilder.get(mContext.toString()
                , url
                , new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp error) {

                        // On transport failure the PageResult has null items and the error
                        // message, which marks the store as failed in getBookStoreMerge.
                        PageResult result = new PageResult();
                        result.message = error.getErrorMessage();
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(QDHttpResp result) {

                        try {
                            JSONObject jsonObject = result.toJsonObject();
                            int QDResult = jsonObject.optInt("Result");
                            if (QDResult == 0) {
                                StoreData storeData = parseStoreData(jsonObject.optJSONObject("Data"));
                                // parseStoreData returns null only when Data is missing. Its items
                                // list is otherwise always non-null, even if parsing stopped
                                // partway.
                                if (storeData != null && storeData.items != null) {
                                    PageResult pageResult = new PageResult();
                                    pageResult.items = storeData.items;
                                    emitter.onNext(pageResult);
                                    emitter.onComplete();
                                } else {
                                    // An empty PageResult has both items and message null, so the
                                    // merge reports failure with a null errorMessage.
                                    emitter.onNext(new PageResult());
                                    emitter.onComplete();
                                }
                            } else {
                                PageResult result1 = new PageResult();
                                String message = jsonObject.optString("Message");
                                // An empty but non-null list makes the merge treat this response
                                // as a successful, empty store page.
                                result1.items = new ArrayList<>();
                                result1.message = message;
                                emitter.onNext(result1);
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            // A parse exception is reported with null items, so it counts as a
                            // store failure carrying the fixed message.
                            PageResult result1 = new PageResult();
                            result1.message = "数据解析错误";
                            emitter.onNext(result1);
                            emitter.onComplete();
                        }
                    }
                });
    }


    /**
     * Same bridging pattern as getBookStoreList, for the first recommend page.
     */
    private Observable<ArrayList<BookStoreDynamicItem>> getRecommendListPageOne(int gender) {

        return Observable.create((ObservableOnSubscribe<ArrayList<BookStoreDynamicItem>>)
                emitter -> fetchRecommendList(gender, emitter)).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
    }


    /**
     * Always emits one list and completes. Failures give an empty list instead of an error signal,
     * so the concat in getBookStoreMerge never terminates with onError from this source.
     */
    private void fetchRecommendList(int gender, ObservableEmitter<ArrayList<BookStoreDynamicItem>> emitter) throws Exception {

        QDHttpClient clientBuilder = new QDHttpClient.Builder().build();
        // The first page of recommendations, with page index 1 and page size 20.
        clientBuilder.get(mContext.toString(), Urls.getRecommendListUrl(gender, 1, 20)
                , new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp error) {

                        emitter.onNext(new ArrayList<>());
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(QDHttpResp result) {

                        //只获取Title、StartDesc、ClickDesc、EndDesc、BookRecList
                        JSONObject jsonObject = result.toJsonObject();
                        // A null JSON body emits an empty list and completes, like a failure.
                        if (jsonObject == null) {
                            emitter.onNext(new ArrayList<>());
                            emitter.onComplete();
                            return;
                        }
                        int QDResult = jsonObject.optInt("Result");
                        ArrayList<BookStoreDynamicItem> recommendList = new ArrayList<>();
                        if (QDResult == 0) {
                            JSONArray bookListIdArray = null;
                            try {
                                JSONObject dataObj = jsonObject.optJSONObject("Data");
                                bookListIdArray = dataObj.optJSONArray("BookRecList");
                                String clickDesc = dataObj.optString("ClickDesc");
                                String startDesc = dataObj.optString("StartDesc");
                                String endDesc = dataObj.optString("EndDesc");
                                String recommendTitle = dataObj.optString("Title");
                                // The header item (ItemType 9) goes first, followed by one
                                // ItemType 8 item for each book. Setting the flag here makes later
                                // pages skip their own header.
                                if (null != bookListIdArray && bookListIdArray.length() > 0) {
                                    mergeHasRecommend = true;
                                    BookStoreDynamicItem dynamicItem = new BookStoreDynamicItem();
                                    dynamicItem.ClickDesc = clickDesc;
                                    dynamicItem.StartDesc = startDesc;
                                    dynamicItem.EndDesc = endDesc;
                                    dynamicItem.RecommendTitle = recommendTitle;
                                    dynamicItem.ItemType = 9;
                                    recommendList.add(dynamicItem);
                                    for (int i = 0; i < bookListIdArray.length(); i++) {
                                        dynamicItem = new BookStoreDynamicItem();
                                        JSONObject storeListItem = bookListIdArray.getJSONObject(i);
                                        BookStoreItem bookItem = new BookStoreItem(storeListItem);
                                        dynamicItem.ItemType = 8;
                                        dynamicItem.RecommendItem = bookItem;
                                        recommendList.add(dynamicItem);
                                    }
                                } else {
                                    // Resetting the flag makes the next page from
                                    // getRecommendListPage add a header, because this page added
                                    // none.
                                    mergeHasRecommend = false;
                                }
                            } catch (Exception e) {
                                emitter.onNext(recommendList);
                                emitter.onComplete();

                                return;
                            }
                            emitter.onNext(recommendList);
                            emitter.onComplete();

                        } else {
                            // A non-zero Result emits an empty list and leaves mergeHasRecommend
                            // unchanged.
                            emitter.onNext(new ArrayList<>());
                            emitter.onComplete();
                        }

                    }
                });
    }


    /**
     * Used in two roles. parseStoreData fills items, title, squareType and sexType, while
     * getBookStoreMerge uses a separate instance as an accumulator through loadedCount, the
     * failure flags and errorMessage.
     */
    static class StoreData {
        public ArrayList<BookStoreDynamicItem> items;
        public String title;
        public int squareType;
        public int sexType;
        /**
         * Counts completed loads in the merge. dispatchResult treats 2 as both sources done and 1
         * without storeFailed as still waiting for the recommend list.
         */
        public int loadedCount;
        public boolean storeFailed;
        public boolean recommendFailed;
        public String errorMessage;
    }

    /**
     * Turns a column Data object into one BookStoreDynamicItem for each ItemList entry it
     * understands, based on the entry's Format. Entries with other formats are skipped. Any
     * exception ends the loop, but the items built so far are still returned.
     */
    private StoreData parseStoreData(JSONObject data) {

        // Returns null only for a missing Data object. The callers check for null (fetchStoreList)
        // or let it throw into their catch (getBookStoreColumn).
        if (data == null) return null;
        StoreData storeData = new StoreData();
        String title = null;
        int squareType = 0;
        int sexType = 0;
        ArrayList<BookStoreDynamicItem> booksList = new ArrayList<>();
        JSONArray storeListArray;
        try {
            // A missing ItemList gives null, and the result then has an empty item list but still
            // keeps the Square fields.
            storeListArray = data.optJSONArray("ItemList");
            JSONObject squareObj = data.optJSONObject("Square");
            if (squareObj != null) {
                title = squareObj.optString("Title");
                squareType = squareObj.optInt("SquareType");
                sexType = squareObj.optInt("SexType");
            }
            // The header fields are assigned before the loop, so they survive an exception thrown
            // while parsing entries.
            storeData.title = title;
            storeData.squareType = squareType;
            storeData.sexType = sexType;
            if (null != storeListArray && storeListArray.length() > 0) {
                for (int i = 0; i < storeListArray.length(); i++) {
                    BookStoreDynamicItem bookItemDynamic;
                    BookStoreItem bookItem;
                    JSONObject storeListItem = storeListArray.getJSONObject(i);

                    String statId, actionUrl, itemTitle, actionText;
                    // Every field falls back to 0 or an empty string when missing. A missing
                    // Format therefore matches no branch and the entry is skipped.
                    int format = 0, id = 0, order = 0, frontType = 0;
                    id = storeListItem.optInt("Id");
                    order = storeListItem.optInt("Order");
                    format = storeListItem.optInt("Format");
                    frontType = storeListItem.optInt("FrontType");
                    statId = storeListItem.optString("StatId");
                    actionUrl = storeListItem.optString("ActionUrl");
                    actionText = storeListItem.optString("ActionText");
                    itemTitle = storeListItem.optString("Title");

                    // Formats 1, 2, 3 and 5 become ad lists whose ItemType equals the format. A
                    // missing Data array throws here, which stops parsing of this entry and of
                    // every later one.
                    if (format == 1
                            || format == 2
                            || format == 3
                            || format == 5) {
                        ArrayList<BookStoreAdItem> adList = new ArrayList<>();
                        JSONArray adItemArray = storeListItem.optJSONArray("Data");
                        for (int j = 0; j < adItemArray.length(); j++) {
                            JSONObject dataItem = adItemArray.getJSONObject(j);
                            String imageUrl = dataItem.optString("ImageUrl");
                            String actionUrlSub = dataItem.optString("ActionUrl");
                            String actionTextSub = dataItem.optString("ActionText");

                            BookStoreAdItem adItem = new BookStoreAdItem();
                            adItem.ImageUrl = imageUrl;
                            adItem.ActionText = actionTextSub;
                            adItem.ActionUrl = actionUrlSub;
                            // Each ad copies the entry's FrontType and StatId, so all ads in one
                            // entry share them.
                            adItem.FrontType = frontType;
                            adItem.StatId = statId;
                            adList.add(adItem);

                        }
                        bookItemDynamic = new BookStoreDynamicItem();
                        bookItemDynamic.ConfigList = adList;
                        bookItemDynamic.Title = itemTitle;
                        bookItemDynamic.ActionUrl = actionUrl;
                        bookItemDynamic.ItemType = format;
                        bookItemDynamic.ActionTitle = actionText;
                        bookItemDynamic.StatId = statId;
                        booksList.add(bookItemDynamic);
                    } else if (format == 4) {
                        ArrayList<BookStoreAdItem> adList = new ArrayList<>();
                        JSONArray adItemArray = storeListItem.optJSONArray("Data");
                        for (int j = 0; j < adItemArray.length(); j++) {
                            JSONObject dataItem = adItemArray.getJSONObject(j);
                            String imageUrl = dataItem.optString("ImageUrl");
                            String actionUrlSub = dataItem.optString("ActionUrl");
                            String actionTextSub = dataItem.optString("ActionText");

                            BookStoreAdItem adItem = new BookStoreAdItem();
                            adItem.ImageUrl = imageUrl;
                            adItem.ActionText = actionTextSub;
                            adItem.ActionUrl = actionUrlSub;
                            adItem.StatId = "banner";
                            adList.add(adItem);
                        }
                        bookItemDynamic = new BookStoreDynamicItem();
                        bookItemDynamic.ConfigList = adList;

                        bookItemDynamic.Title = itemTitle;
                        bookItemDynamic.ActionTitle = actionText;
                        bookItemDynamic.ActionUrl = actionUrl;
                        // The ItemType depends on the Square object: squareType 3 gives 7, and any
                        // other value, including the default 0 when Square is missing, gives 4.
                        // For example, Square {"SquareType":3} turns a format 4 entry into
                        // ItemType 7.
                        if (squareType == 3) {
                            bookItemDynamic.ItemType = 7;
                        } else {
                            bookItemDynamic.ItemType = 4;
                        }
                        booksList.add(bookItemDynamic);
                    } else if (format == 6) {
                        JSONArray noticeArray = storeListItem.optJSONArray("Data");
                        if (noticeArray != null && noticeArray.length() > 0) {
                            // Only the first Data element is read, and its ActionText becomes
                            // DynamicDesc. An entry with no Data or an empty Data array adds no
                            // item.
                            JSONObject dataItem = noticeArray.getJSONObject(0);
                            String dynamicDesc = dataItem.optString("ActionText");
                            bookItemDynamic = new BookStoreDynamicItem();
                            bookItemDynamic.DynamicDesc = dynamicDesc;
                            bookItemDynamic.Title = itemTitle;
                            bookItemDynamic.ActionUrl = actionUrl;
                            bookItemDynamic.ActionTitle = actionText;
                            bookItemDynamic.ItemType = format;
                            booksList.add(bookItemDynamic);
                        }
                    } else if (format == 8
                            || format == 12
                            || format == 11
                            || format == 13
                            || format == 31) {
                        // Formats 8, 11, 12, 13 and 31 become book lists from the Data array. Each
                        // BookStoreItem is tagged with the entry's StatId, and the ItemType equals
                        // the format.
                        ArrayList<BookStoreItem> rankList = new ArrayList<>();
                        JSONArray rankArray = storeListItem.optJSONArray("Data");
                        for (int j = 0; j < rankArray.length(); j++) {
                            JSONObject useObject = rankArray.optJSONObject(j);
                            bookItem = new BookStoreItem(useObject);
                            bookItem.StatId = statId;
                            rankList.add(bookItem);
                        }
                        bookItemDynamic = new BookStoreDynamicItem();
                        bookItemDynamic.BookList = rankList;
                        bookItemDynamic.Title = itemTitle;
                        bookItemDynamic.ActionUrl = actionUrl;
                        bookItemDynamic.ActionTitle = actionText;
                        bookItemDynamic.StatId = statId;

                        bookItemDynamic.ItemType = format;

                        booksList.add(bookItemDynamic);
                    } else if (format == 21
                            || format == 24
                            || format == 25) {
                        // Formats 21, 24 and 25 read an object instead of an array. Its EndTime
                        // goes to LimitEnd and its BookInfos become the book list. A missing Data
                        // object or BookInfos array throws and ends parsing.
                        ArrayList<BookStoreItem> rankList = new ArrayList<>();
                        JSONObject useObject = storeListItem.optJSONObject("Data");
                        long endTime = useObject.optLong("EndTime");
                        JSONArray rankArray = useObject.optJSONArray("BookInfos");
                        for (int j = 0; j < rankArray.length(); j++) {
                            JSONObject bookObject = rankArray.optJSONObject(j);
                            BookStoreItem tBookStoreItem = new BookStoreItem(bookObject);
                            tBookStoreItem.StatId = statId;
                            rankList.add(tBookStoreItem);
                        }
                        BookStoreDynamicItem dynamicItem = new BookStoreDynamicItem();
                        dynamicItem.BookList = rankList;
                        dynamicItem.Title = itemTitle;
                        dynamicItem.LimitEnd = endTime;
                        dynamicItem.ActionUrl = actionUrl;
                        dynamicItem.ActionTitle = actionText;
                        dynamicItem.ItemType = format;
                        dynamicItem.StatId = statId;

                        booksList.add(dynamicItem);
                    } else if (format == 22) {
                        // Format 22 pairs an optional current classic with a list of next
                        // classics, each holding a Vote count, an IfVoted value and a book.
                        JSONObject dataObject = storeListItem.optJSONObject("Data");
                        JSONObject currentClassics = dataObject.optJSONObject("CurrentClassics");
                        JSONArray nextClassicsArray = dataObject.optJSONArray("NextClassics");
                        BookStoreDynamicItem dynamicItem = new BookStoreDynamicItem();
                        if (currentClassics != null) {
                            dynamicItem.currentClassicsItem = new BookStoreItem(currentClassics);
                        }
                        // The item is added only if NextClassics is non-empty. A current classic
                        // on its own is parsed but dropped.
                        if (nextClassicsArray != null && nextClassicsArray.length() > 0) {
                            ArrayList<BookStoreNextClassicsItem> nextItems = new ArrayList<>();
                            for (int j = 0; j < nextClassicsArray.length(); j++) {
                                JSONObject json = nextClassicsArray.getJSONObject(j);
                                JSONObject book = json.optJSONObject("Book");
                                BookStoreItem tBookStoreItem = new BookStoreItem(book);
                                tBookStoreItem.StatId = statId;
                                BookStoreNextClassicsItem nextClassicsItem = new BookStoreNextClassicsItem(json.optInt("Vote"), json.optInt("IfVoted"), tBookStoreItem);
                                nextItems.add(nextClassicsItem);
                            }
                            dynamicItem.NextClassicsItems = nextItems;
                            dynamicItem.Title = itemTitle;
                            dynamicItem.ActionUrl = actionUrl;
                            dynamicItem.ItemType = format;

                            dynamicItem.ActionTitle = actionText;
                            dynamicItem.StatId = statId;

                            booksList.add(dynamicItem);
                        }
                    } else if (format == 23) {
                        // Format 23 describes free reads, with a ticket count, a help URL and, for
                        // each book, a use status and an end time.
                        JSONObject dataObject = storeListItem.optJSONObject("Data");
                        int ticketCount = dataObject.optInt("TicketCount");
                        String helpUrl = dataObject.optString("HelpUrl");
                        BookStoreDynamicItem dynamicItem = new BookStoreDynamicItem();
                        JSONArray bookInfos = dataObject.optJSONArray("BookInfos");

                        // As with format 22, an empty or missing BookInfos array adds no item,
                        // even though TicketCount and HelpUrl were read.
                        if (bookInfos != null && bookInfos.length() > 0) {
                            ArrayList<BookStoreFreeReadItem> freeReadItems = new ArrayList<>();
                            BookStoreFreeReadItem item;
                            JSONObject useObject, book;
                            for (int j = 0; j < bookInfos.length(); j++) {
                                useObject = bookInfos.optJSONObject(j);
                                book = useObject.optJSONObject("Book");
                                BookStoreItem tBookStoreItem = new BookStoreItem(book);
                                tBookStoreItem.StatId = statId;
                                item = new BookStoreFreeReadItem(useObject.optInt("UseStatus"), useObject.optLong("EndTime"), tBookStoreItem);
                                freeReadItems.add(item);
                            }
                            dynamicItem.FreeReadItems = freeReadItems;
                            dynamicItem.Title = itemTitle;
                            dynamicItem.ActionUrl = actionUrl;
                            dynamicItem.TicketCount = ticketCount;
                            dynamicItem.HelpUrl = helpUrl;

                            dynamicItem.ItemType = format;
                            dynamicItem.ActionTitle = actionText;
                            dynamicItem.StatId = statId;

                            booksList.add(dynamicItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so callers always get a StoreData with the
            // items parsed up to the failing entry.
            Logger.exception(e);
        }
        // items is always non-null here: it is the list created before the loop, possibly empty.
        storeData.items = booksList;

        return storeData;
    }
}
