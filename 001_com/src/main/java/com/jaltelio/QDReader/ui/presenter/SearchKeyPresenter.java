/*
 * Assembles the data for a search start page from three sources, each exposed as an RxJava
 * Observable: hot words from the server, the user's saved search history, and ad entries.
 * combineSearchKeyData zips the three into one SearchKeyData, whose constructor also splits
 * hot-search entries out of the ad list. Loading and clearing the history run on the IO thread
 * pool, while the hot-word request and the ad load are callback-based calls wrapped into
 * observables. Callers subscribe to the returned observables and pick the threads on which they
 * observe results.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.api.SearchApi;
import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.component.rx.QDRxServerResponseException;
import com.jaltelio.QDReader.component.setting.SearchHistory;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchKeyPresenter {
    private Context mContext;
    /**
     * Ad positions requested in a single load. The last one is the position that SearchKeyData
     * separates into hotSearchItems, so hot-search entries reach the page only because it is in
     * this list.
     */
    private String[] searchPositions = {"search_home_1", "search_home_2", "search_home_3", "search_home_4", "search_home_5", "android_hot_search"};

    /**
     * Result of the zip; the order of the constructor parameters matches the order of the three
     * sources in combineSearchKeyData.
     */
    public static class SearchKeyData {
        public final List<SearchKeyItem> adItems;
        public final List<SearchKeyItem> hotSearchItems = new ArrayList();
        public final List<String> localWords;
        public final List<String> networkWords;

        public SearchKeyData(List<String> networkWords, List<String> localWords, List<SearchKeyItem> adItems) {
            AppMethodBeat.i(11631);
            this.networkWords = networkWords;
            this.localWords = localWords;
            this.adItems = adItems;
            // A null adItems list is treated as empty. Items whose Position is android_hot_search
            // are collected in their original order.
            for (int i = 0; i < (adItems == null ? 0 : adItems.size()); i++) {
                SearchKeyItem searchKeyItem = adItems.get(i);
                if (searchKeyItem != null && "android_hot_search".equals(searchKeyItem.Position)) {
                    this.hotSearchItems.add(searchKeyItem);
                }
            }
            // Hot search entries are moved out of the ad list
            if (adItems != null && this.hotSearchItems.size() > 0) {
                adItems.removeAll(this.hotSearchItems);
            }
            AppMethodBeat.o(11631);
        }
    }

    public SearchKeyPresenter(Context context) {
        AppMethodBeat.i(12201);
        this.mContext = context;
        AppMethodBeat.o(12201);
    }

    public Observable<SearchKeyData> combineSearchKeyData(int hotWordType, int historyType) {
        AppMethodBeat.i(12215);
        // Zip emits once each of the three sources has emitted, pairing their first values. A
        // server-response error from any source is replaced by an empty list so the page still
        // builds; any other error is passed on and fails the whole zipped stream.
        Observable<SearchKeyData> zip = Observable.zip(loadHotWords(hotWordType).onErrorResumeNext(throwable -> {
            AppMethodBeat.i(12375);
            if (throwable instanceof QDRxServerResponseException) {
                Observable just = Observable.just(Collections.emptyList());
                AppMethodBeat.o(12375);
                return just;
            }
            Observable error = Observable.error(throwable);
            AppMethodBeat.o(12375);
            return error;
        }), loadLocalHotWords(historyType).onErrorResumeNext(throwable -> {
            AppMethodBeat.i(12370);
            if (throwable instanceof QDRxServerResponseException) {
                Observable just = Observable.just(Collections.emptyList());
                AppMethodBeat.o(12370);
                return just;
            }
            Observable error = Observable.error(throwable);
            AppMethodBeat.o(12370);
            return error;
        }), loadAdItems().onErrorResumeNext(throwable -> {
            AppMethodBeat.i(12367);
            if (throwable instanceof QDRxServerResponseException) {
                Observable just = Observable.just(Collections.emptyList());
                AppMethodBeat.o(12367);
                return just;
            }
            Observable error = Observable.error(throwable);
            AppMethodBeat.o(12367);
            return error;
        }), SearchKeyData::new);
        AppMethodBeat.o(12215);
        return zip;
    }

    /**
     * Clears the saved history keys for the given type on the IO pool and emits TRUE once they are
     * gone; an exception from clearKeys arrives as an error instead.
     */
    public Observable<Boolean> saveSearchKeyState(final int type) {
        AppMethodBeat.i(12235);
        Observable<Boolean> subscribeOn = Observable.fromCallable(() -> {
            AppMethodBeat.i(12276);
            SearchHistory.getInstance().clearKeys(type);
            Boolean bool = Boolean.TRUE;
            AppMethodBeat.o(12276);
            return bool;
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
        AppMethodBeat.o(12235);
        return subscribeOn;
    }

    public Observable<List<String>> loadLocalHotWords(final int type) {
        AppMethodBeat.i(12229);
        Observable<List<String>> subscribeOn = Observable.fromCallable(() -> {
            List<String> words;
            AppMethodBeat.i(12287);
            String[] searchKeys = SearchHistory.getInstance().getSearchKeys(type);
            // No saved keys gives an empty list rather than null, and blank entries are dropped,
            // so saved keys ["a", "", "b"] give ["a", "b"].
            if (searchKeys == null) {
                words = Collections.emptyList();
                AppMethodBeat.o(12287);
            } else {
                List<String> arrayList = new ArrayList<>();
                for (String str : searchKeys) {
                    if (!TextUtils.isEmpty(str)) {
                        arrayList.add(str);
                    }
                }
                words = arrayList;
                AppMethodBeat.o(12287);
            }
            return words;
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
        AppMethodBeat.o(12229);
        return subscribeOn;
    }

    public Observable<List<String>> loadHotWords(final int type) {
        AppMethodBeat.i(12224);
        // observeSingle turns the callback API into an observable: its lambda receives the
        // ResultCallback and starts the request with it, and the TypeToken keeps the generic
        // response type for parsing.
        Observable compose = QDRxNetHelper.<ServerResponse<JSONObject>>observeSingle(resultCallback -> requestHotWords(type, resultCallback),
                new TypeToken<ServerResponse<JSONObject>>() {
                }.getType()).compose(QDRxNetHelper.serverResponseTransformer());
        // Each HotWordPageList entry contributes its Word string, kept in server order.
        Observable<List<String>> map = compose.map(obj -> {
            AppMethodBeat.i(12293);
            List<String> list = new ArrayList<>();
            JSONArray optJSONArray = ((JSONObject) obj).optJSONArray("HotWordPageList");
            for (int index = 0; index < optJSONArray.length(); index++) {
                list.add(optJSONArray.optJSONObject(index).optString("Word"));
            }
            AppMethodBeat.o(12293);
            return list;
        });
        AppMethodBeat.o(12224);
        return map;
    }

    private void requestHotWords(int type, ResultCallback resultCallback) {
        AppMethodBeat.i(12361);
        SearchApi.getHotWords(this.mContext, type, resultCallback);
        AppMethodBeat.o(12361);
    }

    public Observable<List<SearchKeyItem>> loadAdItems() {
        AppMethodBeat.i(12239);
        // The emitter is handed to the ad loader's callback. Each of the two callbacks emits
        // exactly one list and then completes, so zip receives a single value from this source.
        Observable<List<SearchKeyItem>> create = Observable.create(observableEmitter -> emitAdItems(observableEmitter));
        AppMethodBeat.o(12239);
        return create;
    }

    private void emitAdItems(final ObservableEmitter observableEmitter) throws Exception {
        AppMethodBeat.i(12268);
        ADUtil.loadAds(this.mContext, this.searchPositions, new ADUtil.ADLoadCallback() {
            @Override // com.jaltelio.QDReader.ui.widget.ad.ADUtil.ADLoadCallback
            public void onEmpty() {
                AppMethodBeat.i(11951);
                observableEmitter.onNext(Collections.emptyList());
                observableEmitter.onComplete();
                AppMethodBeat.o(11951);
            }

            @Override // com.jaltelio.QDReader.ui.widget.ad.ADUtil.ADLoadCallback
            public void onSuccess(ArrayList<QDADItem> adItems) {
                AppMethodBeat.i(11946);
                observableEmitter.onNext(SearchKeyPresenter.this.convertAdItems(adItems));
                observableEmitter.onComplete();
                AppMethodBeat.o(11946);
            }
        });
        AppMethodBeat.o(12268);
    }

    @NonNull
    private ArrayList<SearchKeyItem> convertAdItems(ArrayList<QDADItem> adItems) {
        AppMethodBeat.i(12265);
        ArrayList<SearchKeyItem> searchKeyItems = new ArrayList<>();
        if (adItems != null && adItems.size() > 0) {
            for (int i = 0; i < adItems.size(); i++) {
                QDADItem adItem = adItems.get(i);
                if (adItem != null) {
                    SearchKeyItem searchKeyItem = new SearchKeyItem();
                    searchKeyItem.ActionUrl = adItem.ActionUrl;
                    searchKeyItem.Type = 3;
                    searchKeyItem.Cover = adItem.ADImage;
                    searchKeyItem.Pos = i;
                    // Position and PositionMark both take the ad's PositionMark; Position is the
                    // field that SearchKeyData compares with android_hot_search.
                    searchKeyItem.Position = adItem.PositionMark;
                    searchKeyItem.Key = adItem.description;
                    searchKeyItem.Col = "weinituijian";
                    searchKeyItem.PositionMark = adItem.PositionMark;
                    searchKeyItem.Source = adItem.Source;
                    searchKeyItem.HotTag = adItem.HotTag;
                    searchKeyItem.sp = adItem.sp;
                    searchKeyItems.add(searchKeyItem);
                }
            }
        }
        AppMethodBeat.o(12265);
        return searchKeyItems;
    }
}
