/*
 * Shows a square of recommended book lists: it fetches label groups from the server, builds one
 * pager page per group, and refreshes the current page when it is selected, when a bus event
 * arrives, or when the toolbar is tapped twice. The launch extras groupId and tagId pick the tab
 * that opens first and the tag that tab preselects. The activity also times how long it was
 * paused. On return from request 5001 with a user id, after a long enough absence, it checks
 * follow state and may build a recommend-follow view. After login, a follow tap still pending in
 * that view is acted on.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.event.TimedCounter;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelItem;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.QDRecomBookListSquareTabView;
import com.jaltelio.QDReader.ui.view.QDRecomBookListSquareView;
import com.jaltelio.QDReader.ui.view.RecommendFollowView;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the pager's page listener, so every tab change goes through onPageSelected
 * into reloadPageData.
 */
public class QDRecomSquareActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private QDViewPager mQDViewPager;
    private ErrorLoadingView mQDCommonLoadingView;
    private QDUIViewPagerIndicator mQDViewPagerIndicator;
    private List<String> mTitles;
    private ArrayList<View> mViewList;
    private Gson mGson = new Gson();
    /**
     * Group whose tab is selected after loading; 1 also means the first page is refreshed directly
     * instead of searching for a matching tab.
     */
    private int groupId = 1;
    /**
     * Tag passed only to the tab view whose group equals groupId; every other tab view gets 0.
     */
    private int tagId;
    private ActivityHandler handler;
    /**
     * Taps counted within the one-second double-tap window; mDoubleClickRunnable resets it.
     */
    private int mClickTimes = 0;
    /**
     * Index of the page last refreshed or updated, used by the toolbar double tap and by counter
     * events.
     */
    private int curPosition = 0;
    /**
     * startTime is set on each pause and compared with endTime on resume to measure the time spent
     * away.
     */
    private long startTime, endTime;
    private boolean mIsFavor;
    /**
     * User id returned by the request 5001 result; 0 means there is no follow prompt to consider.
     */
    private long mFollowUserId = 0;
    private RecommendFollowView recommendFollowView;
    private long postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.v7_recom_booklist_sqaure_activity);
        // The defaults are group 1 and tag 0 when the starter did not pass the extras.
        groupId = getIntent().getIntExtra("groupId", 1);
        tagId = getIntent().getIntExtra("tagId", 0);
        // The callback consumes no messages; the handler only schedules mDoubleClickRunnable and
        // is emptied in onDestroy.
        handler = new ActivityHandler(msg -> {
            return false;
        });
        // Registration must match the unregister in onDestroy, or the bus keeps a reference to the
        // destroyed activity.
        BusHolder.getBus().register(this);
        initView();
        configRightButton(null);
        checkTeenagerMode();
        configActivityData(this, new HashMap<>());
    }

    private void initView() {
        mQDViewPagerIndicator = findViewById(R.id.qdViewPagerIndicator);
        mQDViewPager = findViewById(R.id.qdViewPager);
        setTitle(getString(R.string.bap));
        mQDCommonLoadingView = new ErrorLoadingView(this, getString(R.string.bap), false);
        setRightButton(R.drawable.vector_sousuo, R.color.a2a, view -> onSearchClicked(view));
        mToolbar.setOnClickListener(view -> onToolbarClicked(view));
        mQDCommonLoadingView.setOnClickReloadListener(() -> retryLoadData());
    }

    private void retryLoadData() {
        mQDCommonLoadingView.showLoading();
        // The short delay lets the loading state show before the request restarts.
        mToolbar.postDelayed(this::loadTabAndLabelData, 300);
    }

    @Override
    public void checkTeenagerMode() {
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.bap));
        } else {
            loadTabAndLabelData();
        }
    }

    private void loadTabAndLabelData() {
        mQDCommonLoadingView.showLoading();
        // Fails straight away with the no-network message only when both checks report no
        // connection.
        if (!NetworkUtils2.isNetworkAvailable() && !NetworkUtils2.isWifiAvailable()) {
            mQDCommonLoadingView.showError(ErrorCode.getResultMessage(-10004));
            mQDCommonLoadingView.setVisibility(View.VISIBLE);
            return;
        }
        BookNetApi.getLabelList(QDRecomSquareActivity.this, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp error, String message) {
                mQDCommonLoadingView.cancelPendingShow();
                mQDCommonLoadingView.showError(message);
                mQDCommonLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onJsonSuccess(JSONObject json, String xorCode, int isShield) {
                mQDCommonLoadingView.cancelPendingShow();
                mQDCommonLoadingView.setVisibility(View.GONE);
                // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
                // LabelItem objects and not raw maps.
                Type type = new TypeToken<ServerResponse<List<LabelItem>>>() {
                }.getType();
                ServerResponse<List<LabelItem>> response = mGson.fromJson(json.toString(), type);
                if (response.code == 0 && response.data != null) {
                    bindView(response.data);
                } else {
                    // A non-zero code or missing data reuses the failure path, showing the
                    // server's message with a null response object.
                    onFailed(null, response.message);
                }
            }
        });
    }

    /**
     * Builds one page per non-null item, with titles kept in the same order. Group 1 gets a square
     * view fixed to tag 1 and group 1; every other group gets a tab view. A null or empty list
     * leaves the pager untouched.
     */
    private void bindView(List<LabelItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        mTitles.clear();
        if (mViewList == null) {
            mViewList = new ArrayList<>();
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LabelItem item = list.get(i);
            if (item == null) {
                continue;
            }
            String title = item.getGroupName();
            mTitles.add(title);
            if (item.getGroupId() == 1) {
                QDRecomBookListSquareView v = new QDRecomBookListSquareView(this, item, mGson);
                v.setTagId(1);
                v.setGroupId(1);
                mViewList.add(v);
            } else {
                int tid = 0;
                // Only the group named in the launch intent receives the requested tag. For
                // example, with groupId 3 and tagId 7, group 3 gets tag 7 and group 5 gets 0.
                if (item.getGroupId() == groupId) {
                    tid = tagId;
                }
                QDRecomBookListSquareTabView v = new QDRecomBookListSquareTabView(this, item, tid, mGson);
                mViewList.add(v);
            }
        }

        QDViewPagerAdapter pagerAdapter = new QDViewPagerAdapter(mViewList);
        pagerAdapter.setPageTitles(mTitles);
        mQDViewPager.setAdapter(pagerAdapter);
        mQDViewPagerIndicator.setupWithViewPager(mQDViewPager);
        mQDViewPagerIndicator.setAdapter(new PagerIndicatorAdapter() {
            @Override
            public Object getTitle(int position) {
                // Titles are read live from mTitles, so the indicator follows the same list the
                // adapter was given.
                return mTitles == null ? null : mTitles.get(position);
            }
        });

        mQDViewPager.addOnPageChangeListener(this);
        mQDViewPager.setCurrentItem(0);

        // Page 0 is refreshed here because selecting item 0 while already on item 0 may not fire
        // onPageSelected.
        if (groupId == 1) {
            reloadPageData(0);
        } else {
            // The tab switch is delayed so the adapter and indicator are set up first; the switch
            // then triggers onPageSelected and a reload.
            mQDViewPager.postDelayed(() -> {
                selectGroupTab(list);
            }, 150);
        }
    }

    private void selectGroupTab(List<LabelItem> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LabelItem item = list.get(i);
            if (item == null) {
                continue;
            }
            // The index matches the pager position only while no earlier item was null and
            // skipped. If several items share groupId, the last one stays selected.
            if (item.getGroupId() == groupId) {
                mQDViewPager.setCurrentItem(i);
            }
        }
    }

    private void onSearchClicked(View v) {
        goToSearchActivity();
        AppClickTracker.trackView(v);
    }

    private void goToSearchActivity() {
        Intent intent = new Intent();
        intent.setClass(this, QDSearchActivity.class);
        // Content type 5 is forwarded as the search screen's mode.
        intent.putExtra("SearchContentType", 5);
        startActivity(intent);
    }

    /**
     * Otto bus handler. Events 504 and 505 update counts on the page at curPosition; any other
     * event reloads the pager's current item. Exceptions are logged so that a failing view does
     * not reach the bus.
     */
    @Subscribe
    public void handleEvent(TimedCounter status) {
        if (status == null) return;
        try {
            int event = status.getEventType();
            if (event == 504 || event == 505) {
                // The event's retryCount is passed in the likeState slot.
                refreshPageDataItem(curPosition, status.getEventType(), status.durationMs, status.retryCount);
            } else {
                if (mQDViewPager != null) {
                    reloadPageData(mQDViewPager.getCurrentItem());
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    // 双击标题栏刷新当前页
    private void onToolbarClicked(View v) {
        // Removing the pending reset first means a second tap inside one second still sees
        // mClickTimes as 1. For example, a tap at 0 ms sets the count to 1, and a tap at 600 ms
        // refreshes and sets it back to 0.
        handler.removeCallbacks(mDoubleClickRunnable);
        if (mClickTimes >= 1) {
            reloadPageData(curPosition);
            mClickTimes = 0;
        } else {
            ++mClickTimes;
            handler.postDelayed(mDoubleClickRunnable, 1000);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Posted after the first tap so that a lone tap is forgotten after 1000 ms.
     */
    private Runnable mDoubleClickRunnable = this::resetClickCount;

    private void resetClickCount() {
        mClickTimes = 0;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int position) {
        reloadPageData(position);
    }

    /**
     * Forwards the counter change to whichever of the two page view types sits at position; other
     * view types are ignored. The position must be within mViewList.
     */
    private void refreshPageDataItem(int position, int eventType, long durationMs, int likeState) {
        curPosition = position;
        if (mViewList == null || mViewList.isEmpty()) {
            return;
        }
        View v = mViewList.get(position);
        if (v != null && v instanceof QDRecomBookListSquareView) {
            QDRecomBookListSquareView view = (QDRecomBookListSquareView) v;
            view.updateItemCount(durationMs, eventType, likeState);
        } else if (v != null && v instanceof QDRecomBookListSquareTabView) {
            QDRecomBookListSquareTabView view = (QDRecomBookListSquareTabView) v;
            view.updateItemCount(durationMs, eventType, likeState);
        }
    }

    /**
     * Refreshes a square page or reloads a tab page at position and records it in curPosition. It
     * returns early before the pages are built.
     */
    private void reloadPageData(int position) {
        curPosition = position;
        if (mViewList == null || mViewList.isEmpty()) {
            return;
        }
        View v = mViewList.get(position);
        if (v != null && v instanceof QDRecomBookListSquareView) {
            QDRecomBookListSquareView view = (QDRecomBookListSquareView) v;
            view.refresh();
        } else if (v != null && v instanceof QDRecomBookListSquareTabView) {
            QDRecomBookListSquareTabView view = (QDRecomBookListSquareTabView) v;
            view.reload();
        }
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        // Recreating rebuilds the views with the new skin; the page data is loaded again through
        // onCreate.
        recreate();
    }

    @Override
    protected void onDestroy() {
        // Clearing all callbacks and messages stops a pending double-tap reset from running after
        // destruction.
        BusHolder.getBus().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Puts the extras under the same keys onCreate reads back.
     */
    public static void start(Context context, int groupId, int tagId) {
        Intent intent = new Intent(context, QDRecomSquareActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("tagId", tagId);
        context.startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return, Android delivers the result before onResume, so the id stored here is already
        // set when onResume checks it.
        if (requestCode == 5001 && resultCode == RESULT_OK && null != data) {
            mFollowUserId = data.getLongExtra("recommendUserId", 0);
            postId = data.getLongExtra("postId", 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the start of the time away that onResume measures.
        startTime = System.currentTimeMillis();
        // A logged-in user's earlier id is dropped, so only an id delivered by a later result can
        // lead to a prompt.
        if (isLogin() && mFollowUserId > 0) {
            mFollowUserId = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, since startTime stays 0 until the first pause.
        if (startTime > 0) {
            endTime = System.currentTimeMillis();
            long currentUuid = QDUserManager.getInstance().getUserId();
            if (endTime - startTime > QDAppConfigHelper.getPopFavorTimeout()) {
                // No follow check is made for the user's own id or when no id was returned.
                if (mFollowUserId > 0 && mFollowUserId != currentUuid) {
                    queryFollow(currentUuid, mFollowUserId);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void queryFollow(long selfId, long bookId) {
        Observable<ServerResponse<QDFollowFavListBean>> searchFollow = RetrofitManager.getServiceW()
                .checkFavor(selfId, Long.toString(bookId));
        searchFollow.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookListBeanServerResponse -> {
                    handleFollowResponse(bookListBeanServerResponse);
                }, throwable -> {

                });
    }

    /**
     * Reads only the first entry of the follow list; an isFavor of 1 means followed. If not
     * followed, it builds a recommend-follow view and requests its data for mFollowUserId and
     * postId.
     */
    private void handleFollowResponse(ServerResponse<QDFollowFavListBean> bookListBeanServerResponse) throws Exception {
        if (bookListBeanServerResponse != null && bookListBeanServerResponse.code == ServerResponse.RESULT_OK) {
            QDFollowFavListBean favListBean = bookListBeanServerResponse.getData();
            if (favListBean != null) {
                List<QDFollowFavBean> favBeans = favListBean.getFollowList();
                if (favBeans != null && favBeans.size() > 0) {
                    if (favBeans.get(0).getIsFavor() == 1) {
                        mIsFavor = true;
                    } else {
                        mIsFavor = false;
                    }
                    // 如果没有关注着，展示关注着弹出框
                    if (!mIsFavor) {
                        recommendFollowView = new RecommendFollowView(this);
                        recommendFollowView.requestRecommendFollowData(mFollowUserId, 9, 0, postId, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onLoginComplete() {
        super.onLoginComplete();
        // Runs only while a follow target is pending and not yet followed, and only if the user
        // tapped follow in the recommend view.
        if (mFollowUserId > 0 && !mIsFavor) {
            if (recommendFollowView != null && recommendFollowView.getIsClickChase()) {
                MicroBlogApi.a(this, mFollowUserId, false, new QDHttpCallbackForData<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result, String message, int xor) {
                        showToast(getResources().getString(R.string.cz3));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showToast(message);
                    }
                });
                // mIsFavor flips at once, before the request's callback arrives, so a later login
                // does not send it again.
                mIsFavor = !mIsFavor;
            }
        }
    }
}
