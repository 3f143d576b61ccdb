/*
 * Shows a circle square screen: a refreshable header area with ad columns, a scrolling broadcast
 * strip, the user's circles and popular circles, plus a two-tab pager whose tabs select which data
 * type is requested. onCreate reads the starting tab from the intent, builds the views, then
 * either shows the teenager-mode block or starts the first load. Each load, whether from first
 * open, pull-to-refresh, reload, tab change, bus event or activity result, goes through loadData.
 * loadData is gated by the shared mLoading flag and feeds onDataLoaded or onDataError. A loaded
 * bean is stored in mCircleSquareBean, bound to the header views and handed to the fragment
 * matching its data type. The same field decides whether errors show a full-screen view or a
 * toast.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.widget.QDUIColumnView;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.repository.entity.QDADBean;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.circle.CircleSquareOpeningFragment;
import com.jaltelio.QDReader.ui.fragment.circle.CircleSquareRecomFragment;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.circle.CirclePopularHorizontalView;
import com.jaltelio.QDReader.ui.view.circle.MyCircleListView;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.ui.widget.material.QDAppBarLayoutBehavior;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleSquareActivity extends BaseActivity
        implements ErrorLoadingView.OnClickReloadListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded and no horizontal page
     * swipe is in progress; see onAppBarOffsetChanged and the page scroll callbacks.
     */
    private SmartRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppbarLayout;

    private QDViewPager mFragmentPager;
    private QDUIViewPagerIndicator mQDFragmentPagerIndicator;
    private CircleSquareRecomFragment mRecomFragment;
    private CircleSquareOpeningFragment mOpeningFragment;
    private SquarePagerAdapter mFragmentPagerAdapter;

    private CircleSquareBean mCircleSquareBean;
    private ErrorLoadingView mLoadingView;
    private BaseRecyclerAdapter mAdAdapter;
    private QDUIColumnView mColumnView;

    private View mLayoutBroadcast;
    private QDUIScrollBanner mSbBroadcast;

    private MyCircleListView mMyCircleView;
    private CirclePopularHorizontalView mPopularCircleView;

    /**
     * Last vertical offset reported by the app bar; 0 means fully expanded, and it is negative as
     * the bar collapses.
     */
    private int mAppbarOffset;
    /**
     * True from the start of a request until it completes or fails; loadData returns early while
     * it is set.
     */
    private boolean mLoading;

    /**
     * Data type sent with each request; set from the intent, then switched whenever a tab is
     * selected.
     */
    private int mDataType;

    /**
     * Pager adapter keyed by data type rather than position, with one page per square data type.
     */
    private class SquarePagerAdapter extends TypedPagerAdapter {
        public SquarePagerAdapter(FragmentManager fm) {
            super(fm);
            // Runs inside the constructor, so it has overwritten the activity's fragment fields
            // before initView's addPage calls read them.
            restoreFragment(fm);
        }

        // Reuse the fragments the FragmentManager already holds, e.g. after recreation
        private void restoreFragment(FragmentManager manager) {
            try {
                // A null manager or an empty list leaves the fields holding the fragments initView
                // just created.
                List<Fragment> fragmentList = (manager == null) ? null : manager.getFragments();
                if (fragmentList != null && fragmentList.size() > 0) {
                    for (int i = 0; i < fragmentList.size(); i++) {
                        Fragment fragment = fragmentList.get(i);
                        if (fragment != null) {
                            // If several fragments of one class are held, the last one in the list
                            // wins.
                            if (fragment instanceof CircleSquareRecomFragment) {
                                mRecomFragment = (CircleSquareRecomFragment) fragment;
                            } else if (fragment instanceof CircleSquareOpeningFragment) {
                                mOpeningFragment = (CircleSquareOpeningFragment) fragment;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        public String getTabTitle(int position) {
            // Receives a data type from getPageTitleByType, so any type other than the recommended
            // one gets the second title.
            if (position == CircleStaticValue.SQUARE_DATA_TYPE_RECOM) {
                return getString(R.string.cli);
            } else {
                return getString(R.string.b4o);
            }
        }

        @Override
        public CharSequence getPageTitleByType(int type) {
            return getTabTitle(type);
        }
    }

    private void openTeenagerSettings() {
        QDTeenagerHelper.enterCommonMode(this, 1);
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Skips repeated reports of the same offset. For example, collapsing to -40 disables
        // refresh, and returning to 0 enables it again.
        if (mAppbarOffset != i) {
            mAppbarOffset = i;
            mSwipeRefreshLayout.setEnabled(mAppbarOffset == 0);
        }
    }

    private void onDataLoaded(CircleSquareBean bean) throws Exception {
        mCircleSquareBean = bean;
        // A null response is reported as an error; showError then sees isDataEmpty as true and
        // shows the full-screen error view.
        if (mCircleSquareBean == null) {
            showError(-10006, ErrorCode.getResultMessage(-10004));
        } else {
            onLoadSuccess();
        }
    }

    private void onDataError(Throwable throwable) throws Exception {
        mLoading = false;
        // Network exceptions carry their own code and message; any other failure falls back to the
        // generic code and message.
        if (throwable != null && throwable instanceof QDRxNetException) {
            QDRxNetException exception = (QDRxNetException) throwable;
            showError(exception.getCode(), throwable.getMessage());
        } else {
            showError(-10006, ErrorCode.getResultMessage(-10004));
        }
    }

    /**
     * Runs only on successful completion; the error path clears mLoading itself in onDataError.
     */
    private void onLoadComplete() throws Exception {
        mLoading = false;
    }

    /**
     * Called only from bindData, which runs only after onLoadSuccess has checked the bean is
     * non-null.
     */
    private void bindAd() {
        mAdAdapter.setValues(mCircleSquareBean.getAdList());
    }

    private void bindBroadcast() {
        if (mCircleSquareBean.getBroadcastCount() > 0) {
            mLayoutBroadcast.setVisibility(View.VISIBLE);
            // A single item is shown without looping; two or more items rotate.
            mSbBroadcast.setLoop(mCircleSquareBean.getBroadcastCount() > 1);

            ArrayList<QDADBean> items = mCircleSquareBean.getBroadcast();

            mSbBroadcast
                    .createView((context, container, viewType) -> createBroadcastItemView(context, container, viewType))
                    .bindView((holder, bean, position) -> {
                        TextView itemView = holder.findViewById(R.id.scroll_banner_item);
                        // The position is checked against the captured list, so a missing list or
                        // an out-of-range position leaves the item view untouched.
                        if (position > -1 && position < ((items == null) ? 0 : items.size())) {
                            QDADBean adBean = items.get(position);
                            if (adBean != null) {
                                // Stores the display position on the bean before binding the text.
                                adBean.setPos(position);
                                if (adBean.getExtra() != null) {
                                    if (!StringUtils2.isBlank(adBean.getExtra().getDescription())) {
                                        itemView.setText(adBean.getExtra().getDescription());
                                    }
                                }
                            }
                        }
                    })
                    .setOnPageChangeListener(
                            new PagerScrollListener(mSbBroadcast.getPageView(), (positionList) -> {
                                trackBroadcastExposure(positionList);
                            }, null))
                    .setOnClickBannerListener((OnClickBannerListener<View, QDADBean>) (holder, bean, position) -> {
                        onBroadcastClicked(holder, bean, position);
                    })
                    .execute(items);
        } else {
            // The whole broadcast block is hidden when there are no items.
            mLayoutBroadcast.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the four header sections from mCircleSquareBean, so the bean must already be non-null.
     */
    private void bindData() {
        bindAd();
        bindBroadcast();
        bindMyCircle();
        bindPopularCircle();
    }

    private void bindMyCircle() {
        // Logged-out users never see this section, even when the response contains circles.
        if (!isLogin()) {
            mMyCircleView.setVisibility(View.GONE);
            return;
        }
        if (mCircleSquareBean != null
                && mCircleSquareBean.getMyCircle() != null
                && mCircleSquareBean.getMyCircle().getListSize() > 0) {
            mMyCircleView.bind(mCircleSquareBean.getMyCircle());
            mMyCircleView.setVisibility(View.VISIBLE);
        } else {
            mMyCircleView.setVisibility(View.GONE);
        }
    }

    private void bindPopularCircle() {
        // Passes the popular-circle data straight through; visibility is left to the view itself.
        mPopularCircleView.bind(mCircleSquareBean.getPopularCircle());
    }

    /**
     * Attaches a separate tracking item with its own col value to each of the two title layouts.
     */
    private void configLayouts() {
        SingleTrackerItem item2 = new SingleTrackerItem(null);
        item2.setCol("RQDDQ");
        configLayoutData(new int[]{
                R.id.layoutTitle,
        }, item2);
        SingleTrackerItem item3 = new SingleTrackerItem(null);
        item3.setCol("WDDDQ");
        configLayoutData(new int[]{
                R.id.layoutMyCircleTitle,
        }, item3);
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extra defaults to the recommended type; any other value is kept as given and
            // later maps to the second tab.
            mDataType = intent.getIntExtra("PageIndex", CircleStaticValue.SQUARE_DATA_TYPE_RECOM);
        } else {
            mDataType = CircleStaticValue.SQUARE_DATA_TYPE_RECOM;
        }
    }

    /**
     * Depends on mDataType being set first, because it picks the starting tab from it.
     */
    private void initView() {
        setTitle(R.string.adg);
        mLoadingView = new ErrorLoadingView(this, getString(R.string.adg), true);
        mLoadingView.setOnClickReloadListener(this);
        mLoadingView.setTeenagerClickListener(() -> {
            openTeenagerSettings();
        });
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Header height, drag rate and spinner style only shape the refresh header; load-more is
        // turned off because this screen has no paging.
        mSwipeRefreshLayout.setHeaderHeight(90);
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setHeaderMaxDragRate(2);
        QDRefreshHeader header = new QDRefreshHeader(CircleSquareActivity.this, 1);
        header.setSpinnerStyle(SpinnerStyle.Scale);
        mSwipeRefreshLayout.setRefreshHeader(header);
        mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads without the full-screen loading view, because isInit
                // is false.
                loadData(false, true);
            }

        });

        mAppbarLayout = findViewById(R.id.appbarLayout);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        // The custom behavior is installed on the app bar's coordinator layout params before the
        // offset listener is added.
        params.setBehavior(new QDAppBarLayoutBehavior());
        mAppbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            onAppBarOffsetChanged(appBarLayout, i);
        });

        mColumnView = findViewById(R.id.columnView);
        // Ads are laid out in two columns with an 8dp gap.
        mColumnView.setColumnCount(2);
        mColumnView.setStyle(2);
        mColumnView.setGapLength(DensityUtil.dpToPx(8));
        mAdAdapter = new BaseRecyclerAdapter<QDADBean>(this,  R.layout.item_circle__square_ad, null) {
            @Override
            public void convert(BaseViewHolder holder, int position, QDADBean item) {
                AdView adView = holder.getView(R.id.adView);
                // Each ad bean records its adapter position before being wrapped in a QDADItem for
                // AdView.
                item.setPos(position);
                adView.setAspectRatio(0.417F);
                adView.setImageTypeADHasCorner(true);
                adView.setImageTypeCorner(6);
                adView.bindView(new QDADItem(item));
            }
        };
        mColumnView.setAdapter(mAdAdapter);

        mLayoutBroadcast = findViewById(R.id.layoutBroadcast);
        mSbBroadcast = findViewById(R.id.scrollBanner);
        // Marks the banner's page view with a TRUE tag_parent tag.
        mSbBroadcast.getPageView().setTag(R.id.tag_parent, Boolean.TRUE);

        mMyCircleView = findViewById(R.id.layoutMyCircle);
        // Both circle views are set to use their parent.
        mMyCircleView.setUseParent(true);

        mPopularCircleView = findViewById(R.id.modulePopularCircle);
        mPopularCircleView.findViewById(R.id.layoutTitle).setOnClickListener(this);
        mPopularCircleView.setUseParent(true);

        mQDFragmentPagerIndicator = findViewById(R.id.qdViewPagerIndicator);
        mFragmentPager = findViewById(R.id.qdViewPager);
        // These new instances are replaced in the SquarePagerAdapter constructor when the fragment
        // manager already holds fragments of the same classes.
        mRecomFragment = new CircleSquareRecomFragment();
        mOpeningFragment = new CircleSquareOpeningFragment();

        mFragmentPagerAdapter = new SquarePagerAdapter(getSupportFragmentManager());
        mFragmentPagerAdapter.addPage(mRecomFragment, CircleStaticValue.SQUARE_DATA_TYPE_RECOM);
        mFragmentPagerAdapter.addPage(mOpeningFragment, CircleStaticValue.SQUARE_DATA_TYPE_OPENING);
        mFragmentPager.setAdapter(mFragmentPagerAdapter);
        // Maps the data type to a tab index. For example, a PageIndex equal to the opening type
        // gives position 1.
        int curPosition = mDataType == CircleStaticValue.SQUARE_DATA_TYPE_RECOM ? 0 : 1;
        mFragmentPager.setCurrentItem(curPosition);
        // Registered after setCurrentItem.
        mFragmentPager.addOnPageChangeListener(this);
        mQDFragmentPagerIndicator.bindViewPager(mFragmentPager, curPosition);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    private boolean isDataEmpty() {
        // Only the absence of a bean counts as empty; a bean with empty lists still counts as
        // loaded.
        return mCircleSquareBean == null ;
    }

    @SuppressLint("CheckResult")
    private void loadData(boolean isInit, boolean isRefresh) {
        // Drops a request while another is in flight, except after onPageSelected has cleared the
        // flag.
        if (mLoading) {
            return;
        }
        // Without network, the error is shown and mLoading stays false, so a later call can retry.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showError(-10004, ErrorCode.getResultMessage(-10004));
            return;
        }

        mLoading = true;
        // Only first loads and reloads show the full-screen loading view; refreshes rely on the
        // pull header.
        if (isInit) {
            showLoading();
        }
        // Results are observed on the main thread, because all three callbacks update views or
        // activity fields.
        CircleApi.q(this, mDataType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> onDataLoaded(response), (e) -> onDataError(e), () -> onLoadComplete());
    }

    private void onLoadSuccess() {
        stopLoading();
        if (mCircleSquareBean != null) {
            // The right button label and the mMoreTextView branch in onClick both test
            // getApplyCircleId() > 0.
            setRightButton(getString(mCircleSquareBean.getApplyCircleId() > 0 ? R.string.crd : R.string.c8b), this);
            bindData();
            // Only the fragment matching the data type in the response receives a list; the other
            // tab keeps what it already had.
            if (mCircleSquareBean.getDataType() == CircleStaticValue.SQUARE_DATA_TYPE_RECOM && mRecomFragment != null) {
                mRecomFragment.setData(mCircleSquareBean.getRecomList());
            } else if (mCircleSquareBean.getDataType() == CircleStaticValue.SQUARE_DATA_TYPE_OPENING && mOpeningFragment != null) {
                mOpeningFragment.setData(mCircleSquareBean.getOpeningList());
            }
        }
    }

    private void showError(int errorCode, String errorMessage) {
        stopLoading();
        // Before any data has loaded the error replaces the screen; after that, previous content
        // stays and only a toast appears.
        if (isDataEmpty()) {
            showErrorView(errorCode, errorMessage);
        } else {

            showToast(errorMessage);
        }
    }

    /**
     * Only the message is shown; the code parameter is not used.
     */
    private void showErrorView(int errorCode, String errorMessage) {
        mLoadingView.showError(errorMessage);
    }

    private void showLoading() {
        mLoadingView.showLoading();
    }

    private void startToOpenApplyPage() {
        // Checked before validation, so offline taps only show a toast.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }

        // Opens the apply page only when validation reaches onPassed; onAllPassed and onError just
        // toast the message, and the remaining two callbacks do nothing.
        ValidateActionLimitUtil.validateAction(this, 14, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String msg, JSONObject json) {
                CircleApplyActivity.start(CircleSquareActivity.this);
            }

            @Override
            public void onAllPassed(String msg, JSONObject json) {
                showToast(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onPermissionDenied(String msg, JSONArray failedLimits, JSONObject json) {

            }

            @Override
            public void onLimitsFailed(String msg, JSONArray failedLimits, JSONObject json) {

            }
        });
    }

    /**
     * Ends every loading indicator: a pending loading view, a visible one, and the pull-to-refresh
     * animation.
     */
    private void stopLoading() {
        mLoadingView.cancelPendingShow();
        mLoadingView.dismiss();
        mSwipeRefreshLayout.finishRefresh();
    }

    private View createBroadcastItemView(Context context, ViewGroup container, int viewType) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.find_list_common_scroll_banner_item, container, false);
        return view;
    }

    private void trackBroadcastExposure(ArrayList infoList) {
        // Exposure is recorded under the activity tag with an _AD suffix.
        configColumnData(getTag() + "_AD", infoList);
    }

    private void onBroadcastClicked(View view, QDADBean bean, int position) {
        if (bean != null) {
            if (bean.getExtra() != null) {
                String url = bean.getExtra().getActionUrl();
                // Blank or missing action URLs make the click do nothing.
                if (!StringUtils2.isBlank(url)) {
                    openInternalUrl(url);
                }
            }
        }
    }

    @Override
    public void checkTeenagerMode() {
        // In teenager mode the content is blocked and no request is made.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.adg));
        } else {
            loadData(true, true);
        }
    }

    @Subscribe
    public void handleCircleEvent(ChapterParam chapterParam) {
        // Only bus events of type 865 trigger a reload; the app bar is expanded first so
        // pull-to-refresh is enabled again.
        if (chapterParam != null && chapterParam.getType() == 865) {
            mAppbarLayout.setExpanded(true);
            loadData(false, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a successful result for request code 100.
        if (requestCode == 100
                && resultCode == RESULT_OK) {
            mAppbarLayout.setExpanded(true);
            loadData(false, true);
        }
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click is still reported to the click tracker, but no action runs.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        switch (v.getId()) {
            case R.id.layoutTitle:
                NavigationHelper.openCirclePool(this);
                break;
            case R.id.mMoreTextView:
                // Logged-out users are sent to login. Logged-in users with no loaded bean get no
                // action.
                if (isLogin()) {
                    if (mCircleSquareBean != null) {
                        if (mCircleSquareBean.getApplyCircleId() > 0) {
                            CircleOpeningDetailActivity.start(this, mCircleSquareBean.getApplyCircleId(), mCircleSquareBean.getApplyCircleType());
                        } else {
                            startToOpenApplyPage();
                        }
                    }
                } else {
                    login();
                }
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void onClickReload() {
        loadData(true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for handleCircleEvent to receive bus events; it is undone in
        // onDestroy.
        BusHolder.getBus().register(this);
        showToolbar(true);
        setContentView(R.layout.activity_circle_square_layout);
        // Order matters: intent extras before initView, which reads mDataType; views before
        // checkTeenagerMode, which may call loadData and touch mLoadingView and the refresh
        // layout.
        getIntentExtra();
        initView();
        checkTeenagerMode();
        configLayouts();
        configActivityData(this, new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        // An exception from unregister is only logged, so super.onDestroy always runs.
        try {
            BusHolder.getBus().unregister(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Re-enables refresh after a swipe settles, but only when the app bar is still fully
        // expanded.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (mAppbarOffset == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any horizontal drag disables pull-to-refresh, so a sideways swipe does not start a
        // refresh.
        if (positionOffsetPixels > 0) {
            mSwipeRefreshLayout.setEnabled(false);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Clearing the flag lets the newly selected tab start its request even if the previous
        // tab's request has not finished.
        mLoading = false;
        // Position 0 maps to the recommended type; every other position maps to the opening type,
        // mirroring the mapping used in initView.
        if (position == 0) {
            mDataType = CircleStaticValue.SQUARE_DATA_TYPE_RECOM;
            loadData(false, true);
        } else {
            mDataType = CircleStaticValue.SQUARE_DATA_TYPE_OPENING;
            loadData(false, true);
        }
    }
}
