/*
 * Drives the bookshelf tab's top bar, header image and free-reading badge, and sends host requests
 * on to the child shelf fragments. onCreate builds both children up front so that the delegating
 * methods can work before any view exists. onViewInject then finds the views and builds the
 * adapter, which may replace those children with instances the child FragmentManager restored.
 * After that it runs the free-reading check, tracking setup and the hot-word request. The regular
 * child reports pull and scroll changes back through the listener callbacks. mScreenIndex,
 * canScrollY and the QDAppConfigHelper flags are the shared state that decides which top-bar
 * updates run.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper;
import com.jaltelio.QDReader.component.api.NewUserApi;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.BookShelfManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingInfoItem;
import com.jaltelio.QDReader.repository.entity.search.SearchHotWordListEntity;
import com.jaltelio.QDReader.ui.activity.BookStatisticsActivity;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.dialog.NewUserTrainingDialog;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookShelfMaterialView;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookShelfTopViewWrapper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.utils.DPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Holds a pager that shows exactly one page: the regular shelf (TYPE_BOOK_SHELF) or the teenager
 * shelf (TYPE_TEENAGER). openTeenagerMode and closeTeenagerMode swap that page. Most calls are
 * routed to whichever child matches QDAppConfigHelper.isTeenagerModeOn().
 */
public class BookShelfFragment extends BasePagerFragment implements View.OnClickListener, QDBookShelfPagerFragment.HeadPullListener,  BookShelfMaterialView.TimeVisibleListener {

    /**
     * Pager position of the selected page, updated in onPageSelected; several methods act only
     * when it equals the regular shelf's position.
     */
    private int mScreenIndex = 0;
    private QDViewPager mViewPager;
    private BookShelfPagerAdapter mAdapter;
    private ImageView ivHeadBg;
    private int newStyle = 0;

    private boolean isAnim = false;
    /**
     * Last scroll state reported by the regular child through onScrollY; it chooses the top
     * wrapper's background theme.
     */
    private boolean canScrollY = true;

    private QDBookShelfPagerFragment mQDBookShelfPagerFragment;

    private QDTeenagerBookShelfPagerFragment mTeenagerBookShelfFragment;

    private BookShelfTopViewWrapper topWrapper;

    /**
     * Page type keys given to the adapter; setCurrentItem treats its argument as an offset from
     * TYPE_BOOK_SHELF, so 0 maps to 1000 and 1 maps to 1001.
     */
    private static final int TYPE_BOOK_SHELF = 1000;
    private static final int TYPE_TEENAGER = 1001;

