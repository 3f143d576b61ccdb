/*
 * Shows a paged microblog feed in a pull-to-refresh list, with recommendation modules placed at
 * server-given positions and banner items above it. loadData zips one feed-page request
 * (MicroBlogApi.g) with a recommendation request (MicroBlogApi.h, made only on refresh).
 * combineFeedAndRecom then merges them on the main thread into mFeedItemList, and
 * updateFeedAdapter pushes the result to the adapter. Shared state ties the calls together:
 * mPageIndex and mLastTime form the paging cursor, isLoading blocks overlapping loads, and
 * mUnhandleRecomList carries recommendations whose position lies past the loaded items. Otto bus
 * events patch praise, follow and delete state in place, and each resume refreshes the circle
 * item. onViewInject must run before any load, because it creates mRefreshLayout and
 * mSubscriptions.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.app.AutoUpdate;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ActivityStateUtils;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedHandpickedItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedRecomEntity;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedRecomListItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogUserFactory;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleBean;
import com.jaltelio.QDReader.ui.activity.MicroBlogRecomActivity;
import com.jaltelio.QDReader.ui.adapter.FeedListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.view.circle.CircleHomePageBottomViewBehavior;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDFeedListPagerFragment extends BasePagerFragment implements QDSuperRefreshLayout.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Handler.Callback {
    /**
     * Action of the broadcast that showRedDot sends, with a boolean "hasNewData" extra.
     */
    public static final String BROADCAST_FEED_UPDATE = "android.intent.action.MICROBLOG_FEED_UPDATE";
    /**
     * Paging cursor sent to MicroBlogApi.g: the timestamp of the last array entry of the most
     * recently parsed page, reset to 0 on refresh.
     */
    private long mLastTime;
    /**
     * Next page number to request. A refresh sets it to 1, and it is incremented only after a
     * successful response, so a failed page is requested again by the next loadMore.
     */
    private int mPageIndex;
    private QDSuperRefreshLayout mRefreshLayout;
    private FeedListAdapter mAdapter;
    /**
     * The single type-9 recommended-users item. buildRecomItems creates it once and reuses it on
     * every later call; updateChaseStatus edits its users and reLogin drops its list.
     */
    private MicroBlogFeedItem mRecomUserList;
    /**
     * Combined list returned to the adapter by updateFeedAdapter. It is mutated by
     * combineFeedAndRecom, replaceCircleItem and removeDeletedItem, all on the main thread.
     */
    private ArrayList<MicroBlogFeedItem> mFeedItemList = new ArrayList<>();
    /**
     * Banner entries parsed from "BannerList"; refilled only by a successful refresh and passed to
     * the adapter again on every load-more.
     */
    private ArrayList<MicroBlogFeedHandpickedItem> mHandpickedItemList;
    private CompositeDisposable mSubscriptions;
    /**
     * Recommendation pairs (1-based position, item) that mergeRecomToFeed could not place yet
     * because their position lay beyond the end of the list; they are retried on later combines
     * that bring no fresh recommendations.
     */
    private List<Pair<Integer, MicroBlogFeedItem>> mUnhandleRecomList;

    /**
     * Set when the first-run recommendation guide is launched, cleared when request 7002 returns.
     */
    private boolean mShowGuide;

    private UpdateDialogController mAutoUpdateImpl;

    private View mButtomBtnView;

    /**
     * Guard against overlapping loads: set in loadData before subscribing, cleared by the
     * completion or error handler of that subscription.
     */
    boolean isLoading;

    /**
     * Created with this fragment as its Handler.Callback; used for the delayed reload and passed
     * to AutoUpdate.checkUpdate. Pending callbacks are removed in onDestroyView.
     */
    private ActivityHandler mHandler;

    /**
     * Bus registration spans the fragment's whole life, not its view's, so handleEvent can arrive
     * before onViewInject; the helpers it calls null-check the layout, list and adapter.
     */
    public QDFeedListPagerFragment() {
        mHandler = new ActivityHandler(this);
        BusHolder.getBus().register(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.qd_coordinate_toolbar_refresh_layout;
    }

    @Override
    public void onViewInject(View view) {
        View appBarLayout = view.findViewById(R.id.appbarLayout);
        // INVISIBLE hides the app bar but keeps its space in the layout.
        appBarLayout.setVisibility(View.INVISIBLE);

        mRefreshLayout = view.findViewById(R.id.qdRefreshRecycleView);

        mRefreshLayout.setEmptyLayoutPaddingTop(0);
        mRefreshLayout.setErrorLayoutPaddingTop(0);
        mRefreshLayout.setEmptyViewContent(getResources().getString(R.string.d9r),
                R.drawable.v7_ic_empty_comment, true, "", "",
                getStr(R.string.clo));

        // The empty view opens the recommendation page with request 7001, whose result always
        // triggers a full reload in onActivityResult.
        mRefreshLayout.setEmptyViewCallBack(new QDSuperRefreshLayout.EmptyViewCallback() {
            @Override
            public void onEmptyViewClick() {

                NavigationHelper.openMicroBlogRecom(getContext(), 7001);

            }

            @Override
            public void onLinkClick() {

            }
        });
        mRefreshLayout.setIsEmpty(false);


        mAdapter = new FeedListAdapter(getContext(), this);
        mRefreshLayout.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Image loading pauses while the user drags and resumes only on IDLE; SETTLING changes
        // nothing, so requests stay paused through a fling until it stops.
        mRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeRequestsIfNotDestroyed();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    YWImageLoader.pauseRequests(activity);
                }
            }
        });

        // Only plain feed entries are reported as impressions: items carrying a circle bean, and
        // items without a positive id, are filtered out. Each element is cast to
        // MicroBlogFeedItem, so the listener must deliver only those.
        mRefreshLayout.getQDRecycleView()
                .addOnScrollListener(new RecyclerScrollListener(new ImpressionListener() {
                    @Override
                    public void onImpression(ArrayList<Object> columnList) {

                        ArrayList<Object> filterList = new ArrayList<>();
                        int size = columnList.size();
                        for (int i = 0; i < size; i++) {
                            MicroBlogFeedItem feedItem = (MicroBlogFeedItem) columnList.get(i);
                            if (feedItem.getMyCircleBean() == null && feedItem.getId() > 0) {
                                filterList.add(feedItem);
                            }
                        }
                        configColumnData(TAG, filterList);
                    }
                }));

        // Created here rather than at construction, so updateRecommendInfo returns early until the
        // view exists; onDestroyView disposes it.
        mSubscriptions = new CompositeDisposable();

        isLoad = true;
        mRefreshLayout.showLoading();
        // A load disposed in onDestroyView never reaches its completion handler, so isLoading is
        // cleared here to keep the first load below from being skipped on a new view.
        isLoading = false;

        CoordinatorLayout.LayoutParams layoutParams;
        // The floating bottom button is inflated from the stub, sized 120 by 40 dp with a 10 dp
        // bottom margin, and given the circle home page behaviour; its clicks go to onClick.
        ViewStub viewStub = view.findViewById(R.id.bottomCenterViewStub);
        viewStub.setLayoutResource(R.layout.view_bottom_floating_button);
        mButtomBtnView = viewStub.inflate();
        mButtomBtnView.setOnClickListener(this);
        layoutParams = (CoordinatorLayout.LayoutParams) mButtomBtnView.getLayoutParams();
        layoutParams.width = DensityUtil.dpToPx(120f);
        layoutParams.height = DensityUtil.dpToPx(40f);
        layoutParams.bottomMargin = DensityUtil.dpToPx(10f);
        layoutParams.setBehavior(new CircleHomePageBottomViewBehavior());

        // Initial load is a refresh with autoLoad false, so a request error is also shown as a
        // toast. The broadcast below starts with no new data flagged.
        loadData(true, false);
        showRedDot(false);

        // The setting defaults to "1" and is set to "0" right after the guide starts, so the guide
        // is launched once, on the first view creation with an activity present.
        if (QDConfig.getInstance().GetSetting("SettingMicroBlogShowGuide", "1").equals("1") && activity != null) {
            Intent intent = new Intent(activity, MicroBlogRecomActivity.class);
            intent.putExtra("FirstGuide", true);
            activity.startActivityForResult(intent, 7002);
            activity.overridePendingTransition(R.anim.bx, R.anim.an);
            QDConfig.getInstance().SetSetting("SettingMicroBlogShowGuide", "0");
            mShowGuide = true;
        }

        configLayouts();

    }

    /**
     * Registers the bottom layout id with the base class, with a plain Object as its data.
     */
    private void configLayouts() {
        configLayoutData(new int[]{R.id.layoutBottom}, new Object());
    }

    /**
     * Each resume refreshes the circle module only; the feed itself is reloaded by refresh,
     * load-more or activity results.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateRecommendInfo();
    }

    @SuppressLint("CheckResult")
    private void updateRecommendInfo() {
        // This runs on every resume and only swaps the type-12 item in place. The rest of the list
        // is not reloaded. Before the lazy onViewInject there is no list and no mSubscriptions yet.
        if (mSubscriptions == null) {
            return;
        }
        // loadRecomInfo(true, ...) always makes a network call here. Its onErrorReturn turns a
        // failure into an empty list, and an empty list makes replaceCircleItem do nothing.
        mSubscriptions.add(loadRecomInfo(true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> replaceCircleItem(p)));
    }

    /**
     * Uses only the first type-12 pair. It replaces in place only when that slot already holds a
     * type-12 item, and never inserts; a missing circle item waits for the next refresh.
     */
    private void replaceCircleItem(List<Pair<Integer, MicroBlogFeedItem>> p) throws Exception {
        for (Pair<Integer, MicroBlogFeedItem> pair : p) {
            if (pair.second.getType() != 12) {
                continue;
            }
            // Positions are 1-based: position 3 maps to index 2, and 0 or negative values clamp to
            // index 0.
            int position = Math.max(pair.first - 1, 0);
            if (mFeedItemList != null && mFeedItemList.size() > position && mFeedItemList.get(position).getType() == 12) {
                mFeedItemList.remove(position);
                mFeedItemList.add(position, pair.second);
                mAdapter.notifyContentItemChanged(position);
            }
            // The loop stops after the first type-12 pair whether or not a replacement happened.
            break;
        }
    }

    @Override
    public void onRefresh() {
        loadData(true, false);
    }

    @Override
    public void loadMore() {
        loadData(false, false);
    }

    /**
     * Asks MicroBlogApi.c whether newer feed data exists and forwards the answer as the red-dot
     * broadcast.
     */
    public void checkRedDot() {
        MicroBlogApi.c(getContext(), new MicroBlogApi.ResultCallBack2() {
            @Override
            public void onToggle(boolean hasNew) {
                showRedDot(hasNew);
            }
        });
    }

    /**
     * Sent through the application context, so any registered receiver gets it even when this
     * fragment's activity is gone.
     */
    private void showRedDot(boolean hasNew) {
        Intent intent = new Intent(BROADCAST_FEED_UPDATE);
        intent.putExtra("hasNewData", hasNew);
        ApplicationContext.getInstance().sendBroadcast(intent);
    }

    /**
     * isRefresh restarts from page 1 and fetches recommendations too; autoLoad suppresses the
     * error toast. With no network the error state is shown and isLoading is left untouched.
     */
    public void loadData(boolean isRefresh, boolean autoLoad) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }

        if (isLoading)
            return;
        // A refresh clears the empty flag and the no-more-data state, so load-more works again
        // after a list reached its end.
        if (isRefresh) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setIsEmpty(false);
                mRefreshLayout.setLoadMoreComplete(false);
            }
        }

        isLoading = true;

        // zip emits only when both sources have emitted. Neither source errors on a failed
        // request: recommendation failures become an empty list and feed failures emit an empty
        // list. Both sources are moved to the main thread, so the combine function runs there.
        Observable<ArrayList<MicroBlogFeedItem>> combine = Observable.zip(loadFeedList(isRefresh, autoLoad).observeOn(AndroidSchedulers.mainThread()), loadRecomInfo(isRefresh, autoLoad).observeOn(AndroidSchedulers.mainThread()), (feedList, recomList) -> combineFeedAndRecom(isRefresh, feedList, recomList));

        // The subscription is kept in mSubscriptions so onDestroyView can dispose it. The error
        // path only clears isLoading, while completion also stops the refresh indicator.
        mSubscriptions.add(combine
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        feedList -> updateFeedAdapter(feedList),
                        e -> onFeedLoadError(e),
                        () -> onFeedLoadFinished()));
    }

    private Observable<List<Pair<Integer, MicroBlogFeedItem>>> loadRecomInfo(boolean isRefresh, boolean autoLoad) {
        // On load-more an immediate empty list is emitted, so zip pairs with the feed page at once
        // and combineFeedAndRecom falls back to mUnhandleRecomList.
        if (!isRefresh) {
            return Observable.just(Collections.emptyList());
        }
        // The request is subscribed on the io scheduler. Any exception in buildRecomItems, such as
        // a null favor list, becomes an empty list via onErrorReturn, so zip never fails from this
        // side.
        return MicroBlogApi.h(activity)
                .map(r -> buildRecomItems(r))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> Collections.emptyList());
    }

    /**
     * The cursor is reset when this method is called, not when the Observable is subscribed.
     * Observable.create defers the HTTP request until zip subscribes.
     */
    private Observable<ArrayList<MicroBlogFeedItem>> loadFeedList(boolean isRefresh, boolean autoLoad) {
        if (isRefresh) {
            mPageIndex = 1;
            mLastTime = 0;
            mRefreshLayout.setLoadMoreComplete(false);
        }

        return Observable.create(sub -> requestFeedList(isRefresh, autoLoad, sub));
    }

    private void requestFeedList(boolean isRefresh, boolean autoLoad, ObservableEmitter<ArrayList<MicroBlogFeedItem>> sub) {
        // Requests 20 entries per page using the current mLastTime and mPageIndex.
        MicroBlogApi.g(activity, mLastTime, mPageIndex, 20, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String msg, int id) {

                // Banners are parsed only on refresh. The list is reused and cleared first, so a
                // missing "BannerList" or a Gson failure leaves it empty rather than stale.
                if (isRefresh) {
                    if (mHandpickedItemList == null) {
                        mHandpickedItemList = new ArrayList<>();
                    } else {
                        mHandpickedItemList.clear();
                    }

                    JSONArray bannerArray = jsonObject == null ? null : jsonObject.optJSONArray("BannerList");
                    if (bannerArray != null) {
                        try {
                            Gson gson = new Gson();
                            ArrayList<MicroBlogFeedHandpickedItem> list = gson.fromJson(bannerArray.toString(), new TypeToken<ArrayList<MicroBlogFeedHandpickedItem>>() {
                            }.getType());
                            if (list != null && list.size() > 0) {
                                mHandpickedItemList.addAll(list);
                            }
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    }
                }

                // A null response or a missing "FeedList" yields zero entries, but the page
                // counter still advances and an empty list is emitted. On load-more that ends
                // paging in combineFeedAndRecom.
                JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray("FeedList");
                int len = array == null ? 0 : array.length();

                ArrayList<MicroBlogFeedItem> tempList = new ArrayList<>();

                for (int i = 0; i < len; i++) {
                    JSONObject jsonData = array.optJSONObject(i);
                    if (jsonData != null) {
                        MicroBlogFeedItem feedTempItem = null;
                        // Type and SubType both default to 1 and map to item kinds. For Type 1,
                        // SubType 111 maps to 11, 2 to 3, 3 to 0 and 4 to 1. For Type 2, SubType 1
                        // maps to 5, 2 to 6, 4 to 7 and 5 to 8. Any other combination falls back
                        // to 999, for example Type 1 with no SubType.
                        int type = jsonData.optInt("Type", 1);
                        int subType = jsonData.optInt("SubType", 1);

                        if (type == 1) {
                            if (subType == 111) {
                                feedTempItem = new MicroBlogFeedItem(jsonData, 11);
                            } else if (subType == 2) {
                                feedTempItem = new MicroBlogFeedItem(jsonData, 3);
                            } else if (subType == 3) {
                                feedTempItem = new MicroBlogFeedItem(jsonData, 0);
                            } else if (subType == 4) {
                                feedTempItem = new MicroBlogFeedItem(jsonData, 1);
                            }
                        } else if (type == 2) {
                            if (subType == 1) {

                                feedTempItem = new MicroBlogFeedItem(jsonData, 5);

                            } else if (subType == 2) {

                                feedTempItem = new MicroBlogFeedItem(jsonData, 6);

                            } else if (subType == 4) {

                                feedTempItem = new MicroBlogFeedItem(jsonData, 7);

                            } else if (subType == 5) {

                                feedTempItem = new MicroBlogFeedItem(jsonData, 8);

                            }
                        } else if (type == 3) {
                            // Type 3 with SubType 6 is dropped; other Type 3 entries fall through
                            // to kind 999.
                            if (subType == 6) {// 跳过此类型

                                continue;

                            }
                        }

                        if (feedTempItem == null) {
                            feedTempItem = new MicroBlogFeedItem(jsonData, 999);
                        }

                        tempList.add(feedTempItem);

                        // The cursor comes from the last array entry, not the last kept item. If
                        // that entry is null or skipped, mLastTime keeps its previous value.
                        if (i == array.length() - 1) {// 最后一条才需要
                            mLastTime = feedTempItem.getTimeStamp();
                        }

                        // Only a refresh records the first entry's timestamp in settings, and only
                        // if that entry is a non-null object that was not skipped.
                        if (isRefresh && i == 0) {// 第一条
                            QDConfig.getInstance().SetSetting(
                                    "SettingMicroBlogLastUpdateTime",
                                    String.valueOf(feedTempItem.getTimeStamp()));

                        }

                    }
                }

                mPageIndex++;

                // Exactly one emission followed by completion is what lets zip produce a single
                // combined result.
                sub.onNext(tempList);
                sub.onComplete();
            }

            // An error emits an empty list instead of failing, so zip still completes and
            // isLoading is cleared through onFeedLoadFinished; mPageIndex stays unchanged.
            @Override
            public void onError(int code, String msg) {
                sub.onNext(new ArrayList<>());
                sub.onComplete();

                if (!autoLoad) {
                    showToast(msg);
                }

                // The layout's error state is set even when autoLoad suppresses the toast.
                mRefreshLayout.setLoadingError(msg);

            }
        });
    }

    /**
     * Returns zero to two pairs of a 1-based position and an item: the favor module as type 9 and
     * the user's circle module as type 12. getFavorList must not be null; an exception surfaces as
     * an empty list through loadRecomInfo.
     */
    private List<Pair<Integer, MicroBlogFeedItem>> buildRecomItems(MicroBlogFeedRecomEntity r) throws Exception {
        List<Pair<Integer, MicroBlogFeedItem>> pairs = new ArrayList<>();
        MicroBlogFeedRecomEntity.FavorModuleBean favorModule = r.getFavorModule();
        if (favorModule != null) {
            // The same instance is reused, so a call from updateRecommendInfo also replaces the
            // user list of the item already in mFeedItemList, although only the circle item is
            // then notified.
            if (mRecomUserList == null) {
                mRecomUserList = new MicroBlogFeedItem(null, 9);
            }
            ArrayList<MicroBlogBaseUser> userList = new ArrayList<>();
            List<JSONObject> list = favorModule.getFavorList();
            for (int i = 0; i < list.size(); i++) {
                JSONObject data = list.get(i);
                // Each user is built from its UserType (default 0), its JSON and its index;
                // entries the factory rejects with null are dropped.
                MicroBlogBaseUser user = MicroBlogUserFactory.produceUser(data.optInt("UserType", 0), data, i);
                if (user != null) {
                    userList.add(user);
                }
            }

            mRecomUserList.setModuleTitle(favorModule.getModuleName());
            mRecomUserList.setRecomListItem(new MicroBlogFeedRecomListItem(userList));
            pairs.add(Pair.create(favorModule.getPosition(), mRecomUserList));
        }

        // Unlike the favor item, a new type-12 item is created on every call, which
        // replaceCircleItem relies on to swap it in.
        CircleModuleBean<MyCircleBean> myCircle = r.getMyCircle();
        if (myCircle != null) {
            MicroBlogFeedItem myCircleItem = new MicroBlogFeedItem(null, 12);
            myCircleItem.setMyCircleBean(myCircle);

            pairs.add(Pair.create(myCircle.getPosition(), myCircleItem));
        }
        return pairs;
    }

    /**
     * Completion stops the pull-to-refresh indicator and reopens loadData.
     */
    private void onFeedLoadFinished() throws Exception {
        isLoading = false;
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * An error only reopens loadData; the refresh indicator is left as it is.
     */
    private void onFeedLoadError(Throwable e) throws Exception {
        isLoading = false;
    }

    /**
     * Gives the adapter the shared banner list plus the combined list, then redraws everything.
     */
    private void updateFeedAdapter(ArrayList<MicroBlogFeedItem> feedItems) throws Exception {
        mRefreshLayout.setCheckEmpty(true);
        mAdapter.setData(mHandpickedItemList, feedItems);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The flag decides what happens to positions past the end. When true, every pair is inserted,
     * clamped to the list end, and null is returned. When false, such pairs are returned for later
     * and the rest are inserted. combineFeedAndRecom passes isLoadLast here, not the refresh flag.
     */
    @Nullable
    private List<Pair<Integer, MicroBlogFeedItem>> mergeRecomToFeed(List<Pair<Integer, MicroBlogFeedItem>> pairs,
                                                                    boolean isRefresh) {
        // Sorting ascending makes positions final: with 10 feed items and positions 3 and 6,
        // inserting at index 2 and then at index 5 leaves the items at positions 3 and 6 of the
        // combined list.
        Collections.sort(pairs, new Comparator<Pair<Integer, MicroBlogFeedItem>>() {
            @Override
            public int compare(Pair<Integer, MicroBlogFeedItem> lhs, Pair<Integer, MicroBlogFeedItem> rhs) {
                if (lhs.first > rhs.first) {
                    return 1;
                }
                if (lhs.first < rhs.first) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        int len = pairs.size();
        List<Pair<Integer, MicroBlogFeedItem>> unhandleRecomList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            Pair<Integer, MicroBlogFeedItem> pair = pairs.get(i);
            // Items already in the list, as judged by contains, are not inserted twice; this
            // matters for the reused type-9 item.
            if (!mFeedItemList.contains(pair.second)) {
                if (isRefresh) {
                    // Clamping example: with 4 items and position 10, min(4, 9) gives index 4, the
                    // end of the list.
                    int position = Math.max(Math.min(mFeedItemList.size(), pair.first - 1), 0);
                    mFeedItemList.add(position, pair.second);
                } else if (pair.first - 1 > mFeedItemList.size()) {
                    unhandleRecomList.add(pair);
                } else {
                    int position = Math.max(pair.first - 1, 0);
                    mFeedItemList.add(position, pair.second);
                }
            }
        }
        // On a deferred run the returned list may be empty; on a clamping run null clears
        // mUnhandleRecomList.
        return isRefresh ? null : unhandleRecomList;
    }

    /**
     * A refresh replaces the whole list; a load-more appends the page. Raw types are used because
     * zip hands in the two source element types.
     */
    private ArrayList combineFeedAndRecom(boolean isRefresh, ArrayList feedItems, List recomItems) throws Exception {
        // The zip function runs on the main thread, so mFeedItemList is mutated there before
        // the adapter is notified.
        if (mFeedItemList == null) {
            mFeedItemList = new ArrayList<>();
        }
        if (isRefresh) {
            mFeedItemList.clear();
        }

        if (feedItems != null && feedItems.size() > 0) {
            mFeedItemList.addAll(feedItems);
        }

        // End of paging means a load-more that returned no entries, including a failed request,
        // which emits an empty list. A refresh never sets it, even when empty.
        boolean isLoadLast = !isRefresh && (feedItems == null || feedItems.isEmpty());

        if (isLoadLast) {
            mRefreshLayout.setLoadMoreComplete(true);
        }

        // Fresh recommendations exist only after a refresh and replace any deferred ones. Example:
        // a refresh with 0 feed entries, favor at position 3 and circle at position 1 inserts the
        // circle at index 0 and defers the favor item, since 2 > 1.
        if (recomItems != null && !recomItems.isEmpty()) {
            mUnhandleRecomList = mergeRecomToFeed(recomItems, isLoadLast);
        } else if (mUnhandleRecomList != null) {
            mUnhandleRecomList = mergeRecomToFeed(mUnhandleRecomList, isLoadLast);
        }
        return mFeedItemList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 7002 is the first-run guide launched from onViewInject; only an OK result reloads the
        // feed.
        if (requestCode == 7002) {
            if (mShowGuide) {
                mShowGuide = false;
            }
            if (resultCode == Activity.RESULT_OK) {
                reLoadDataForResult();
            }
        } else if (requestCode == 7004 && resultCode == Activity.RESULT_OK) {
            reLoadDataForResult();
        } else if (requestCode == 7001) {
            mRefreshLayout.scrollLayoutToPosition(0);
            mRefreshLayout.showLoading();
            loadData(true, false);
        }

    }

    /**
     * Scrolls to the top, then reloads 100 ms later through mHandler. onDestroyView removes the
     * pending reload if the view goes away first.
     */
    private void reLoadDataForResult() {
        try {
            scrollToPosition(0);
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true, false);
                    }
                }, 100);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * 隐藏日夜间模式切换引导
     */
    private void hideGuideView() {
        // The overlay lives in the activity's content frame under a fixed id, so it is looked up
        // and removed there.
        ViewGroup contentLayout = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        final View root = contentLayout.findViewById(R.id.id_night_mode_guide_root);
        if (root != null) {
            contentLayout.removeView(root);
        }
    }

    /**
     * 展示日夜间模式切换引导
     */
    private void showGuideView() {
        // Any existing overlay is removed first, so at most one guide view with this id is
        // present.
        ViewGroup contentLayout = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        final View root = contentLayout.findViewById(R.id.id_night_mode_guide_root);
        if (root != null) {
            contentLayout.removeView(root);
        }
        // The overlay covers the whole content frame, and tapping anywhere on it removes it.
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.v7_night_mode_guide_layout, null);
        view.setId(R.id.id_night_mode_guide_root);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuideView();
                AppClickTracker.trackViewOnClick(v);
            }
        });
        TextView tvGuideMessage = (TextView) view.findViewById(R.id.tvGuideMessage);
        tvGuideMessage.setText(getStr(R.string.ca4));
        FontHelper.applyTypeface(tvGuideMessage, 1);
        // The content block sits at the bottom, with a top margin of the status bar height plus a
        // dimension resource so it clears the status bar.
        int statusHeight = StatusBarUtil.getStatusBarHeight(activity);
        int topMargin = statusHeight + activity.getResources().getDimensionPixelSize(R.dimen.mf);

        RelativeLayout layoutContent = view.findViewById(R.id.layoutContent);
        FrameLayout.LayoutParams layoutContentParams = (FrameLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutContentParams.topMargin = topMargin;
        layoutContentParams.gravity = Gravity.BOTTOM;
        layoutContent.setLayoutParams(layoutContentParams);

        contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click is still reported to the click tracker, but is otherwise ignored.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.layoutBottom: {
                if (isActivitySurviving()) {
                    NavigationHelper.checkMicroBlogPublish(activity, 7004, null);
                }
                break;
            }
            case R.id.tvFavored:
                // The praise button's tag must hold its MicroBlogFeedItem; any other tag makes the
                // click a no-op.
                if (v.getTag() == null || !(v.getTag() instanceof MicroBlogFeedItem)) {
                    break;
                }
                praisedFeedItem((MicroBlogFeedItem) v.getTag());
                break;
            case R.id.vCheckUpdate:
                checkAppUpdate();
                break;
        }
        AppClickTracker.trackViewOnClick(v);
    }

    /**
     * Runs only while the activity is alive. The dialog controller is created once, reused for
     * later checks, and cleared in onDestroy.
     */
    private void checkAppUpdate() {
        if (!isActivitySurviving()) {
            return;
        }
        if (mAutoUpdateImpl == null) {
            mAutoUpdateImpl = new UpdateDialogController(activity);
        }
        AutoUpdate.checkUpdate(activity, mAutoUpdateImpl, mHandler, true);
    }

    /**
     * Logged-out users are sent to login instead. The request sends the status read before it
     * starts, and on success the local flag is flipped from that same value, so the UI toggles
     * once per successful response.
     */
    private void praisedFeedItem(final MicroBlogFeedItem feedItem) {
        if (!activity.isLogin()) {
            activity.login();
            return;
        }
        final boolean oldStatus = feedItem.isPraised();
        MicroBlogApi.o(activity, feedItem.getId(), feedItem.getType(), oldStatus,
                new QDHttpCallbackForData<JSONObject>() {
                    @Override
                    public boolean onLogout() {
                        // A logout reported by the request also starts login; returning false is
                        // this callback's result to the HTTP layer.
                        activity.login();
                        return false;
                    }

                    @Override
                    public void onSuccess(JSONObject result, String msg, int id) {
                        showToast(msg);
                        feedItem.setPraised(!oldStatus);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
    }

    public void showMoreSetDialog(View v) {

    }

    /**
     * Scroll callbacks can arrive after the fragment is gone, so image requests are resumed only
     * while it is alive.
     */
    private void resumeRequestsIfNotDestroyed() {
        if (!ActivityStateUtils.isFragmentAlive(this)) {
            return;
        }
        YWImageLoader.resumeRequests(activity);
    }

    /**
     * Event types 801 and 802 follow and unfollow a user id, 803 and 804 praise and unpraise a
     * feed id, and 805 deletes a feed id. A missing argument becomes -1, which every handler
     * treats as a no-op. A non-long argument throws on the cast and is logged below.
     */
    @Subscribe
    public void handleEvent(BaseParam event) {
        if (event == null) {
            return;
        }

        try {
            Object[] objects = event.getArgs();
            switch (event.getType()) {
                case 801:// 关注
                    updateChaseStatus(objects == null || objects.length < 1 ? -1 : (long) objects[0], true);
                    break;
                case 802:// 取消关注
                    updateChaseStatus(objects == null || objects.length < 1 ? -1 : (long) objects[0], false);
                    break;
                case 803:// 点赞
                    updatePraiseStatus(objects == null || objects.length < 1 ? -1 : (long) objects[0], true);
                    break;
                case 804:// 取消点赞
                    updatePraiseStatus(objects == null || objects.length < 1 ? -1 : (long) objects[0], false);
                    break;
                case 805:// 删除帖子
                    removeDeletedItem(objects == null || objects.length < 1 ? -1 : (long) objects[0]);
                    break;
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Only an item currently on screen can be found, so a deleted item that is off screen stays in
     * the list.
     */
    private void removeDeletedItem(long forumId) {
        MicroBlogFeedItem item = findVisibleItemByFeedId(forumId);
        if (item == null || mFeedItemList == null || mAdapter == null) {
            return;
        }
        mFeedItemList.remove(item);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only users inside the recommended-users module are updated; feed entries by the same user
     * are not touched.
     */
    private void updateChaseStatus(long userId, boolean chased) {
        if (userId < 0) {
            return;
        }
        MicroBlogFeedRecomListItem recomListItem = mRecomUserList == null ? null : mRecomUserList.getRecomListItem();
        ArrayList<MicroBlogBaseUser> userList = recomListItem == null ? null : recomListItem.getUserList();
        int size = userList == null ? 0 : userList.size();
        // When an adapter exists, the loop stops at the first user with a matching id; without an
        // adapter it checks every user.
        for (int i = 0; i < size; i++) {
            if (userList.get(i).getUserId() == userId) {
                userList.get(i).setChased(chased);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Like removeDeletedItem, this reaches only visible items.
     */
    private void updatePraiseStatus(long feedId, boolean isPraised) {
        MicroBlogFeedItem item = findVisibleItemByFeedId(feedId);
        if (item != null) {
            item.setPraised(isPraised);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Layout positions from first to last visible are used directly as indices into mFeedItemList.
     * Positions outside the list, such as -1 from an empty layout, are skipped, and exceptions are
     * logged with null returned.
     */
    private MicroBlogFeedItem findVisibleItemByFeedId(long feedId) {
        try {
            if (mRefreshLayout == null || feedId < 0) {
                return null;
            }
            int firstVisibleItem = mRefreshLayout.getFirstVisibleItemPosition();
            int lastVisibleItem = mRefreshLayout.getLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                if (i > -1 && i < mFeedItemList.size()) {
                    MicroBlogFeedItem item = mFeedItemList.get(i);
                    if (item != null && item.getId() == feedId) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return null;
    }

    /**
     * The bus registration made in the constructor ends here, not in onDestroyView, matching the
     * fragment's lifetime.
     */
    @Override
    public void onDestroy() {
        try {
            BusHolder.getBus().unregister(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
        if (mAutoUpdateImpl != null) {
            mAutoUpdateImpl.clear();
        }
        super.onDestroy();
    }

    /**
     * Pending delayed reloads and in-flight loads are dropped with the view. mSubscriptions is
     * recreated in onViewInject, because a disposed CompositeDisposable would dispose anything
     * added to it later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSubscriptions != null && !mSubscriptions.isDisposed()) {
            mSubscriptions.dispose();
        }
    }

    /**
     * Reports every message as unhandled by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void scrollToPosition(int position) {
        if (mRefreshLayout != null) {
            mRefreshLayout.scrollLayoutToPosition(position);
        }
    }

    /**
     * Returns the list to page 1 with the old user's banners, feed entries and recommended users
     * cleared. With autoLoad true no error toast is shown, and a load already in progress makes
     * loadData return without starting another.
     */
    public void reLogin() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.scrollLayoutToPosition(0);
        mRefreshLayout.showLoading();
        if (mHandpickedItemList != null) {
            mHandpickedItemList.clear();
        }
        if (mFeedItemList != null) {
            mFeedItemList.clear();
        }
        if (mRecomUserList != null) {
            mRecomUserList.setRecomListItem(null);
        }
        loadData(true, true);
    }

    /**
     * Each time the page becomes visible to the user, its activity data is reported to the base
     * class before the base handling runs.
     */
    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }
}
