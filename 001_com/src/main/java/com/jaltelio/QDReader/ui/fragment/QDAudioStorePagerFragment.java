/*
 * Builds the audio store page as a pull-to-refresh list and adds a one-time coupon prompt.
 * requestList runs two requests and zips their results: the banner fetch and the section fetch.
 * The banners go first as a view type 0 item, then the parsed sections follow, and the combined
 * list reaches the adapter on the main thread; a failure shows the error page. parseSquareData
 * turns each section into an item according to its Format, and a welfare section also fills
 * mWelfareItem and sets processWelfare. The coupon dialog opens through a GetPop message only
 * after showBKT resolves, and confirming it claims the coupon, sending the user to log in first if
 * needed. Scrolling posts tab icon events, and onDestroy unregisters the bus, disposes requests
 * and clears handler messages.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.BKTHelper;
import com.jaltelio.QDReader.component.api.ChapterApi;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.event.BookStoreTabIconEvent;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.AudioSquareItem;
import com.jaltelio.QDReader.repository.entity.AudioStoreDynamicItem;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.QDBKTActionItem;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.adapter.QDAudioStoreAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDAudioStorePagerFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, Handler.Callback {
    /**
     * Message codes that handleMessage switches on; the same handler is given to the adapter in
     * setAdapter, so messages can arrive from there as well as from showBKT.
     */
    public static final int GetCoupon = 0;
    public static final int GetPop = 1;
    public static final int Refresh_View_Base = 2;
    private QDAudioStoreAdapter mAdapter;
    private QDSuperRefreshLayout mRecyclerView;
    /**
     * This one list instance is handed to the adapter, and showStoreItems refills it in place
     * instead of replacing it.
     */
    private ArrayList<AudioStoreDynamicItem> squareItems = new ArrayList<>();
    /**
     * Holds every list request so onDestroy can dispose them. Per RxJava, anything added after
     * disposal is disposed at once, so a late requestList delivers nothing.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Filled by parseSquareData from a Format 1 section. The object is reused across reloads, so
     * its fields hold the latest parsed welfare data.
     */
    private AudioSquareItem mWelfareItem;
    /**
     * resolveBKT, showBKT and processWelfare gate the coupon dialog in handleMessage: the BKT step
     * must be finished, no BKT may have been shown, and a welfare section must have been parsed.
     */
    boolean resolveBKT = false;
    boolean showBKT = false;
    boolean processWelfare = false;
    private QDBKTActionItem mBKTItem;
    private ActivityHandler mHandler;
    private int totalDy = 0;    //滚动总高度

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(26623);
        // GetCoupon claims directly. GetPop opens the dialog only if all three flags pass and the
        // stored setting is not 1; showCouponDialog stores 1 after showing, so later GetPop
        // messages do nothing.
        switch (msg.what) {
            case GetCoupon:
                obtainCoupon();
                break;
            case GetPop:
                int val = Integer.parseInt(QDConfig.getInstance().GetSetting("settingShowAudioCouponDialog", "0"));
                if (resolveBKT && !showBKT && processWelfare && val != 1) {
                    showCouponDialog(mWelfareItem);
                }
                break;
        }
        AppMethodBeat.o(26623);
        // Under the Handler.Callback contract, returning false means the message is not marked as
        // consumed, so the Handler's own handleMessage still runs.
        return false;
    }

    public QDAudioStorePagerFragment() {
        AppMethodBeat.i(26462);

        AppMethodBeat.o(26462);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio_store;
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(26476);
        if (isVisibleToUser) {
            configActivityData(QDAudioStorePagerFragment.this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        AppMethodBeat.o(26476);
    }

    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(26484);
        findViews(view);
        setAdapter();
        addListener();
        isLoad = true;
        totalDy = 0;
        mRecyclerView.showLoading();
        requestList(false);
        showBKT();
        AppMethodBeat.o(26484);
    }

    /**
     * 初始化各种控件
     */
    private void findViews(View rootView) {
        AppMethodBeat.i(26505);
        mRecyclerView = rootView.findViewById(R.id.recycleView);
        mRecyclerView.setRefreshStyle(1);
        // The layout params are changed in place. Example: at a density of 3, 48dp is 144px, and
        // with a 72px status bar the top margin becomes 216px.
        FrameLayout.LayoutParams topLl = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        topLl.topMargin = CommonUtils.dpToPxInt(48) + StatusBarUtil.getStatusBarHeight(activity);
        mRecyclerView.setIsEmpty(false);
        // The empty and error layouts are padded 168dp (48 + 120) from the top so their content
        // sits below the header area.
        mRecyclerView.setEmptyLayoutPaddingTop(DensityUtil.dpToPx(48f + 120f));
        mRecyclerView.setErrorLayoutPaddingTop(DensityUtil.dpToPx(48f + 120f));
        mRecyclerView.setEmptyIconAndText(activity.getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        mRecyclerView.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                AppMethodBeat.i(25576);
                // Once this preference is true, scrolling no longer updates totalDy or posts
                // events.
                if (PreferenceUtils.getBoolean(activity, "NEW_USE_SCROLL_TOP")) {
                    AppMethodBeat.o(25576);
                    return;
                }
                // dy is negative when scrolling up, so totalDy follows the net offset. loadData
                // resets it to 0 when it jumps back to the top.
                totalDy += dy;
                // An event is posted on every scroll callback, with 1 once the net offset reaches
                // three screen heights and 0 below that. Example: with a 2000px screen, a total of
                // 6000 posts 1 and a total of 5999 posts 0.
                if (totalDy >= ScreenUtil.getScreenHeight() * 3) {
                    BookStoreTabIconEvent iconEvent = new BookStoreTabIconEvent(1, 1);
                    BusHolder.getBus().post(iconEvent);
                } else if (totalDy < ScreenUtil.getScreenHeight() * 3) {
                    BookStoreTabIconEvent iconEvent = new BookStoreTabIconEvent(1, 0);
                    BusHolder.getBus().post(iconEvent);
                }
                AppMethodBeat.o(25576);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
            }
        });
        AppMethodBeat.o(26505);
    }

    private void setAdapter() {
        AppMethodBeat.i(26514);
        mAdapter = new QDAudioStoreAdapter(activity, mRecyclerView, TAG);
        // mHandler is created in onCreate and is passed here, so this depends on onCreate having
        // run first.
        mAdapter.setHandler(mHandler);
        mRecyclerView.setAdapter(mAdapter);
        AppMethodBeat.o(26514);
    }

    private void addListener() {
        AppMethodBeat.i(26525);
        mRecyclerView.setOnRefreshListener(this);
        AppMethodBeat.o(26525);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(26606);
        requestList(true);
        AppMethodBeat.o(26606);
    }

    private void requestList(boolean showLoadingError) {
        AppMethodBeat.i(26536);
        // Without a network connection no request is made and the error page is shown at once.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showErrorPage(ErrorCode.getResultMessage(-10004), showLoadingError);
            AppMethodBeat.o(26536);
            return;
        }
        // zip waits for one list from each source. The banner source never signals an error, so
        // the zip fails only when the section request fails. Example: 2 banners and 5 sections
        // give 6 items, with the banner item at index 0.
        subscriptions.add(Observable.zip(getCategoryAd(), getAudioStore(),
                (bookStoreAdItems, audioStoreDynamicItems) -> {
                    AppMethodBeat.i(26721);
                    ArrayList<AudioStoreDynamicItem> storeAllItems = new ArrayList<>();
                    // When there are no banners, no type 0 item is added and the list holds only
                    // the sections.
                    if (bookStoreAdItems != null && bookStoreAdItems.size() > 0) {
                        AudioStoreDynamicItem dynamicItem = new AudioStoreDynamicItem();
                        dynamicItem.viewType = 0;
                        dynamicItem.ConfigList = bookStoreAdItems;
                        storeAllItems.add(dynamicItem);
                    }
                    if (audioStoreDynamicItems != null) {
                        storeAllItems.addAll(audioStoreDynamicItems);
                    }
                    AppMethodBeat.o(26721);
                    return storeAllItems;
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .subscribe(items -> showStoreItems(items),
                        error -> onLoadError(showLoadingError, error),
                        () -> stopRefreshing()));
        AppMethodBeat.o(26536);
    }

    private Observable<ArrayList<BookStoreAdItem>> getCategoryAd() {
        AppMethodBeat.i(26558);
        // Observable.create starts the request only on subscription, so each requestList call
        // sends a new request.
        Observable<ArrayList<BookStoreAdItem>> observable = Observable.create(emitter -> fetchCategoryAd(emitter));
        AppMethodBeat.o(26558);
        return observable;
    }

    private Observable<ArrayList<AudioStoreDynamicItem>> getAudioStore() {
        AppMethodBeat.i(26553);
        Observable<ArrayList<AudioStoreDynamicItem>> observable = Observable.create(emitter -> fetchAudioStore(emitter));
        AppMethodBeat.o(26553);
        return observable;
    }

    /**
     * Emits exactly one list and then completes on these paths: network error, non-zero Result,
     * missing Data, missing or empty banner array, and any parse exception. Each of these emits an
     * empty list.
     */
    private void fetchCategoryAd(ObservableEmitter<ArrayList<BookStoreAdItem>> emitter) throws Exception {
        AppMethodBeat.i(26684);
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(26340);
                try {
                    JSONObject json = result.toJsonObject();
                    if (null != json && json.optInt("Result") == 0) {
                        JSONObject jsonBase = json.optJSONObject("Data");
                        if (jsonBase != null) {
                            // The array is read under the same key that is passed to ChapterApi.c
                            // as the request argument.
                            String audioStoreBannerStr = "android_audiosquare_banner";
                            JSONArray jsonAdArry = jsonBase.optJSONArray(audioStoreBannerStr);
                            if (jsonAdArry != null && jsonAdArry.length() > 0) {
                                ArrayList<BookStoreAdItem> bannerAdList = new ArrayList<>();
                                for (int i = 0; i < jsonAdArry.length(); i++) {
                                    // getJSONObject throws if an element is not an object. The
                                    // catch below then discards the whole list and emits an empty
                                    // one instead of a partial list.
                                    JSONObject jsonBannerItem = jsonAdArry.getJSONObject(i);
                                    if (jsonBannerItem != null) {
                                        BookStoreAdItem dynamicSingleSquareItem = new BookStoreAdItem();
                                        dynamicSingleSquareItem.ImageUrl = jsonBannerItem.optString("ADImage");
                                        dynamicSingleSquareItem.ActionText = jsonBannerItem.optString("ADText");
                                        JSONObject extraObject = jsonBannerItem.optJSONObject("Extra");
                                        // Extra is optional; without it, ActionUrl keeps whatever
                                        // value BookStoreAdItem starts with.
                                        if (extraObject != null) {
                                            dynamicSingleSquareItem.ActionUrl = extraObject.optString("actionUrl");
                                        }
                                        bannerAdList.add(dynamicSingleSquareItem);
                                    }
                                }
                                emitter.onNext(bannerAdList);
                                emitter.onComplete();
                            } else {
                                emitter.onNext(new ArrayList<BookStoreAdItem>());
                                emitter.onComplete();
                            }
                        } else {
                            emitter.onNext(new ArrayList<BookStoreAdItem>());
                            emitter.onComplete();
                        }
                    } else {
                        emitter.onNext(new ArrayList<BookStoreAdItem>());
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    emitter.onNext(new ArrayList<BookStoreAdItem>());
                    emitter.onComplete();
                }
                AppMethodBeat.o(26340);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(26344);
                emitter.onNext(new ArrayList<BookStoreAdItem>());
                emitter.onComplete();
                AppMethodBeat.o(26344);
            }
        };
        ChapterApi.c(activity, "android_audiosquare_banner", resultCallback);
        AppMethodBeat.o(26684);
    }

    private void fetchAudioStore(ObservableEmitter<ArrayList<AudioStoreDynamicItem>> emitter) throws Exception {
        AppMethodBeat.i(26687);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(25838);
                JSONObject json = result.toJsonObject();
                // A body that cannot be parsed fails with the response's own error message, which
                // reaches onLoadError.
                if (null == json) {
                    emitter.onError(new Exception(result.getErrorMessage()));
                    AppMethodBeat.o(25838);
                    return;
                }
                // A missing Result defaults to -1, so it counts as a failure and falls through to
                // the Message-based error below.
                int code = json.optInt("Result", -1);
                if (code == 0) {
                    JSONObject jsonData = json.optJSONObject("Data");
                    // Data may be null. In that case parseSquareData hits an exception, catches
                    // it, and returns an empty list, so an empty list is emitted instead of an
                    // error.
                    ArrayList<AudioStoreDynamicItem> squareItems = parseSquareData(jsonData);
                    if (squareItems != null) {
                        emitter.onNext(squareItems);
                    } else {
                        emitter.onNext(new ArrayList<AudioStoreDynamicItem>());
                    }
                    emitter.onComplete();
                    AppMethodBeat.o(25838);
                    return;
                }
                String message = json.has("Message") ? json.optString("Message") : "";
                emitter.onError(new Exception(message));
                AppMethodBeat.o(25838);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(25821);
                emitter.onError((new Exception(error.getErrorMessage())));
                AppMethodBeat.o(25821);
            }
        };
        // The class name is fully qualified because a different Urls class is imported at the top
        // of this file.
        httpClient.get(activity.toString(), com.jaltelio.QDReader.component.api.Urls.getAudioSquareUrl(0), callback);
        AppMethodBeat.o(26687);
    }

    private void showStoreItems(ArrayList<AudioStoreDynamicItem> items) throws Exception {
        AppMethodBeat.i(26711);
        // When the list is empty or null, the previous contents of squareItems stay in place, and
        // the layout is only marked empty before the adapter is refreshed.
        if (items != null && items.size() > 0) {
            squareItems.clear();
            squareItems.addAll(items);
            mAdapter.setSquareItems(squareItems);
            //内容区刷新
            mAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setIsEmpty(true);
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(26711);
    }

    private void onLoadError(boolean showLoadingError, Throwable error) throws Exception {
        AppMethodBeat.i(26701);
        // When the error view is already showing, nothing is done, which avoids repeating toasts.
        // On a pull refresh, the exception message appears first, and showErrorPage then shows a
        // toast of the generic text too.
        if (!mRecyclerView.isErrorViewShowing()) {
            if (showLoadingError) {
                showToast(error.getMessage());
            }
            showErrorPage(getString(R.string.bga), showLoadingError);
        }
        AppMethodBeat.o(26701);
    }

    private void stopRefreshing() throws Exception {
        AppMethodBeat.i(26692);
        mRecyclerView.setRefreshing(false);
        AppMethodBeat.o(26692);
    }

    /**
     * Only a refresh request does anything, and only after the views exist. It scrolls to the top,
     * resets the scroll offset and reloads without error toasts.
     */
    public void loadData(boolean isRefresh) {
        AppMethodBeat.i(26522);
        if (isRefresh) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollLayoutToPosition(0);
                totalDy = 0;
                requestList(false);
            }
        }
        AppMethodBeat.o(26522);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(26466);
        super.onActivityResult(requestCode, resultCode, data);
        // 6001 is the request code obtainCoupon uses to start the login screen. Any result,
        // including a cancelled login, reloads the list; the coupon claim itself is not retried.
        if (requestCode == 6001) {
            requestList(false);
        }
        AppMethodBeat.o(26466);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(26469);
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister call in onDestroy.
        BusHolder.getBus().register(this);
        mHandler = new ActivityHandler(this);
        AppMethodBeat.o(26469);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(26599);
        // Requests are disposed so no later result touches the views.
        // removeCallbacksAndMessages(null) clears every pending message and runnable on the
        // handler, including a GetPop and any delayed work posted through it by BKTHelper.
        BusHolder.getBus().unregister(this);
        if (mAdapter != null) {
            mAdapter.detachView();
        }
        if (subscriptions != null && !subscriptions.isDisposed()) {
            subscriptions.dispose();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        AppMethodBeat.o(26599);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(26602);
        super.onPause();
        AppMethodBeat.o(26602);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(26587);
        super.onResume();
        AppMethodBeat.o(26587);
    }

    /**
     * Returns the sections parsed so far if any exception occurs. A null dataObj therefore yields
     * an empty list. Sections are kept in response order, and each child item carries its
     * section's StatId and its index as Pos.
     */
    private ArrayList<AudioStoreDynamicItem> parseSquareData(JSONObject dataObj) {
        AppMethodBeat.i(26583);
        ArrayList<AudioStoreDynamicItem> squarePartItems = new ArrayList<>();
        try {
            JSONArray jsonItemsArray = dataObj.optJSONArray("SquareItems");
            if (jsonItemsArray != null && jsonItemsArray.length() > 0) {
                for (int i = 0; i < jsonItemsArray.length(); i++) {
                    JSONObject jsonItem = jsonItemsArray.getJSONObject(i);

                    long id = jsonItem.optLong("Id");
                    String itemName = jsonItem.optString("Title");
                    String statId = jsonItem.optString("StatId");
                    int viewType = jsonItem.optInt("Format");
                    String actionUrl = jsonItem.optString("ActionUrl");
                    // optString returns an empty string for a missing key, so three spellings of
                    // the action URL key are tried in turn. Example: when only "Actionurl" is
                    // present, the first two reads are blank and the third supplies the value.
                    if (StringUtils2.isBlank(actionUrl)) {
                        actionUrl = jsonItem.optString("actionUrl");
                    }
                    if (StringUtils2.isBlank(actionUrl)) {
                        actionUrl = jsonItem.optString("Actionurl");
                    }
                    // Formats 0 and 2 become banner-style sections. The section is added even when
                    // Data is missing, in which case its ConfigList is empty.
                    if (viewType == 0 || viewType == 2) {
                        ArrayList<BookStoreAdItem> bannerAdList = new ArrayList<>();
                        JSONArray jsonBanArry = jsonItem.optJSONArray("Data");
                        if (jsonBanArry != null) {
                            for (int j = 0; j < jsonBanArry.length(); j++) {
                                JSONObject jsonBannerItem = jsonBanArry.getJSONObject(j);
                                String imageUrl = jsonBannerItem.optString("ImageUrl");
                                String bannerActionUrl = jsonBannerItem.optString("ActionUrl");
                                if (StringUtils2.isBlank(bannerActionUrl)) {
                                    bannerActionUrl = jsonBannerItem.optString("actionUrl");
                                }
                                if (StringUtils2.isBlank(bannerActionUrl)) {
                                    bannerActionUrl = jsonBannerItem.optString("Actionurl");
                                }
                                String actionText = jsonBannerItem.optString("ActionText");
                                long topicId = jsonBannerItem.optLong("TopicId");
                                BookStoreAdItem dynamicSingleSquareItem = new BookStoreAdItem();
                                dynamicSingleSquareItem.Pos = j;
                                dynamicSingleSquareItem.ImageUrl = imageUrl;
                                dynamicSingleSquareItem.ActionText = actionText;
                                dynamicSingleSquareItem.ActionUrl = bannerActionUrl;
                                dynamicSingleSquareItem.TopicId = topicId;
                                dynamicSingleSquareItem.StatId = statId;
                                bannerAdList.add(dynamicSingleSquareItem);
                            }
                        }
                        AudioStoreDynamicItem dynamicSquareItem = new AudioStoreDynamicItem();
                        dynamicSquareItem.ConfigList = bannerAdList;
                        dynamicSquareItem.setItemName(itemName);
                        dynamicSquareItem.setItemId(id);
                        dynamicSquareItem.setStatId(statId);
                        dynamicSquareItem.setActionUrl(actionUrl);
                        dynamicSquareItem.setViewType(viewType);
                        squarePartItems.add(dynamicSquareItem);
                    } else if (viewType == 22) {
                        ArrayList<BookStoreAdItem> configList = new ArrayList<>();
                        JSONArray jsonConfigArray = jsonItem.optJSONArray("Data");
                        if (jsonConfigArray != null) {
                            for (int j = 0; j < jsonConfigArray.length(); j++) {
                                JSONObject jsonConfigItem = jsonConfigArray.getJSONObject(j);
                                String imageUrl = jsonConfigItem.optString("ImageUrl");
                                String configActionUrl = jsonConfigItem.optString("ActionUrl");
                                String name = jsonConfigItem.optString("Name");
                                long topicId = jsonConfigItem.optLong("TopicId");
                                BookStoreAdItem configItem = new BookStoreAdItem();
                                configItem.Pos = j;
                                configItem.ImageUrl = imageUrl;
                                configItem.ActionText = name;
                                configItem.ActionUrl = configActionUrl;
                                configItem.TopicId = topicId;
                                configItem.StatId = statId;
                                configList.add(configItem);
                            }
                        }
                        AudioStoreDynamicItem configSquareItem = new AudioStoreDynamicItem();
                        configSquareItem.ConfigList = configList;
                        configSquareItem.setItemName(itemName);
                        configSquareItem.setItemId(id);
                        configSquareItem.setStatId(statId);
                        configSquareItem.setActionUrl(actionUrl);
                        configSquareItem.setViewType(viewType);
                        squarePartItems.add(configSquareItem);
                    } else if (viewType == 1) {
                        //福利位
                        AudioStoreDynamicItem audioStoreDynamicItem = new AudioStoreDynamicItem();
                        // The section is added only when Data is an object. Its values are also
                        // copied into the shared mWelfareItem, and processWelfare is set, which
                        // enables the coupon dialog check in handleMessage.
                        JSONObject data = jsonItem.optJSONObject("Data");
                        if (data != null) {
                            int couponAmount = data.optInt("CouponAmount");
                            int hasGift = data.optInt("HasGift");
                            String couponName = data.optString("CouponName");
                            String description = data.optString("Description");
                            if (mWelfareItem == null) {
                                mWelfareItem = new AudioSquareItem();
                            }
                            // mWelfareItem always gets view type 7, while the list item keeps the
                            // section's own Format of 1.
                            mWelfareItem.setViewType(7);
                            mWelfareItem.setCouponAmount(couponAmount);
                            mWelfareItem.setCouponName(couponName);
                            mWelfareItem.setDescription(description);
                            mWelfareItem.setHasGift(hasGift);
                            processWelfare = true;
                            audioStoreDynamicItem.setViewType(viewType);
                            audioStoreDynamicItem.setCouponAmount(couponAmount);
                            audioStoreDynamicItem.setHasGift(hasGift);
                            audioStoreDynamicItem.setCouponName(couponName);
                            audioStoreDynamicItem.setDescription(description);
                            audioStoreDynamicItem.setItemId(id);
                            audioStoreDynamicItem.setStatId(statId);
                            squarePartItems.add(audioStoreDynamicItem);
                        }
                    } else if (viewType == 21) {
                        ArrayList<AudioBookItem> audioBookItems = new ArrayList<>();
                        JSONObject data = jsonItem.optJSONObject("Data");
                        // Format 21 is added whenever Data is present, even with no AudioInfos,
                        // and carries EndTime. optJSONObject may give null for an entry, and that
                        // value goes straight to the AudioBookItem constructor.
                        if (data != null) {
                            long endTime = data.optLong("EndTime");
                            JSONArray audioInfos = data.optJSONArray("AudioInfos");
                            if (audioInfos != null) {
                                for (int j = 0; j < audioInfos.length(); j++) {
                                    AudioBookItem audoiBookItem = new AudioBookItem(audioInfos.optJSONObject(j));
                                    audoiBookItem.Pos = j;
                                    audoiBookItem.StatId = statId;
                                    audioBookItems.add(audoiBookItem);
                                }
                            }
                            AudioStoreDynamicItem audioStoreDynamicItem = new AudioStoreDynamicItem();
                            audioStoreDynamicItem.setAudioItems(audioBookItems);
                            audioStoreDynamicItem.setItemName(itemName);
                            audioStoreDynamicItem.setEndTime(endTime);
                            audioStoreDynamicItem.setActionUrl(actionUrl);
                            audioStoreDynamicItem.setItemId(id);
                            audioStoreDynamicItem.setStatId(statId);
                            audioStoreDynamicItem.setViewType(viewType);
                            squarePartItems.add(audioStoreDynamicItem);
                        }
                    } else {
                        JSONArray jsonBanArry = jsonItem.optJSONArray("Data");
                        // Any other Format is treated as a list of audio books and is dropped
                        // entirely when Data is missing or empty.
                        if (jsonBanArry != null && jsonBanArry.length() > 0) {
                            ArrayList<AudioBookItem> audoiBookItems = new ArrayList<>();
                            for (int j = 0; j < jsonBanArry.length(); j++) {
                                JSONObject jsonBookItem = jsonBanArry.getJSONObject(j);
                                AudioBookItem audoiBookItem = new AudioBookItem(jsonBookItem);
                                audoiBookItem.Pos = j;
                                audoiBookItem.StatId = statId;
                                audoiBookItems.add(audoiBookItem);
                            }
                            AudioStoreDynamicItem otherItem = new AudioStoreDynamicItem();
                            otherItem.setAudioItems(audoiBookItems);
                            otherItem.setItemName(itemName);
                            otherItem.setActionUrl(actionUrl);
                            otherItem.setItemId(id);
                            otherItem.setStatId(statId);
                            otherItem.setViewType(viewType);
                            squarePartItems.add(otherItem);
                        }
                    }
                }

            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(26583);
        return squarePartItems;
    }

    private void showErrorPage(String errorMsg, boolean showErrorToast) {
        AppMethodBeat.i(26542);
        // The toast and the error layout show the same message; the error layout is set in both
        // cases.
        if (showErrorToast) {
            showToast(errorMsg);
        }
        mRecyclerView.setLoadingError(errorMsg);
        AppMethodBeat.o(26542);
    }

    private void showCouponDialog(AudioSquareItem welfareItem) {
        AppMethodBeat.i(26641);
        try {
            // There is no dialog without parsed welfare data or when HasGift is 0, and in that
            // case the setting is not stored, so a later GetPop can try again.
            if (welfareItem == null || welfareItem.getHasGift() == 0) {
                AppMethodBeat.o(26641);
                return;
            }
            String bonusValue = welfareItem.getCouponName();
            String bonusDesValue = welfareItem.getDescription();
            int couponAmount = welfareItem.getCouponAmount();
            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
            builder.setButtonType(0);
            builder.setIconRes(R.drawable.ara);
            builder.setTitle(bonusValue);
            builder.setSubtitle(bonusDesValue);
            builder.setOkText(getResources().getString(R.string.b8o));
            builder.setOkListener((dialog, which) -> onCouponDialogConfirm(dialog, which));
            builder.setOnDismissListener(dialog -> {
            });
            builder.setWidth(DensityUtil.dpToPx(290f));
            builder.build().show();
            // This runs only after show() returns without throwing. It marks the dialog as shown
            // so handleMessage skips it afterwards.
            QDConfig.getInstance().SetSetting("settingShowAudioCouponDialog", "1");
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(26641);
    }

    private void onCouponDialogConfirm(DialogInterface dialog, int which) {
        AppMethodBeat.i(26680);
        dialog.dismiss();
        obtainCoupon();
        AppMethodBeat.o(26680);
    }

    private void obtainCoupon() {
        AppMethodBeat.i(26649);
        // A user who is not logged in is sent to log in with request code 6001, and the claim is
        // not sent.
        if (!activity.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(activity, QDLoginActivity.class);
            startActivityForResult(intent, 6001);
            AppMethodBeat.o(26649);
            return;
        }
        ResultCallback resultCallBack = new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(24998);
                JSONObject jsonObject = result.toJsonObject();
                // A body that cannot be parsed is ignored, with no toast or dialog.
                if (jsonObject == null) {
                    AppMethodBeat.o(24998);
                    return;
                }
                // A missing Result becomes -1 and takes the generic failure branch. Result 0 shows
                // the success dialog with CouponDesc; -10006 shows the server Message as it is,
                // even when empty; any other code falls back to a default text when Message is
                // blank.
                int code = jsonObject.optInt("Result", -1);
                if (code == 0) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    int bonusValue = data.optInt("CouponAmount");
                    String bonusDesValue = data.optString("CouponDesc");
                    showObtainSuccessDialog(bonusDesValue);
                } else if (code == -10006) {
                    String message = jsonObject.has("Message") ? jsonObject.optString("Message") : "";
                    QDToast.show(activity, message, 0);
                } else {
                    String message = jsonObject.optString("Message");
                    if (StringUtils2.isBlank(message)) {
                        message = getResources().getString(R.string.b8p);
                    }
                    QDToast.show(activity, message, 0);
                }
                AppMethodBeat.o(24998);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(25005);
                QDToast.show(activity, getResources().getString(R.string.b8p), 0);
                AppMethodBeat.o(25005);
            }
        };
        ReadingApi.loadReadingCovers(activity, resultCallBack);
        AppMethodBeat.o(26649);
    }

    private void showObtainSuccessDialog(String couponDesValue) {
        AppMethodBeat.i(26665);
        // The dialog is skipped when the activity is finishing, since it would show on a window
        // that is going away.
        if (activity.isFinishing()) {
            AppMethodBeat.o(26665);
            return;
        }
        String couponDesValueStr = couponDesValue;
        if (TextUtils.isEmpty(couponDesValue)) {
            couponDesValueStr = getString(R.string.a8y);
        }
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
        builder.setButtonType(0);
        builder.setTitle(getResources().getString(R.string.b8r));
        builder.setSubtitle(couponDesValueStr);
        builder.setIconRes(R.drawable.ara);
        builder.setOkText(getResources().getString(R.string.db4));
        builder.setOkListener(new QDUICommonTipDialog.OkClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(26356);
                dialog.dismiss();
                AppMethodBeat.o(26356);
            }
        });
        // Any dismissal, through OK or otherwise, reloads the list without error toasts.
        builder.setOnDismissListener(new QDUICommonTipDialog.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppMethodBeat.i(25955);
                requestList(false);
                AppMethodBeat.o(25955);
            }
        });
        builder.setWidth(DensityUtil.dpToPx(290f));
        builder.build().show();
        AppMethodBeat.o(26665);
    }

    public void showBKT() {
        AppMethodBeat.i(26675);
        // mHandler is created here if needed because the BKT callbacks send through it; this does
        // not rely on onCreate having run.
        if (mHandler == null) {
            mHandler = new ActivityHandler(this);
        }
        mBKTItem = QDAppConfigHelper.getBKTData(5);
        // MainGroupActivity.mBKTCount is a static count that onShow increments, so the check holds
        // only while it is below 2. Example: at 1, this page may show a BKT and raise the count to
        // 2, after which later calls take the else branch.
        if (mBKTItem != null && mBKTItem.mPosition == 5 && MainGroupActivity.mBKTCount < 2) {
            BKTHelper.showBKTWithDelay(mHandler, mBKTItem, activity, new BKTHelper.BKTCallback() {
                @Override
                public void onShow() {
                    // Setting showBKT makes the GetPop check in handleMessage fail, so the coupon
                    // dialog is not shown on top of a BKT that was displayed.
                    showBKT = true;
                    MainGroupActivity.mBKTCount++;
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onFinish() {
                    AppMethodBeat.i(25839);
                    // GetPop is sent only from here. When the else branch resolves the BKT step
                    // without showing one, no GetPop is sent from this method.
                    resolveBKT = true;
                    mHandler.sendEmptyMessage(GetPop);
                    AppMethodBeat.o(25839);
                }
            });
        } else {
            resolveBKT = true;
        }
        AppMethodBeat.o(26675);
    }

}