    @Override
    public int getLayoutId() {
        return R.layout.bookshelf_fragment_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // AppMethodBeat.i and o bracket each method for Matrix tracing. Every early return in this
        // class calls o with the same id first, so each pair stays balanced.
        AppMethodBeat.i(25402);
        super.onCreate(savedInstanceState);

        // Both children are created eagerly here, so the null checks elsewhere pass even before
        // the adapter exists. The adapter may later replace them with restored instances.
        mQDBookShelfPagerFragment = new QDBookShelfPagerFragment(this);
        mQDBookShelfPagerFragment.setIHeadPullListener(this);

        mTeenagerBookShelfFragment = new QDTeenagerBookShelfPagerFragment();
        BookShelfManager.setEnabled(QDAppConfigHelper.getConfigBookShelfNewStyle());
        // Stored as 1 or 0 so that configLayouts can send it as a string tracking field.
        newStyle = QDAppConfigHelper.getBookShelfNewStyle() ? 1 : 0;
        AppMethodBeat.o(25402);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes started from this fragment (such as the statistics screen, request 1035)
        // arrive here and are handed only to the child of the active mode.
        AppMethodBeat.i(25411);
        super.onActivityResult(requestCode, resultCode, data);
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            if (mTeenagerBookShelfFragment != null) {
                mTeenagerBookShelfFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (mQDBookShelfPagerFragment != null) {
                mQDBookShelfPagerFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        AppMethodBeat.o(25411);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(25426);
        // Refreshes only the active child, with type 1. The regular shelf is refreshed only while
        // its page is the one selected.
        super.onResume();
        if (mAdapter != null) {
            if (QDAppConfigHelper.isTeenagerModeOn()) {
                if (mTeenagerBookShelfFragment != null)
                    mTeenagerBookShelfFragment.refresh(1);
            } else {
                if (mScreenIndex == mAdapter.getTypePosition(TYPE_BOOK_SHELF)) {
                    if (mQDBookShelfPagerFragment != null) {
                        mQDBookShelfPagerFragment.refresh(1);
                    }
                }
            }
        }
        AppMethodBeat.o(25426);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(25436);
        // Re-applies the header image and top bar theme so that they pick up the new skin or night
        // mode.
        super.onSkinChange();
        bindHeadBg();
        if (topWrapper != null)
            topWrapper.setBackgroundTheme(canScrollY);
        AppMethodBeat.o(25436);
    }

    /**
     * The header image is shown only in the new shelf style and outside teenager mode; otherwise
     * it is hidden and nothing is loaded.
     */
    private void bindHeadBg(){
        AppMethodBeat.i(25454);
        boolean show = false;
        if (QDAppConfigHelper.getBookShelfNewStyle()) {
            if (!QDAppConfigHelper.isTeenagerModeOn()) {
                show = true;
            }
        }
        ivHeadBg.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Night mode 0 selects the first drawable. The same drawable serves as placeholder and
            // error image, so a failed load still leaves a themed header.
            final int image = QDThemeManager.getNightMode() == 0 ?
                    R.drawable.a3v : R.drawable.a3u;
            RequestOptions options = new RequestOptions()
                    .error(image)
                    .placeholder(image)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop();
            if (activity != null) {
                // Glide ties the request to the activity's lifecycle; if activity is null, the
                // view stays visible without a loaded image.
                Glide.with(activity)
                        .load(QDAppConfigHelper.getBookShelfHeadImage())
                        .apply(options)
                        .into(ivHeadBg);
            }
        }
        bindTopWrapperColor();
        AppMethodBeat.o(25454);
    }

    private void bindTopWrapperColor() {
        AppMethodBeat.i(25731);
        // Only the new style themes the top wrapper from canScrollY, so onScrollY has no visible
        // effect in the old style.
        if (QDAppConfigHelper.getBookShelfNewStyle() && topWrapper != null) {
            topWrapper.setBackgroundTheme(canScrollY);
        }
        AppMethodBeat.o(25731);
    }

    private void configLayouts() {
        AppMethodBeat.i(25494);
        // Needs the host activity to register tracking; if it is missing, it returns without
        // registering anything.
        if(activity == null){
            AppMethodBeat.o(25494);
            return;
        }
        AutoTrackerItem autoTrackerItem = new AutoTrackerItem();
        // Each tap on the listed top-bar ids is tracked with ex3 set to "0" or "1", depending on
        // the shelf style.
        autoTrackerItem.setEx3("" + newStyle);
        activity.configLayoutData(new int[]{R.id.btnTopChoose, R.id.btnTopSearch,
                R.id.btnTopMore, R.id.tvBrowser, R.id.btnBrowser}, autoTrackerItem);
        AppMethodBeat.o(25494);
    }

    @SuppressLint("CheckResult")
    private void queryHotWorld() {
        AppMethodBeat.i(25519);
        // Hot words are only fetched for the new style, which is the one whose top wrapper shows
        // them.
        if (!QDAppConfigHelper.getBookShelfNewStyle()){
            AppMethodBeat.o(25519);
            return;
        }

        // bindToLifecycle ends the subscription with the fragment's lifecycle. The result is
        // handled on the main thread because it touches views. Errors are swallowed, so the top
        // bar keeps whatever words it had before.
        RetrofitManager.getSearchApi().getDiscoverWords()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((serverResponseData) -> onHotWordsLoaded(serverResponseData), e -> {});
        AppMethodBeat.o(25519);
    }

    private void onHotWordsLoaded(ServerResponse<SearchHotWordListEntity> response) throws Exception {
        AppMethodBeat.i(25747);
        // Only a successful response with a non-empty word list reaches the top wrapper; empty or
        // failed responses leave it unchanged.
        if (response.isSuccess() && response.data != null) {
            SearchHotWordListEntity entity = response.data;
            if (entity.getWordList() != null && entity.getWordList().size() > 0) {
                List<SearchHotWordListEntity.WordListBean> words = entity.getWordList();
                topWrapper.setHotWords(words);
            }
        }
        AppMethodBeat.o(25747);
    }

    private void bindMyGroupGuideView() {

    }

    public void initFreeReadingStatus() {
        AppMethodBeat.i(25508);
        // Works out whether the free-reading entry should show. Teenager mode does nothing,
        // offline or logged-out users are rebound from local state, and logged-in users in the
        // free-reading period first request the gift from the server.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            AppMethodBeat.o(25508);
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable()) {
            bindFreeReadingBtn();
            AppMethodBeat.o(25508);
            return;
        }

        if (isActivitySurviving() && activity.isLogin()) {
            if (QDAppConfigHelper.isNewUserFreeReading()) {
                // The button is rebound only after the gift request succeeds. Errors, login
                // prompts and received-gift callbacks leave it as it is. A logged-in user outside
                // the free-reading period takes no action at all.
                NewUserApi.requestUserGift(activity, new NewUserApi.GiftCallBack() {
                    @Override
                    public void onSuccess() {
                        AppMethodBeat.i(25169);
                        bindFreeReadingBtn();
                        AppMethodBeat.o(25169);
                    }

                    @Override
                    public void onGiftReceived(UserGiftReceiveResult result) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onLogin() {

                    }
                });
            }
        } else {
            bindFreeReadingBtn();
            AppMethodBeat.o(25508);
            return;
        }
        AppMethodBeat.o(25508);
    }

