/*
 * Shows two tabs, invest and bet, each backed by a MyNewBookBaseFragment. They sit under a
 * collapsing app bar with a pull-to-refresh header. The "FRAGMENT_TYPE" intent extra picks the
 * first tab, and every page change restyles the toolbar, status bar, tab indicator and bottom
 * button. App bar collapse styling and header stretching apply only while the invest tab is
 * current. A refresh asks the current fragment to load; the fragment answers through onLoadSuccess
 * or onLoadError, which stop the refresh animation and hide the bottom button when its data is
 * empty.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIFloatingButton;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.newbook.NewBookInvestEntry;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.newbook.MyNewBookBaseFragment;
import com.jaltelio.QDReader.ui.fragment.newbook.MyNewBookBetFragment;
import com.jaltelio.QDReader.ui.fragment.newbook.MyNewBookInvestFragment;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.ui.widget.TipPopupWindowHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinDrawableUtil;

import java.util.HashMap;

public class MyNewBookInvestActivity extends BaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener, MyNewBookBaseFragment.LoadListener {
    /**
     * These constants double as pager positions, because initView adds the invest page first and
     * the bet page second. showCollapsingToolbar, onPageSelected and the intent check compare
     * getCurrentItem() directly against them, so changing the add order would break all three.
     */
    private static final int FRAGMENT_TYPE_INVEST = 0;
    private static final int FRAGMENT_TYPE_BET = 1;

    private Toolbar mToolbar;
    private AppBarLayout mAppbarLayout;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private QDUIViewPagerIndicator mViewPagerIndicator;
    private QDViewPager mViewPager;
    private MyNewBookInvestPagerAdapter mViewPagerAdapter;
    private QDUIFloatingButton mBottomLayout;

    private TextView tvMonthCanInvestCountValue;
    private TextView tvHasGetMonkeyValue;
    private TextView tvSignBookCountValue;
    private View rlSignBookCount;
    private ImageView ivSignBookCountTip;
    private FrameLayout mContainerLayout;

    /**
     * 刷新动画过渡用
     */
    private float mOffset;
    /**
     * Pixel height of the app bar from a dimension resource. onHeaderMoving adds the drag offset
     * to it, and showTopAndBottom4Invest restores it after the bet page shrank the bar.
     */
    private int mAppbarOriginalHeight;
    /**
     * Set from entry.IsSignDesc in bindHeaderView. It stays null until a non-null entry arrives,
     * and showTip returns early while StringUtils2 reports it blank.
     */
    private String mHelpTipContent;

    /**
     * Both starters do nothing for a null context. The extra they put is read back in initView to
     * choose the first page.
     */
    public static void startMyInvest(Context context) {
        AppMethodBeat.i(21275);
        if (context != null) {
            Intent intent = new Intent(context, MyNewBookInvestActivity.class)
                    .putExtra("FRAGMENT_TYPE", FRAGMENT_TYPE_INVEST);
            context.startActivity(intent);
        }
        AppMethodBeat.o(21275);
    }

    public static void startMyBet(Context context) {
        AppMethodBeat.i(21282);
        if (context != null) {
            Intent intent = new Intent(context, MyNewBookInvestActivity.class)
                    .putExtra("FRAGMENT_TYPE", FRAGMENT_TYPE_BET);
            context.startActivity(intent);
        }
        AppMethodBeat.o(21282);
    }

    /**
     * Returning false turns off the base activity's fling-back feature for this screen.
     */
    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    /**
     * The content view must be set before checkTeenagerMode, because initView, reached from there,
     * looks up every view. When teenager mode is on, initView is skipped and none of the view
     * fields are assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21291);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_newbook_invest);
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, false);
        checkTeenagerMode();
        configLayouts();
        configActivityData(this, new HashMap<String, String>());
        AppMethodBeat.o(21291);
    }

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(21293);
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.cuq), true);
        } else {
            initView();
        }
        AppMethodBeat.o(21293);
    }
    /**
     * Hands the bottom button id and a new empty Object to the base class's configLayoutData.
     */
    private void configLayouts() {
        AppMethodBeat.i(21303);
        configLayoutData(new int[] { R.id.layoutBottom }, new Object());
        AppMethodBeat.o(21303);
    }

    private void initView() {
        AppMethodBeat.i(21400);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Only pull-down refresh is used. The header does not push content down, because
        // onHeaderMoving stretches the app bar itself instead.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setHeaderHeight(80f);
        QDRefreshHeader refreshHeader = new QDRefreshHeader(this, 2);
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mSwipeRefreshLayout.setRefreshHeader(refreshHeader);
        mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.pk));
        mToolbar.setNavigationOnClickListener(this::onNavigationBackClick);
        // mRightTextView is inherited from the base activity; clicking it opens the current
        // fragment's help URL.
        mRightTextView = findViewById(R.id.mMoreTextView);
        mRightTextView.setOnClickListener(this);
        mContainerLayout = findViewById(R.id.topView);

        tvMonthCanInvestCountValue = findViewById(R.id.tvMonthCanInvestCountValue);
        tvHasGetMonkeyValue = findViewById(R.id.tvHasGetMonkeyValue);
        tvSignBookCountValue = findViewById(R.id.tvSignBookCountValue);
        rlSignBookCount = findViewById(R.id.rlSignBookCount);
        rlSignBookCount.setOnClickListener(this);
        ivSignBookCountTip = findViewById(R.id.ivSignBookCountTip);

        FontHelper.setTypeface(tvMonthCanInvestCountValue, 0);
        FontHelper.setTypeface(tvHasGetMonkeyValue, 0);
        FontHelper.setTypeface(tvSignBookCountValue, 0);

        mAppbarLayout = findViewById(R.id.appbarLayout);
        // Collapse and expand styling runs only on the invest page; on the bet page
        // showTopAndBottom4Bet fixes the look.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                AppMethodBeat.i(18118);
                if (showCollapsingToolbar()) {
                    setAppbarState(state);
                }
                AppMethodBeat.o(18118);
            }
        });
        mAppbarOriginalHeight = getResources().getDimensionPixelOffset(R.dimen.ij);

        // A pull reloads whichever fragment is current; loadData ignores the position passed to
        // it.
        mSwipeRefreshLayout.setOnMultiPurposeListener(new com.layout.smartrefresh.listener.SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                AppMethodBeat.i(19568);
                loadData(mViewPager.getCurrentItem());
                AppMethodBeat.o(19568);
            }

            @Override
            public void onHeaderMoving(com.layout.smartrefresh.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                AppMethodBeat.i(19565);
                if (showCollapsingToolbar()) {
                    // The drag offset is scaled down by 1.5 and added to the bar height so the
                    // header grows with the pull. For example, an offset of 60 px gives mOffset 40
                    // and a height of original + 40. This happens only on the invest page.
                    mOffset = offset / 1.5f;
                    mAppbarLayout.getLayoutParams().height = (int) (mAppbarOriginalHeight + mOffset);
                    mAppbarLayout.requestLayout();
                }
                AppMethodBeat.o(19565);
            }
        });

        mBottomLayout = findViewById(R.id.layoutBottom);
        mBottomLayout.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yue, R.color.y0));
        mBottomLayout.setOnClickListener(this);
        mViewPagerIndicator = findViewById(R.id.qdViewPagerIndicator);
        mViewPager = findViewById(R.id.viewPager);
        // Each page is registered with its type, which the adapter later passes to
        // getPageTitleByType.
        mViewPagerAdapter = new MyNewBookInvestPagerAdapter(getSupportFragmentManager());
        mViewPagerAdapter.addPage(new MyNewBookInvestFragment(), FRAGMENT_TYPE_INVEST);
        mViewPagerAdapter.addPage(new MyNewBookBetFragment(), FRAGMENT_TYPE_BET);

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPagerIndicator.setupWithViewPager(mViewPager);

        // A missing extra defaults to invest, so only an explicit FRAGMENT_TYPE_BET opens the bet
        // page with its colors and button text.
        if (this.getIntent().getIntExtra("FRAGMENT_TYPE", FRAGMENT_TYPE_INVEST) == FRAGMENT_TYPE_BET) {
            mViewPagerIndicator.setSelectedColor(getResColor(R.color.zm));
            mViewPagerIndicator.setNormalColor(getResColor(R.color.a2a));
            mViewPager.setCurrentItem(FRAGMENT_TYPE_BET);
            mBottomLayout.setText(getString(R.string.cx7));
        } else {
            mViewPager.setCurrentItem(FRAGMENT_TYPE_INVEST);
            mBottomLayout.setText(getString(R.string.cj_));
        }
        AppMethodBeat.o(21400);
    }

    /**
     * 设置状态栏样式，actionBar 背景
     */
    private void setAppbarState(AppBarStateChangeListener.State state) {
        AppMethodBeat.i(21425);
        // Only COLLAPSED gets the solid toolbar. It switches to dark status bar icons, hides the
        // summary container and tints with a2a. Every other state clears the toolbar background,
        // shows the container and tints with y0.
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            StatusBarUtil.setStatusBarDarkMode(this, true);
            mContainerLayout.setVisibility(View.GONE);

            Drawable statusBgDrawable = SkinDrawableUtil.loadDrawable(this, R.drawable.wc);
            setBackgroundAndKeepPadding(mToolbar, statusBgDrawable);
            setTitlebarFgColor(R.color.a2a);
        } else {
            StatusBarUtil.setStatusBarDarkMode(this, false);
            mContainerLayout.setVisibility(View.VISIBLE);

            mToolbar.setBackgroundDrawable(null);
            setTitlebarFgColor(R.color.y0);
        }
        AppMethodBeat.o(21425);
    }

    private void setBackgroundAndKeepPadding(View view, Drawable drawable) {
        AppMethodBeat.i(21455);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // setBackground will clear padding on api < 21
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingTop = view.getPaddingTop();
            int paddingBottom = view.getPaddingBottom();
            view.setBackgroundDrawable(drawable);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            view.setBackground(drawable);
        }
        AppMethodBeat.o(21455);
    }

    /**
     * Tints the back arrow, the unselected tabs and the help text with one color resource; the
     * selected tab color is left as it was.
     */
    private void setTitlebarFgColor(@ColorRes int color) {
        AppMethodBeat.i(21438);
        mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, color));
        mViewPagerIndicator.setNormalColor(getResColor(color));
        mRightTextView.setTextColor(getResColor(color));
        AppMethodBeat.o(21438);
    }

    /**
     * Reads the header back from the refresh layout and casts it to the QDRefreshHeader set in
     * initView. Style 1 is used on the bet page and style 2 on the invest page.
     */
    private void setTopLoadingStyle(int style) {
        AppMethodBeat.i(21406);
        QDRefreshHeader refreshHeader = (QDRefreshHeader) mSwipeRefreshLayout.getRefreshHeader();
        if (refreshHeader != null) {
            refreshHeader.setRefreshStyle(style);
        }
        AppMethodBeat.o(21406);
    }

    /**
     * True only while the invest page is current. It gates both the app bar listener and the
     * header stretch.
     */
    private boolean showCollapsingToolbar() {
        AppMethodBeat.i(21603);
        boolean show = mViewPager.getCurrentItem() == FRAGMENT_TYPE_INVEST;
        AppMethodBeat.o(21603);
        return show;
    }

    /**
     * Builds a fresh TextView and popup on every call, anchored under the sign-book tip icon.
     */
    private void showTip() {
        AppMethodBeat.i(21590);
        if (StringUtils2.isBlank(mHelpTipContent)) {
            AppMethodBeat.o(21590);
            return;
        }

        TipPopupWindowHelper tipHelper = new TipPopupWindowHelper(this);
        TextView tipTextView = new TextView(this);
        tipTextView.setText(mHelpTipContent);
        tipTextView.setTextColor(getResColor(R.color.pk));
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v_));
        tipTextView.setLineSpacing(0, 1.2f);
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setPadding(DensityUtil.dpToPx(16), DensityUtil.dpToPx(8), DensityUtil.dpToPx(16), DensityUtil.dpToPx(8));
        Rect anchorRect = new Rect();
        ivSignBookCountTip.getGlobalVisibleRect(anchorRect);
        int windowHeight = DensityUtil.dpToPx(75);
        int tipViewPadding = DensityUtil.dpToPx(22);
        int windowY = anchorRect.bottom + DensityUtil.dpToPx(4);
        // windowHeight is reused in the width. For example, with a 1080 px screen at density 3,
        // 75dp = 225 and 22dp = 66, giving 1080 - 225 - 66 = 789.
        int windowWidth = ScreenUtil.getScreenWidth() - windowHeight - tipViewPadding;
        // The anchor's horizontal centre is computed by halving each edge before adding. For
        // example, left 900 and right 960 give 450 + 480 = 930; with two odd edges this can land
        // one pixel below the true middle.
        int posX = anchorRect.right / 2 + anchorRect.left / 2;
        tipHelper.showArrowUp(ivSignBookCountTip, windowWidth, posX, windowY, windowHeight, tipTextView);
        AppMethodBeat.o(21590);
    }

    /**
     * Always loads the current fragment; the type argument is not read.
     */
    private void loadData(int type) {
        AppMethodBeat.i(21498);
        MyNewBookBaseFragment baseFragment = getCurrentFragment();
        if (baseFragment != null) {
            baseFragment.loadData();
        }
        AppMethodBeat.o(21498);
    }

    /**
     * Ends the refresh animation; both load callbacks call it whether loading succeeded or failed.
     */
    private void hideLoading() {
        AppMethodBeat.i(21509);
        mSwipeRefreshLayout.finishRefresh();
        AppMethodBeat.o(21509);
    }

    private void hideBottomLayout(boolean hide) {
        AppMethodBeat.i(21517);
        mBottomLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(21517);
    }

    /**
     * Asks the adapter for the item at the current pager position and casts it to the base
     * fragment type.
     */
    @Nullable
    private MyNewBookBaseFragment getCurrentFragment() {
        AppMethodBeat.i(21492);
        int position = mViewPager.getCurrentItem();
        MyNewBookBaseFragment baseFragment = (MyNewBookBaseFragment) mViewPagerAdapter.getItem(position);
        AppMethodBeat.o(21492);
        return baseFragment;
    }

    /**
     * The help link comes from the current fragment and is skipped when there is no fragment or
     * the link is blank. Otherwise it is handed to ActionUrlProcess as a Uri.
     */
    private void openHelpUrl() {
        AppMethodBeat.i(21544);
        MyNewBookBaseFragment baseFragment = getCurrentFragment();
        if (baseFragment != null && !StringUtils2.isBlank(baseFragment.getHelpUrl())) {
            ActionUrlProcess.process(this, Uri.parse(baseFragment.getHelpUrl()));
        }
        AppMethodBeat.o(21544);
    }

    private void openNewBookCollection() {
        AppMethodBeat.i(21595);
        NewBookCollectionActivity.start(this, -1);
        AppMethodBeat.o(21595);
    }

    /**
     * A null entry leaves the header and the tip text unchanged. The count reads rest/total, so
     * RestCount 3 and TotalRestCount 5 show "3/5".
     */
    public void bindHeaderView(NewBookInvestEntry entry) {
        AppMethodBeat.i(21536);
        if (entry != null) {
            String investCount = String.format("%1$d/%2$d", entry.RestCount, entry.TotalRestCount);
            tvMonthCanInvestCountValue.setText(investCount);
            tvHasGetMonkeyValue.setText(String.valueOf(entry.Amount));
            tvSignBookCountValue.setText(String.valueOf(entry.IsSignBooks));
            mHelpTipContent = entry.IsSignDesc;
        }
        AppMethodBeat.o(21536);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Restyles for the new page first. It then scrolls that page's fragment to the top and shows
     * the bottom button only when the fragment has data.
     */
    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(21483);
        if (position == FRAGMENT_TYPE_BET) {
            showTopAndBottom4Bet();
        } else {
            showTopAndBottom4Invest();
        }
        MyNewBookBaseFragment baseFragment = getCurrentFragment();
        if (baseFragment != null) {
            baseFragment.scrollToTop();
            hideBottomLayout(baseFragment.isDataEmpty());
        }
        AppMethodBeat.o(21483);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * The bet page keeps a fixed, collapsed look. The header is hidden and the bar becomes 44dp
     * plus the status bar height; for example, at density 3 with a 72 px status bar that is 132 +
     * 72 = 204 px.
     */
    private void showTopAndBottom4Bet() {
        AppMethodBeat.i(21642);
        setTopLoadingStyle(1);

        StatusBarUtil.setStatusBarDarkMode(this, true);
        findViewById(R.id.layoutHeader).setVisibility(View.GONE);
        mAppbarLayout.getLayoutParams().height = DensityUtil.dpToPx(44) + ScreenUtil.getStatusBarHeight();

        Drawable statusBgDrawable = SkinDrawableUtil.loadDrawable(this, R.drawable.wc);
        setBackgroundAndKeepPadding(mToolbar, statusBgDrawable);

        mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a));
        mRightTextView.setTextColor(getResColor(R.color.a2a));
        mViewPagerIndicator.setSelectedColor(getResColor(R.color.a2a));
        mViewPagerIndicator.setNormalColor(getResColor(R.color.a2a));
        mBottomLayout.setText(getString(R.string.cx7));
        AppMethodBeat.o(21642);
    }

    /**
     * Restores the header and original bar height, then applies the EXPANDED styling. The
     * indicator colors are set after setAppbarState, so cj overrides the y0 normal color it just
     * applied.
     */
    private void showTopAndBottom4Invest() {
        AppMethodBeat.i(21618);
        setTopLoadingStyle(2);

        findViewById(R.id.layoutHeader).setVisibility(View.VISIBLE);
        mAppbarLayout.getLayoutParams().height = mAppbarOriginalHeight;
        setAppbarState(AppBarStateChangeListener.State.EXPANDED);

        mViewPagerIndicator.setSelectedColor(getResColor(R.color.u4));
        mViewPagerIndicator.setNormalColor(getResColor(R.color.cj));
        mBottomLayout.setText(getString(R.string.cj_));
        AppMethodBeat.o(21618);
    }

    /**
     * Both LoadListener callbacks stop the refresh and hide the bottom button when the fragment is
     * empty. On error, the result code and message are not used here.
     */
    @Override
    public void onLoadSuccess(boolean isEmpty) {
        AppMethodBeat.i(21502);
        hideLoading();
        hideBottomLayout(isEmpty);
        AppMethodBeat.o(21502);
    }

    @Override
    public void onLoadError(int resultCode, String message, boolean isEmpty) {
        AppMethodBeat.i(21507);
        hideLoading();
        hideBottomLayout(isEmpty);
        AppMethodBeat.o(21507);
    }

    /**
     * Dispatches on the view id. The click is tracked for every view passed in, including ids that
     * match no branch.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(21470);
        int id = v.getId();
        if (id == R.id.layoutBottom) {
            openNewBookCollection();
        } else if (id == R.id.rlSignBookCount) {
            showTip();
        } else if (id == R.id.mMoreTextView) {
            openHelpUrl();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(21470);
    }

    /**
     * Closes the screen, then records the click with the tracker.
     */
    private void onNavigationBackClick(View view) {
        AppMethodBeat.i(21650);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(21650);
    }


    /**
     * Maps page types to tab titles for TypedPagerAdapter. enableRestore returns true to turn on
     * the base adapter's restore behaviour.
     */
    private class MyNewBookInvestPagerAdapter extends TypedPagerAdapter {

        MyNewBookInvestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Type 0 gets R.string.cuq; any other type, including 1, gets R.string.cus.
         */
        public String getTitleByPosition(int type) {
            AppMethodBeat.i(16889);
            String title;
            switch (type) {
                case 0:
                    title = getString(R.string.cuq);
                    break;
                default:
                    title = getString(R.string.cus);
                    break;
            }
            AppMethodBeat.o(16889);
            return title;
        }

        @Override
        protected boolean enableRestore() {
            return true;
        }

        @Override
        public CharSequence getPageTitleByType(int type) {
            AppMethodBeat.i(16894);
            String title = getTitleByPosition(type);
            AppMethodBeat.o(16894);
            return title;
        }

    }

}
