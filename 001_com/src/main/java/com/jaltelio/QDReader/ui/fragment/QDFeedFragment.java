/*
 * Shows a feed of recommended cards in a pull-to-refresh list, built from server fetches and a
 * disk cache of earlier cards. When the view is set up, the cache is read on the IO pool. If it
 * holds no cards, a clearing server fetch runs. Otherwise cached cards move into the shown list
 * ten at a time, first at startup and then on each load-more. Server fetches from refresh, a
 * sticky-header tap, login or a bus event put new cards at the head of the list. On pause the
 * shown list, cut down or filled up to 200 cards, is written back to the cache. Changes to the
 * card list reach the adapter only through applyCardData, posted on the list view.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.cache.ACache;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.ActivityStateUtils;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.IndexedParam;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.StickyHeaderDecoration;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.StickyHeaderTouchListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.adapter.QDFeedFragmentAdapter;
import com.jaltelio.QDReader.ui.viewholder.readingpref.ReadingPrefViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.qdfeed.bean.BaseFeedWidgetBeanAdapter;
import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.biz.ContentBookBean;
import com.jaltelio.qdfeed.bean.biz.FeedCardBean;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.CommonUtils;
import com.squareup.otto.Subscribe;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.SerializationUtils;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Feed流页面
 */
public class QDFeedFragment extends BasePagerFragment
        implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener,
        StickyHeaderTouchListener.OnHeaderClickListener, ReadingPrefViewHolder.OnReadingPrefClickListener {

    /**
     * Key under which the serialized card list is stored in the ACache. It is read on restore,
     * overwritten on pause and removed when the cache is cleared.
     */
    private static final String CACHE_FILE_KEY = "FeedCacheFile";

    private QDFeedFragmentAdapter mAdapter;

    private QDSuperRefreshLayout mRecyclerView;

    /**
     * Taken from the server's ModifySex value (1 means true) and passed to the adapter on each
     * apply.
     */
    private boolean mHasModifiedReadingPref;

    /**
     * Cards currently shown. New server cards are inserted at index 0, and cached pages are
     * appended at the end.
     */
    private ArrayList<FeedCardBean> mCardBeanList;
    /**
     * Cards restored from disk but not yet shown. notifyData moves them into mCardBeanList ten at
     * a time, and saveCardsToCache reuses the rest as padding.
     */
    private ArrayList<FeedCardBean> mCachedCardBeanList;

    /**
     * Passed to the adapter with the list. It holds the number of cards just added at the head by
     * a server fetch, or -1 when that fetch added none or failed.
     */
    private int mLastSeenCardPosition = -1;

    private ACache mCache;

    /**
     * Upper bound on the number of cards saveCardsToCache writes to disk.
     */
    private int mCachedMaxSize = 200;

    /**
     * Runs work on the main thread that restoreCachedCards hands over from the IO pool. Its
     * pending callbacks are dropped in onDestroyView.
     */
    private ActivityHandler mHandler = new ActivityHandler(Looper.getMainLooper(), null);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the fragment's whole life, so handleEvent can receive events while no
        // view exists. It is unregistered in onDestroy.
        BusHolder.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes a cached-card update that restoreCachedCards may still have pending, so it
        // cannot run against a destroyed view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }

    @Subscribe
    public void handleEvent(BaseParam param) {
        // Type 11000 starts a server fetch that replaces the current cards when it returns any.
        // Type 601 carries an adapter position to remove.
        switch (param.getType()) {
            case 11000:
                loadServerData(false, true);
                break;
            case 601:
                notifyDataRemoved(((IndexedParam) param).getIndex());
                break;
            default:
                break;
        }
    }

    public void onLoginComplete() {
        loadServerData(false, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qd_common_layout;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The cards are saved each time the fragment pauses, not only on destroy.
        saveCacheData();
    }

    @Override
    public void loadMore() {
        // Load-more never calls the server. It only pages in the next cached cards and reports
        // completion once the cache is used up.
        loadCacheData(false);
    }

    /*
    *
    * 下拉刷新
    * */
    @Override
    public void onRefresh() {
        if (mRecyclerView != null) {
            // Pull-to-refresh toasts the result and keeps the existing cards, putting new ones in
            // front of them.
            loadServerData(true, false);
        }
    }

    /**
     * 悬浮部分点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onStickyHeaderClick(View view, int position, long headerId, int x, int y, int screenY) {
        // The scroll to the top is done first, and the reload is posted, so the reload runs after
        // the layout has scrolled.
        mRecyclerView.scrollLayoutToPosition(0);
        mRecyclerView.post(() -> reloadServerData());

        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn(TAG)
                .setBtn("layoutRefresh")
                .buildClick());
    }

    /**
     * 偏好修改入口点击事件
     *
     * @param target
     */
    @Override
    public void onClickReadingPrefEntrance(View target) {
        // Opens the reading preference reset screen only while the host activity is alive.
        if (isActivitySurviving()) {
            NavigationHelper.openGuidanceReset(activity);
        }
    }

    @Override
    public void onViewInject(View view) {
        view.findViewById(R.id.layoutTitleBar).setVisibility(View.GONE);
        //初始化UI
        mRecyclerView = view.findViewById(R.id.qdRefreshRecycleView);

        mRecyclerView.setEmptyIconAndText(getString(R.string.clk), R.drawable.at0, false);
        mRecyclerView.setEmptyLayoutPaddingTop(DensityUtil.dpToPx(168.0f));
        mRecyclerView.setErrorLayoutPaddingTop(DensityUtil.dpToPx(168.0f));
        // Starts with the empty view off. applyCardData decides it later from the size of the card
        // list.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setLoadMoreEnable(true);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        // Turns off focus on the refresh layout, so it does not take focus when the fragment
        // appears.
        mRecyclerView.clearFocus();
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);

        // The top margin leaves room for a 48 dp bar plus the status bar. At 3x density with a 72
        // px status bar this is 144 + 72 = 216 px.
        RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        //留出标题栏与状态栏的高度
        recyclerParams.topMargin = CommonUtils.dpToPxInt(48) + StatusBarUtil.getStatusBarHeight(activity);
        mRecyclerView.setRefreshStyle(1);
        mAdapter = new QDFeedFragmentAdapter(activity, this);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter also supplies the sticky headers. Floating is off, and the touch listener
        // sends header taps to onStickyHeaderClick.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(mAdapter);
        decoration.setFloatingEnabled(false);
        mRecyclerView.getQDRecycleView().addItemDecoration(decoration);

        StickyHeaderTouchListener touchListener = new StickyHeaderTouchListener(mRecyclerView.getQDRecycleView(), decoration);
        touchListener.setOnHeaderClickListener(this);
        mRecyclerView.getQDRecycleView().addOnItemTouchListener(touchListener);

        // The cache must be set before loadCacheData, because restoreCachedCards reads mCache on
        // the IO pool.
        mCache = ACache.get(activity);

        //展示加载中
        showLoading(true);

        //加载缓存
        loadCacheData(true);

        // Pauses image loading while the user drags and resumes it when scrolling stops. The
        // settling state leaves it as it is.
        mRecyclerView.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeRequestsIfNotDestroyed();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //如果是拖动状态则停止加载
                    YWImageLoader.pauseRequests(activity);
                }
            }
        });
    }

    /**
     * Called when scrolling turns idle. Image loading resumes only while the fragment is still
     * alive.
     */
    private void resumeRequestsIfNotDestroyed() {
        //如果 Activity 不在了，则不应调用 YWImageLoader 重新加载图片。
        if (!ActivityStateUtils.isFragmentAlive(this)) {
            return;
        }
        YWImageLoader.resumeRequests(activity);
    }


    /**
     * 保存在缓存中
     */
    private void saveCacheData() {

        saveCardsToCache();
    }

    private void loadCacheData(boolean clear) {
        // The clear path (first load) reads the disk cache on the IO pool. The other path only
        // pages cards already in memory.
        if (clear) {

            ThreadPools.getIoPool().submit(() -> restoreCachedCards());
        } else {
            notifyData();
        }
    }

    @Override
    protected void onVisibilityChangedToUser(boolean visible) {
        // On each change to visible, configActivityData is called twice with an empty map: once
        // keyed by the fragment and once by TAG.
        if (visible) {
            configActivityData(this,new HashMap<>());

        }
        if (visible) {
            configActivityData(TAG,new HashMap<>());
        }

        super.onVisibilityChangedToUser(visible);
    }

    private void scrollRecyclerTo(int position) {
        mRecyclerView.scrollLayoutToPosition(position);
    }

    /**
     * Posts the scroll so it runs after any pending layout pass of the list.
     */
    public void scrollToPosition(int position) {
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> scrollRecyclerTo(position));
        }
    }

    /**
     * toast controls whether the result is reported to the user. clear is sent to the server and,
     * in parseServerResponse, lets a non-empty result wipe the current and cached cards first.
     */
    public void loadServerData(boolean toast, boolean clear) {

        QDBaseObserver<ArrayList<FeedCardBean>> observer = new QDBaseObserver<ArrayList<FeedCardBean>>() {
            @Override
            protected void onHandleSuccess(@Nullable ArrayList<FeedCardBean> cardBeanList) {
                // A null list counts as zero cards, so success with no data is handled as "nothing
                // new".
                final int listSize = cardBeanList == null ? 0 : cardBeanList.size();
                if (listSize > 0) {
                    // Marks where the new cards end. With 5 new cards the value is 5, and the
                    // older cards begin at index 5.
                    mLastSeenCardPosition = listSize;
                    //插入到卡片列表头部
                    addToCardBeanList(0, cardBeanList);
                } else {
                    mLastSeenCardPosition = -1;
                }
                // Always refreshes the adapter, even when nothing came back. This also hides the
                // loading indicator.
                notifyDataSetChanged(false);
                // With toast on, 7 new cards give the count message with 7, and 0 give the
                // "nothing new" message.
                if (toast) {
                    if (listSize > 0) {
                        final String msg = getString(R.string.clj, listSize);
                        showToast(true, msg);
                    } else {
                        final String msg = getString(R.string.cll);
                        showToast(true, msg);
                    }
                }
            }

            @Override
            protected boolean onHandleError(int code, @Nullable String error) {
                // Stops the refresh spinner whether or not the error is shown.
                showLoading(false);
                if (toast) {
                    // Error code -90001 is shown as the same "nothing new" toast as an empty
                    // success. Other codes go to showError.
                    if (code == -90001) {
                        final String msg = getString(R.string.cll);
                        showToast(true, msg);
                    } else {
                        final String msg = getString(R.string.bga);
                        showError(code, msg);
                    }
                }

                // When no error view is showing, the current cards are shown again and the
                // new-card boundary is dropped.
                if (!mRecyclerView.isErrorViewShowing()) {
                    mLastSeenCardPosition = -1;
                    notifyDataSetChanged(false);
                }
                return true;
            }
        };

        // The recommended-feed pull; the clear flag goes as its "first" pull flag, 1 or 0.
        RetrofitManager.getServiceT().getRecFeed(clear ? 1 : 0)
                .map(serverResponse -> parseServerResponse(clear, serverResponse))
                .compose(RxTransformers.applyNetworkCheck(bindToLifecycle(), observer))
                .subscribe(observer);
    }

    /**
     * Turns the raw response into a typed list of legal cards. It also updates the preference flag
     * and the in-shelf state of book widgets.
     */
    private ServerResponse<ArrayList<FeedCardBean>> parseServerResponse(boolean enableClearData, ServerResponse serverResponse) throws Exception {
        ServerResponse<ArrayList<FeedCardBean>> response = new ServerResponse<>();
        ArrayList<FeedCardBean> list = new ArrayList<>();
        if (serverResponse != null) {
            // Cards are only parsed for code 0. Other codes pass through with an empty list.
            if (serverResponse.code == 0) {
                JsonObject data = (JsonObject) serverResponse.data;
                JsonArray cardsArray = data.getAsJsonArray("Cards");
                // A missing ModifySex key leaves mHasModifiedReadingPref unchanged from the last
                // response.
                JsonElement modifySexArray = data.get("ModifySex");
                if (modifySexArray != null) {
                    final int has = modifySexArray.getAsInt();
                    mHasModifiedReadingPref = (has == 1);
                }
                final int size = cardsArray == null ? 0 : cardsArray.size();
                // A parse failure stops at the failing card. Cards already parsed and checked stay
                // in the list, and the server code still passes through.
                try {
                    for (int i = 0; i < size; i++) {
                        JsonElement e = cardsArray.get(i);

                        // A custom type adapter is registered for BaseFeedWidgetBean, so each
                        // widget in a card is parsed into its concrete bean type.
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(BaseFeedWidgetBean.class, new BaseFeedWidgetBeanAdapter());
                        Gson gson = gsonBuilder.create();
                        FeedCardBean cardBean = gson.fromJson(e, FeedCardBean.class);
                        list.add(cardBean);

                        // After each added card, the whole list is checked again. Null or illegal
                        // cards are collected and removed after the loop, so the list is never
                        // changed while it is being iterated.
                        ArrayList<FeedCardBean> removedList = new ArrayList<>();
                        //检测到非法数据不再加入
                        for (FeedCardBean c : list) {
                            if (c == null || !c.isLegal()) {
                                removedList.add(c);
                                continue;
                            }

                            //设置当前小说是否已经在书架中
                            for (BaseFeedWidgetBean widget : c.getChildrenBean().mainBean) {
                                // Only add-to-shelf book widgets, small or full, are cast to
                                // ContentBookBean and marked by looking up whether their book is
                                // available in QDBookManager.
                                if (widget != null && ("content_small_book_add_shelf".equals(widget.getWidgetName())
                                        || "content_book_add_shelf".equals(widget.getWidgetName()))) {
                                    ContentBookBean bookBean = (ContentBookBean) widget;
                                    final long bookId = bookBean.getDataBean().getBookId();
                                    boolean isInShelf = QDBookManager.getInstance().isBookAvailable(bookId);
                                    bookBean.getDataBean().setInShelf(isInShelf);
                                }
                            }
                        }
                        if (removedList.size() > 0) {
                            list.removeAll(removedList);
                        }
                    }
                } catch (JsonParseException e) {
                    Logger.exception(e);
                } catch (IllegalArgumentException e) {
                    Logger.exception(e);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            // The server's code and message are copied even when parsing failed, so the observer
            // decides success or error from the server code.
            response.code = serverResponse.code;
            response.message = serverResponse.message;
        } else {
            // A null response becomes error -10006 with its standard message.
            response.code = -10006;
            response.message = ErrorCode.getResultMessage(-10006);
        }

        // data is never null here. In the worst case it is an empty list.
        response.data = list;

        // Data is wiped only when new cards actually arrived. An empty or failed clearing fetch
        // keeps the old cards and cache.
        if (list.size() > 0 && enableClearData) {
            clearAllData();
        }
        return response;
    }


    /**
     * The error is always passed to the layout. A toast is shown as well only when the layout is
     * not showing its error view and the activity is alive.
     */
    private void showError(int errorCode, String errorMessage) {
        mRecyclerView.setLoadingError(errorMessage);
        if (!mRecyclerView.isErrorViewShowing()
                && isActivitySurviving()) {
            QDToast.show(activity, errorMessage, 1);
        }
    }

    /**
     * 展示Toast
     *
     * @param position 是否顶部，
     * @param msg      消息主体
     */
    private void showToast(boolean position, String msg) {
        // A blank message or a dead activity shows nothing. position true shows the toast at the
        // top.
        if (StringUtils2.isBlank(msg)
                || !isActivitySurviving()) {
            return;
        }
        if (position) {
            QDToast.showAtTop(activity, msg, false);
        } else {
            QDToast.show(activity, msg, 1);
        }
    }

    /**
     * false does not hide a full-page loading view here. It only stops the pull-to-refresh
     * spinner.
     */
    private void showLoading(boolean loadingVisible) {
        if (mRecyclerView == null) {
            return;
        }

        if (loadingVisible) {
            mRecyclerView.showLoading();
        } else {
            mRecyclerView.setRefreshing(false);
        }
    }

    /**
     * Pushes the whole current state to the adapter at once: preference flag, card list, new-card
     * boundary, empty state and whether load-more is finished.
     */
    private void applyCardData(boolean loadMoreComplete) {
        showLoading(false);
        if (mAdapter != null) {
            //标记是否修改过偏好
            mAdapter.setReadingPrefStatus(mHasModifiedReadingPref);
            mAdapter.setWidgetContractList(mCardBeanList, mLastSeenCardPosition);
            mRecyclerView.setEmptyLayoutPaddingTop(DensityUtil.dpToPx(250.0f));
            mRecyclerView.setEmptyBgColor(ContextCompat.getColor(activity, R.color.a39));
            // The empty view appears only when the shown list is null or has no cards.
            mRecyclerView.setEmptyData(mCardBeanList == null || mCardBeanList.size() == 0);
            mRecyclerView.setLoadMoreComplete(loadMoreComplete);
        }
    }

    /**
     * Clears the shown cards, the unshown cached cards and the cache file, so a fresh server
     * result replaces everything.
     */
    private void clearAllData() {
        if (mCardBeanList != null) {
            mCardBeanList.clear();
        }
        if (mCachedCardBeanList != null) {
            mCachedCardBeanList.clear();
        }
        if (mCache != null) {
            mCache.remove(CACHE_FILE_KEY);
        }
    }

    private void clearCacheData() {
        if (mCache != null) {
            mCache.remove(CACHE_FILE_KEY);
        }
    }

    /**
     * 重新加载服务器新数据
     */
    private void reloadServerData() {
        loadServerData(true, false);
    }

    /**
     * 通知缓存的cardDate
     */
    private void notifyCachedData() {
        notifyData();
    }

    /**
     * A null list counts as size 0.
     */
    private int getCardListSize() {
        return mCardBeanList == null ? 0 : mCardBeanList.size();
    }

    /**
     * If every card in oneList is already present (an empty list counts as present), nothing is
     * added. A position outside 0 to size appends at the end, which is how notifyData passes -1.
     */
    private void addToCardBeanList(int insertPosition, ArrayList<FeedCardBean> oneList) {
        if (mCardBeanList == null) {
            mCardBeanList = new ArrayList<>();
        }
        if (oneList != null && !mCardBeanList.containsAll(oneList)) {
            if (insertPosition < 0 || insertPosition > mCardBeanList.size()) {
                mCardBeanList.addAll(oneList);
            } else {
                mCardBeanList.addAll(insertPosition, oneList);
            }
        }
    }

    /**
     * Runs on the IO pool. An empty or unreadable cache falls back to a server fetch with the
     * clear flag. Otherwise the first page of cards is shown on the main thread.
     */
    private void restoreCachedCards() {
        final byte[] cacheData = mCache.getAsBytes(CACHE_FILE_KEY);
        try {
            // If deserialization throws, the exception is logged and the list keeps its earlier
            // value, so a first load falls through to the server fetch.
            mCachedCardBeanList = SerializationUtils.deserializeList(cacheData);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        if (mCachedCardBeanList == null || mCachedCardBeanList.size() < 1) {
            loadServerData(false, true);
        } else {
            mHandler.post(() -> {
                notifyCachedData();
            });
        }
    }

    /**
     * Copies mCardBeanList on the main thread and writes the copy on the IO pool. The saved list is
     * capped at mCachedMaxSize cards. If the list is short, it is padded with unread cached cards:
     * 150 shown and 80 cached makes 150 + min(80, 200 - 150) = 200 saved.
     */
    private void saveCardsToCache() {
        // With no shown cards, the cache file is deleted instead of saved, so the next start
        // fetches from the server.
        if (mCardBeanList == null || mCardBeanList.size() <= 0) {
            ThreadPools.getIoPool().submit(() -> clearCacheData());
        } else {
            // The copy is made on the main thread, so the IO task does not read mCardBeanList
            // while it changes.
            final ArrayList<FeedCardBean> cards = new ArrayList<>(mCardBeanList);
            if (cards.size() >= mCachedMaxSize) {
                // 如果原始列表data已大于等于最大缓存数量,则截断到最大缓存数量
                final Iterator<FeedCardBean> i = cards.listIterator(mCachedMaxSize);
                // Removes every element from index mCachedMaxSize on. With 230 cards, the last 30
                // are dropped.
                while (i.hasNext()) {
                    i.remove();
                }
            } else {
                // 原始列表数据未超过最大缓存数量,则取出缓存数据补齐
                if (mCachedCardBeanList != null && mCachedCardBeanList.size() > 0) {
                    // Cached cards not yet shown fill the free space in order: 150 shown and 80
                    // cached keep the first 50 cached.
                    final int supplement = mCachedMaxSize - cards.size();
                    cards.addAll(mCachedCardBeanList.subList(0, Math.min(mCachedCardBeanList.size(), supplement)));
                }
            }
            // Serialization and the disk write run on the IO pool. If serialization gives null,
            // the old cache file stays.
            ThreadPools.getIoPool().submit(() -> {
                byte[] cacheData = SerializationUtils.serializeList(cards);
                if (cacheData != null && mCache != null) {
                    mCache.put(CACHE_FILE_KEY, cacheData);
                }
            });
        }
    }

    /**
     * Pages in up to ten cached cards. With 23 cached cards, three calls add 10, 10 and 3, and the
     * fourth call reports that load-more is complete.
     */
    private void notifyData() {
        if (mCachedCardBeanList != null && mCachedCardBeanList.size() >= 1) {
            // 每次加载10条缓存卡片
            final int visibleLength = Math.min(10, mCachedCardBeanList.size());
            final ArrayList<FeedCardBean> tempList = new ArrayList<>();
            // The first cards of the cache are taken in order, so they appear in the order they
            // were saved.
            for (int i = 0; i < visibleLength; i++) {
                tempList.add(mCachedCardBeanList.get(i));
            }
            // Appends after the cards already shown. If all of these cards are already shown,
            // addToCardBeanList adds nothing, yet they are still removed from the cache below.
            addToCardBeanList(-1, tempList);
            // Removes the page from the cache, so the next load-more starts after it and
            // saveCardsToCache does not pad with cards already shown.
            mCachedCardBeanList.removeAll(tempList);
            notifyDataSetChanged(false);
        } else {
            // With no cached cards left, the list is refreshed and load-more is marked complete.
            notifyDataSetChanged(true);
        }
    }

    /**
     * Defers applyCardData to the list view's message queue, so results handed over by the handler
     * or the fetch observer all reach the adapter the same way.
     */
    private void notifyDataSetChanged(boolean loadMoreComplete) {
        mRecyclerView.post(() -> {
            applyCardData(loadMoreComplete);
        });
    }

    /**
     * favorIndex is an adapter position that includes header views.
     */
    private void notifyDataRemoved(final int favorIndex) {
        final int size = getCardListSize();
        if (mAdapter == null || size < 1) {
            return;
        }
        // Positions in the header rows or past the adapter's item count are ignored.
        final int headerOffset = mAdapter.getHeaderViewCount();
        if (favorIndex >= headerOffset && favorIndex < mAdapter.getItemCount()) {
            // The adapter position minus the header count gives the card index, clamped to the
            // last card. With 1 header, position 3 removes card 2.
            mAdapter.notifyItemRemoved(favorIndex);
            // 扣除头部视图数量，换算为卡片列表中的下标
            mCardBeanList.remove(Math.min(favorIndex - headerOffset, size - 1));
        }
    }
}