    public void bindFreeReadingBtn() {
        AppMethodBeat.i(25584);
        // In the new style the badge belongs to the regular child, so the choice is made there.
        // That path returns before the teenager and free-reading checks below.
        if (QDAppConfigHelper.getBookShelfNewStyle()){
            if (mQDBookShelfPagerFragment!= null)
                mQDBookShelfPagerFragment.bindFreeReadingBtn();
            AppMethodBeat.o(25584);
            return;
        }

        if (topWrapper == null || topWrapper.getFreeReadingView() == null) {
            AppMethodBeat.o(25584);
            return;
        }

        if (QDAppConfigHelper.isTeenagerModeOn()) {
            topWrapper.getFreeReadingView().setVisibility(View.GONE);
            AppMethodBeat.o(25584);
            return;
        }

        if (!QDAppConfigHelper.isNewUserFreeReading()) {
            topWrapper.getFreeReadingView().setVisibility(View.GONE);
            AppMethodBeat.o(25584);
            return;
        }

        long now = System.currentTimeMillis();
        // Visible when the limited-free start is less than MILLIS_THRESHOLD ahead of now, which
        // includes a start already passed, and the end is still in the future. Once the end time
        // passes, the entry hides on the next bind.
        if (NewUserTrainingInfoItem.getInstance().getLimitedFreeStartTime() - now < TimeUtil.MILLIS_THRESHOLD && NewUserTrainingInfoItem.getInstance().getLimitedFreeEndTime() > now) {
            topWrapper.getFreeReadingView().setVisibility(View.VISIBLE);
        } else {
            topWrapper.getFreeReadingView().setVisibility(View.GONE);
        }
        AppMethodBeat.o(25584);
    }

    public void refreshNewBookShelfShow() {
        AppMethodBeat.i(25735);
        if (topWrapper != null) {
            topWrapper.refreshTopView();
        }
        AppMethodBeat.o(25735);
    }

    public void reLogin() {
        AppMethodBeat.i(25684);
        // After a login change, the badge is rebound and the regular child reloads its
        // user-specific state.
        bindFreeReadingBtn();
        bindMyGroupGuideView();
        if (mQDBookShelfPagerFragment != null) {
            mQDBookShelfPagerFragment.reLogin();
        }
        AppMethodBeat.o(25684);
    }

    public void updateCloudConfig() {
        AppMethodBeat.i(25680);
        // show is always true in the new style. In the old style it is true only when the top
        // wrapper's free-reading view exists and is currently not visible, so a visible badge is
        // just rebound and not re-requested from the server.
        boolean show = QDAppConfigHelper.getBookShelfNewStyle();
        if (!show && topWrapper != null && topWrapper.getFreeReadingView() != null) {
            show = topWrapper.getFreeReadingView().getVisibility() != View.VISIBLE;
        }
        if (QDAppConfigHelper.isNewUserFreeReading() && show)
            initFreeReadingStatus();
        else
            bindFreeReadingBtn();
        AppMethodBeat.o(25680);
    }

    public void onRefreshBookShelfView(int type) {
        AppMethodBeat.i(25651);
        // Hands the refresh type to the active child. Only the regular mode also rebinds the
        // free-reading badge.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            if (mTeenagerBookShelfFragment != null)
                mTeenagerBookShelfFragment.refresh(type);
        } else {
            if (mQDBookShelfPagerFragment != null) {
                mQDBookShelfPagerFragment.refresh(type);
            }
            bindFreeReadingBtn();
            bindMyGroupGuideView();
        }
        AppMethodBeat.o(25651);
    }

    public void refreshDaily() {
        AppMethodBeat.i(25716);
        if (mQDBookShelfPagerFragment != null) {
            mQDBookShelfPagerFragment.forceUpdateDailyReady();
        }
        AppMethodBeat.o(25716);
    }

    public void refreshFragmentIcon() {
        AppMethodBeat.i(25722);
        if (mQDBookShelfPagerFragment != null) {
            mQDBookShelfPagerFragment.bindActivityIcon(true);
        }
        AppMethodBeat.o(25722);
    }

    /**
     * Scrolls the active child; the regular shelf only scrolls while its page is selected.
     */
    public void scrollToPosition(int position) {
        AppMethodBeat.i(25670);
        if (mAdapter != null) {
            if (QDAppConfigHelper.isTeenagerModeOn()) {
                if (mTeenagerBookShelfFragment != null) {
                    mTeenagerBookShelfFragment.scrollToPosition(position);
                }
            } else {
                if (mScreenIndex == mAdapter.getTypePosition(TYPE_BOOK_SHELF)) {
                    if (mQDBookShelfPagerFragment != null) {
                        mQDBookShelfPagerFragment.scrollToPosition(position);
                    }
                }
            }
        }
        AppMethodBeat.o(25670);
    }

    public void setChildCurrentItem() {
        AppMethodBeat.i(25659);
        if (mViewPager != null) {
            // Re-applies the pager's current index to itself without changing the selection.
            int lastIndex = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(lastIndex);
        }
        AppMethodBeat.o(25659);
    }

    public void setCurrentItem(int item) {
        AppMethodBeat.i(25553);
        if (mViewPager != null) {
            if (mAdapter != null) {
                // item is an offset from TYPE_BOOK_SHELF; fall back to the raw index if no page has that type
                int type = TYPE_BOOK_SHELF + item;
                // getTypePosition is treated as negative when no page has that type. For example,
                // item 1 with teenager mode off finds no TYPE_TEENAGER page and falls through to
                // the raw-index path.
                int position = mAdapter.getTypePosition(type);
                if (position >= 0) {
                    mViewPager.setCurrentItem(position);
                    if (QDAppConfigHelper.isTeenagerModeOn()) {
                        if (mTeenagerBookShelfFragment != null) {
                            mTeenagerBookShelfFragment.setUserVisibleHint(true);
                        }
                    } else {
                        // In regular mode only the shelf type marks the regular child as visible;
                        // other types just move the pager.
                        if (type == TYPE_BOOK_SHELF) {
                            if (mQDBookShelfPagerFragment != null) {
                                mQDBookShelfPagerFragment.setUserVisibleHint(true);
                            }
                        }
                    }
                    AppMethodBeat.o(25553);
                    return;
                }
            }

            // Fallback that uses item as a plain pager index; here index 0 stands for the regular
            // shelf.
            mViewPager.setCurrentItem(item);
            if (QDAppConfigHelper.isTeenagerModeOn()) {
                if (mTeenagerBookShelfFragment != null) {
                    mTeenagerBookShelfFragment.setUserVisibleHint(true);
                }
            } else {
                if (item == 0) {
                    if (mQDBookShelfPagerFragment != null) {
                        mQDBookShelfPagerFragment.setUserVisibleHint(true);
                    }
                }
            }
        }
        AppMethodBeat.o(25553);
    }

    @Override
    public void setUserVisibleHint(boolean pIsVisibleToUser) {
        AppMethodBeat.i(25571);
        // Before onViewInject there is no pager or adapter, so only this fragment's own flag is
        // set.
        if (mViewPager == null) {
            super.setUserVisibleHint(pIsVisibleToUser);
            AppMethodBeat.o(25571);
            return;
        }
        int currentIndex = mViewPager.getCurrentItem();
        BasePagerFragment currentFragment = mAdapter.getItem(currentIndex);
        // The hint is passed only to a resumed child, so a child that is not yet resumed gets no
        // visibility change.
        if (currentFragment.isResumed()) {
            currentFragment.setUserVisibleHint(pIsVisibleToUser);
        }
        FragmentActivity lAct = getActivity();

        // Inside MainGroupActivity this fragment reports itself invisible unless it is the
        // selected tab, whatever value was passed in.
        if (lAct != null && lAct instanceof MainGroupActivity) {
            if (!((MainGroupActivity) lAct).isCurrentFragment(this)) {
                super.setUserVisibleHint(false);
                AppMethodBeat.o(25571);
                return;
            }
        }

        super.setUserVisibleHint(pIsVisibleToUser);
        AppMethodBeat.o(25571);
    }

    @Override
    public void onViewInject(View viewRoot) {
        AppMethodBeat.i(25485);
        // topWrapper must be assigned before the adapter is built, because the adapter constructor
        // resets its filter text and helper icon.
        mViewPager = (QDViewPager) viewRoot.findViewById(R.id.mViewPager);
        ivHeadBg = (ImageView) viewRoot.findViewById(R.id.ivHeadBg);
        topWrapper = viewRoot.findViewById(R.id.topWrapper);

        bindHeadBg();

        // The child FragmentManager is used so that the pages are restored along with this
        // fragment.
        mAdapter = new BookShelfPagerAdapter(getChildFragmentManager(), activity);
        mViewPager.setAdapter(mAdapter);
        if (mQDBookShelfPagerFragment != null) {
            mQDBookShelfPagerFragment.setUserVisibleHint(true);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                AppMethodBeat.i(25003);
                mScreenIndex = position;

                // Selecting the regular shelf refreshes its filter label and list, then rebinds
                // the badge.
                if (mAdapter.getType(position) == TYPE_BOOK_SHELF) {
                    refreshTopChooseBtn();
                    mQDBookShelfPagerFragment.refresh(1);
                    bindFreeReadingBtn();
                    bindMyGroupGuideView();
                }
                AppMethodBeat.o(25003);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps up to three pages on each side of the current one alive rather than destroying
        // them on swipe.
        mViewPager.setOffscreenPageLimit(3);

        topWrapper.setEventClickListener(this);

        // Math.max clamps a negative result to 0; in teenager mode there is no regular shelf page,
        // so the pager starts at page 0.
        mViewPager.setCurrentItem(Math.max(0, mAdapter.getTypePosition(TYPE_BOOK_SHELF)));

        initFreeReadingStatus();
        bindMyGroupGuideView();
        configLayouts();

        queryHotWorld();

        AppMethodBeat.o(25485);
    }

    /**
     * Registers exactly one page, chosen by activity.isTeenagerModeOn() when it is built; later
     * mode changes are applied through removePage and addPage.
     */
    class BookShelfPagerAdapter extends TypedPagerAdapter {
        private Context context;

        BookShelfPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            AppMethodBeat.i(26333);

            this.context = context;
            // Must run before addPage so that fragments the child FragmentManager already holds
            // replace the ones from onCreate, and are not added a second time.
            restoreFragment(fm);
            boolean isTeenagerModeOn = activity.isTeenagerModeOn();
            if (isTeenagerModeOn) {
                addPage(mTeenagerBookShelfFragment, TYPE_TEENAGER);
            } else {
                addPage(mQDBookShelfPagerFragment, TYPE_BOOK_SHELF);
            }

            if (topWrapper != null) {
                // Starts with the "no books" state and an empty label; refreshTopChooseBtn fills
                // in the real label later.
                topWrapper.setFilterText(false, "");
                topWrapper.setHelperVisible(isTeenagerModeOn);
            }

            AppMethodBeat.o(26333);
        }

        private void restoreFragment(FragmentManager fm) {
            AppMethodBeat.i(26350);

            try {
                // Scans every fragment the child FragmentManager holds and keeps the last match of
                // each shelf type. Any failure is only printed, and the onCreate instances stay in
                // use.
                List<Fragment> fragmentList = fm.getFragments();
                if (fragmentList != null && fragmentList.size() > 0) {
                    int size = fragmentList.size();
                    for (int i = 0; i < size; i++) {
                        Fragment fragment = fragmentList.get(i);
                        if (fragment instanceof QDBookShelfPagerFragment) {
                            mQDBookShelfPagerFragment = (QDBookShelfPagerFragment) fragment;
                        } else if (fragment instanceof QDTeenagerBookShelfPagerFragment) {
                            mTeenagerBookShelfFragment = (QDTeenagerBookShelfPagerFragment) fragment;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppMethodBeat.o(26350);
        }

        public String getTitleForType(int type) {
            AppMethodBeat.i(26358);

            String title;
            switch (type) {
                case TYPE_BOOK_SHELF:
                    title = context.getString(R.string.bas);
                    break;
                case TYPE_TEENAGER:
                    title = activity.getString(R.string.cfd);
                    break;
                // Unknown types get an empty title and no exception.
                default:
                    title = "";
                    break;
            }
            AppMethodBeat.o(26358);
            return title;
        }

        @Override
        public CharSequence getPageTitleByType(int type) {
            AppMethodBeat.i(26362);
            String title = getTitleForType(type);
            AppMethodBeat.o(26362);
            return title;
        }
    }

    public void refreshTopChooseBtn() {
        AppMethodBeat.i(25693);
        // Acts only while the regular shelf page is selected and the fragment is attached, because
        // getResources needs an attached fragment.
        if (mAdapter == null || mScreenIndex != mAdapter.getTypePosition(TYPE_BOOK_SHELF)) {
            AppMethodBeat.o(25693);
            return;
        }

        if (!isAdded()) {
            AppMethodBeat.o(25693);
            return;
        }

        boolean hasBooks = false;
        // hasBooks stays false in teenager mode. Otherwise it is true when the book manager has at
        // least one visible book.
        if (!QDAppConfigHelper.isTeenagerModeOn()) {
            if (QDBookManager.getInstance().getVisibleBooks().size() == 0) {
                hasBooks = false;
            } else {
                hasBooks = true;
            }
        }
        String statisticsStr;
        BookStatistics bookStatistics = mQDBookShelfPagerFragment.getBookStatistics();
        // A statistics selection whose type is not 1 supplies its own label. Type 1 or no
        // selection falls back to a default string that depends on the shelf style.
        if (bookStatistics != null && bookStatistics.type != 1) {
            statisticsStr = bookStatistics.label;
        } else {
            if (QDAppConfigHelper.getBookShelfNewStyle()) {
                statisticsStr = getResources().getString(R.string.bas);
            } else {
                statisticsStr = getResources().getString(R.string.c5d);
            }
        }
        if (topWrapper != null)
            topWrapper.setFilterText(hasBooks, statisticsStr);
        AppMethodBeat.o(25693);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(25637);
        // The more-settings dialog opens only while a shelf page is selected. It is anchored to
        // the top wrapper's more view and shown by the active child.
        if (view.getId() == R.id.btnTopMore && mAdapter != null &&
                (mScreenIndex == mAdapter.getTypePosition(TYPE_BOOK_SHELF) || mScreenIndex == mAdapter.getTypePosition(TYPE_TEENAGER))) {
            if (QDAppConfigHelper.isTeenagerModeOn()) {
                if (null != mTeenagerBookShelfFragment) {
                    mTeenagerBookShelfFragment.showMoreSetDialog(topWrapper.getMoreView());
                }
            } else {
                if (null != mQDBookShelfPagerFragment) {
                    mQDBookShelfPagerFragment.showMoreSetDialog(topWrapper.getMoreView());
                }
            }
        } else if (view.getId() == R.id.btnTopSearch) {
            Intent searchIntent = new Intent(activity, QDSearchActivity.class);
            // Started from the host activity, so the search result goes to the activity and not to
            // this fragment's onActivityResult.
            activity.startActivityForResult(searchIntent, 1039);
        } else if (view.getId() == R.id.btnTopChoose) {
            // The statistics picker is not available in teenager mode: the tap is only tracked,
            // and the method returns early so the trailing trackView does not run a second time.
            if (QDAppConfigHelper.isTeenagerModeOn()) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(25637);
                return;
            }

            Intent intent = new Intent(activity, BookStatisticsActivity.class);
            // Passes the current selection so that the picker can open on it. Request 1035 returns
            // to this fragment's onActivityResult, which forwards it to the regular child.
            intent.putExtra("selected_statistics", mQDBookShelfPagerFragment.getBookStatistics());
            startActivityForResult(intent, 1035);
            activity.overridePendingTransition(R.anim.bx, R.anim.an);
        } else if (view.getId() == R.id.ivFreeReading) {
            new NewUserTrainingDialog(activity, null).show(topWrapper.getFreeReadingView());
        } else if (view.getId() == R.id.imgHelper) {
            // The setting is stored as a string with default "0" and parsed to an int for
            // enterCommonMode. A non-numeric value would throw NumberFormatException.
            int teenagerModeOpen = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0"));
            QDTeenagerHelper.enterCommonMode(activity, teenagerModeOpen);
        } else if (view.getId() == R.id.btnBrowser) {
            // Reports the browser-history tap before opening the history screen.
            ChannelReporter.reportEvent(true, -1L, -1L, null, "A37");
            Intent intent = new Intent();
            intent.setClass(activity, BrowserHistoryActivity.class);
            activity.startActivity(intent);
        }
        // Every other click, and unmatched ids too, is tracked here once.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25637);
    }

    @Override
    public void onScrollY(boolean canScrollY) {
        AppMethodBeat.i(25729);
        // Rebinds the theme only when the state changes, so repeated scroll callbacks with the
        // same value cost nothing.
        if (this.canScrollY != canScrollY) {
            this.canScrollY = canScrollY;
            bindTopWrapperColor();
        }
        AppMethodBeat.o(25729);
    }

    @Override
    public void onPullToRefresh(float angle) {
        AppMethodBeat.i(25727);
        // Scales the header image in both axes by 1 + angle while it is shown; for example, angle
        // 0.2 scales it to 1.2 times its size.
        if (ivHeadBg.getVisibility() == View.VISIBLE) {
            ivHeadBg.setScaleY(1 + angle);
            ivHeadBg.setScaleX(1 + angle);
        }
        AppMethodBeat.o(25727);
    }

    @Override
    public void closeTeenagerMode() {
        AppMethodBeat.i(25708);
        if (mAdapter == null) {
            AppMethodBeat.o(25708);
            return;
        }
        try {
            // bindHeadBg reads isTeenagerModeOn at the moment of this call, so the header shows or
            // hides according to the value it returns then.
            bindHeadBg();
            // The adapter is notified after the removal and again after the addition, so the pager
            // sees each change in turn. Any failure in the swap is logged, and the pages are left
            // as they are at that point.
            mAdapter.removePage(mTeenagerBookShelfFragment);
            mAdapter.notifyDataSetChanged();
            mAdapter.addPage(mQDBookShelfPagerFragment, TYPE_BOOK_SHELF);
            mAdapter.notifyDataSetChanged();

            refreshTopChooseBtn();
            if (topWrapper != null)
                topWrapper.setHelperVisible(false);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(25708);
    }

    @Override
    public void openTeenagerMode() {
        AppMethodBeat.i(25702);
        if (mAdapter == null) {
            AppMethodBeat.o(25702);
            return;
        }
        try {
            bindHeadBg();
            // Same remove, notify, add, notify order as closeTeenagerMode, with the page roles
            // reversed; the helper icon is then shown.
            mAdapter.removePage(mQDBookShelfPagerFragment);
            mAdapter.notifyDataSetChanged();
            mAdapter.addPage(mTeenagerBookShelfFragment, TYPE_TEENAGER);
            mAdapter.notifyDataSetChanged();

            refreshTopChooseBtn();
            if (topWrapper != null)
                topWrapper.setHelperVisible(true);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(25702);
    }

    public QDBookShelfPagerFragment getQDBookShelfPagerFragment() {
        return mQDBookShelfPagerFragment;
    }

    public int getScreenIndex() {
        return mScreenIndex;
    }

    @Override
    public void onTimeVisible(boolean visible) {
        AppMethodBeat.i(25694);
        if (ivHeadBg != null) {
            // Sets the header height to 184 dp when the time view is visible and to 158 dp
            // otherwise, converted to pixels through DPUtil.
            ivHeadBg.getLayoutParams().height = DPUtil.dip2px(visible ? 184F : 158F);
        }
        AppMethodBeat.o(25694);
    }
}
