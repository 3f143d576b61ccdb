/*
 * Shows ranking lists grouped by site and category. It reads the wanted site, list and category
 * from the launch intent and fetches all ranking data once through RankingApi. It then reorders
 * that data into the fixed site order and builds one RankingFragment per category of the current
 * site as ViewPager pages with a tab indicator. The right-hand popup menu switches sites by
 * removing the current pages and building the new site's pages from the data already loaded, with
 * no new request. For each site it remembers the last page position and the last list id a
 * fragment reported, and reapplies them when that site is shown again.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.api.RankingApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.other.QDPageBenchmark;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.RankingItem;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.RankingFragment;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RankingActivity extends BaseActivity {
    /**
     * Category to preselect. It is compared with each category id in load(), and -1 from the
     * intent default matches no usual id, so the first page is shown.
     */
    private long mCategoryId;
    /**
     * Current site, holding the same values as mSiteIds and the site ids in the data. It is
     * replaced from the intent and again on every menu switch.
     */
    private int mBookType = QDBookType.TEXT.getValue();
    private int mSelectedListId = -1;
    /**
     * Parallel arrays of the same length, where index i of each describes one site. Popup menu
     * positions and indexes into the reordered data follow this order.
     */
    private int[] mSiteIds;
    private String[] mSiteTitles;
    private int[] mSiteIconResourceIds;
    private QDUIViewPagerIndicator mTabLayout;
    private View mIndicatorLayout;
    private ErrorLoadingView mLoadingView;
    private QDViewPager mViewPager;


    /*right site btn*/
    private View mSiteView;
    private ImageView mSiteImageView;
    private RankingPagerAdapter mRankingAdapter;
    /**
     * Maps a site id to the last list id a RankingFragment reported through its click listener, so
     * a page of that site can be set back to that list later.
     */
    private HashMap<Integer, Integer> mPreviousListIdMaps = new HashMap<>();
    /**
     * The fragment shown before the current page change. getSubTabId reads it to pass its sub-tab
     * id on to the newly selected fragment.
     */
    private RankingFragment previousFragment;
    /**
     * Index of the current site in mSiteIds and, after reSortSites, in mRankingItem.getData(). The
     * tab titles read it.
     */
    private int mSiteIndex = 0;
    private Context mContext = this;
    private RankingItem mRankingItem;
    private Gson mGson = new Gson();
    private QDPageBenchmark pageBench = new QDPageBenchmark("rank_page", this);
    /**
     * Maps a site id to the last selected page position in that site. It is written on each page
     * change and read when the site is picked again from the menu.
     */
    private SparseIntArray mSiteCategoryLocations = new SparseIntArray();
    /**
     * A category count equal to this switches the tab colour and the tab title format.
     */
    public static final int TAB_LAYOUT_ONE_TITLE_SIZE = 1;
    public static final String FRAGMENTS_SAVE_TAG = "android:support:fragments";
    //上一级ex1
    private int ex1 = 6;

    /**
     * Picks the boy or girl text site from the user's site type (0 gives TEXT_BOY, any other value
     * gives TEXT_GIRL) and opens with list id 0 and no category (-1).
     */
    public static void start(Context context) {
        int siteType = QDUserManager.getInstance().getSiteType();
        QDBookType type = siteType == 0 ? QDBookType.TEXT_BOY : QDBookType.TEXT_GIRL;
        start(context, "" /*dt*/, type.getValue(), 0 /*did*/, -1);
    }

    /**
     * Packs the arguments as intent extras. handleIntent reads "siteId", "listId" and "categoryId"
     * back into mBookType, mSelectedListId and mCategoryId.
     */
    public static void start(Context context, String dt, int spdid2, int did, long mCagegoryId) {
        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra("title", dt);
        intent.putExtra("siteId", spdid2);
        intent.putExtra("listId", did);
        intent.putExtra("categoryId", mCagegoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment state saved under FRAGMENTS_SAVE_TAG is cleared before super.onCreate gets
        // the bundle, so the fragment manager has nothing to restore and the pages are built again
        // by load().
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(FRAGMENTS_SAVE_TAG, null);
        }
        super.onCreate(savedInstanceState);
        pageBench.start();
        setContentView(R.layout.activity_ranking);
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, SkinManager3.isDefaultSkin());

        // Order matters: the intent sets mBookType, the arrays and views must exist before load()
        // uses them, and checkTeenagerMode is what starts load().
        handleIntent();
        initResource();
        findViews();
        initViews();
        checkTeenagerMode();

        // Passes the starting state to configActivityData, with every value turned into a string.
        final Map<String, Object> map = new HashMap<>();
        map.put("mBookType", String.valueOf(mBookType));
        map.put("mCategoryId", String.valueOf(mCategoryId));
        map.put("mSelectedListId", String.valueOf(mSelectedListId));
        map.put("ex1", String.valueOf(ex1));
        configActivityData(this, map);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without extras the defaults are TEXT_BOY, category -1 and list -1. If the intent
            // itself is null, the field initialisers stay.
            mBookType = intent.getIntExtra("siteId", QDBookType.TEXT_BOY.getValue());
            mCategoryId = intent.getLongExtra("categoryId", -1);
            mSelectedListId = intent.getIntExtra("listId", -1);
        }
    }

    private void initResource() {
        // This order sets the reordered data order and the popup menu order, so all three arrays
        // must stay aligned and equal in length.
        mSiteIds = new int[]{
                QDBookType.TEXT_BOY.getValue(),
                QDBookType.TEXT_GIRL.getValue(),
                QDBookType.COMIC.getValue(),
                QDBookType.AUDIO.getValue(),
                QDBookType.PUBLICATION.getValue()};

        mSiteTitles = new String[]{
                getString(R.string.bg1),
                getString(R.string.bjk),
                getString(R.string.a6x),
                getString(R.string.m2),
                getString(R.string.a4m)};

        mSiteIconResourceIds = new int[]{R.drawable.vector_drawable_paihangbang_nansheng,
                R.drawable.vector_drawable_paihangbang_nvsheng,
                R.drawable.vector_drawable_paihangbang_manhua,
                R.drawable.vector_drawable_paihangbang_tingshu,
                R.drawable.vector_drawable_paihangbang_chuban};
    }

    private void findViews() {
        findViewById(R.id.backLayout).setOnClickListener(v -> onBackClicked(v));
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);
        mIndicatorLayout = findViewById(R.id.indicatorLayout);
        mSiteView = findViewById(R.id.rightLayout);
        mSiteImageView = findViewById(R.id.ivSite);
    }

    private void onBackClicked(View v) {
        onBackPressed();
        AppClickTracker.trackView(v);
    }

    private void initViews() {
        mRankingAdapter = new RankingPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mRankingAdapter);
        mViewPager.setHasScrollAnim(false);

        // Tags the indicator with true under R.id.tag_parent before it is bound to the pager.
        mTabLayout.setTag(R.id.tag_parent, true);

        mTabLayout.setupWithViewPager(mViewPager);
        // Pads the indicator by the status bar height, because the window was made transparent in
        // onCreate.
        mIndicatorLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getBaseContext()), 0, 0);

        // The loading view starts in its loading state, and its reload button runs load() again
        // after an error.
        mLoadingView = new ErrorLoadingView(this, getString(R.string.bun), true);
        mLoadingView.showLoading();
        mLoadingView.setOnClickReloadListener(this::load);
    }


    /**
     * Flow: network check, request, parse, reorder the sites, build pages for the site equal to
     * mBookType, bind the tabs and listeners, then select the page of mCategoryId.
     */
    private void load() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorPage(getString(R.string.bg_));
            return;
        }
        RankingApi.d(this, new JsonHttpCallback() {

            @Override
            public void onFailed(QDHttpResp errorResp, String dt) {
                showErrorPage(dt);
            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject, String message, int code) {
                // A missing body, unparsable JSON (when mRankingItem is still null) or an empty
                // site list all end on the error page with the server message.
                if (jsonObject == null) {
                    showErrorPage(message);
                    return;
                }
                try {
                    mRankingItem = mGson.fromJson(jsonObject.toString(), RankingItem.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (mRankingItem == null || mRankingItem.getData() == null || mRankingItem.getData().size() == 0) {
                    showErrorPage(message);
                    return;
                }
                pageBench.reportLoad(true);
                mLoadingView.cancelPendingShow();
                // Reordering comes first so that the found siteIndex also indexes mSiteIds,
                // mSiteTitles and the icons. Example: data for AUDIO and TEXT_BOY becomes [boy,
                // null, null, audio, null].
                reSortSites();
                int selectedIndex = 0;
                for (int siteIndex = 0; siteIndex < mRankingItem.getData().size(); siteIndex++) {
                    // Null slots left by reSortSites are skipped. Only the site equal to mBookType
                    // gets pages, and its index becomes mSiteIndex for the tab titles.
                    if (mRankingItem.getData().get(siteIndex) != null && mBookType == mRankingItem.getData().get(siteIndex).getSiteId()) {

                        mSiteIndex = siteIndex;
                        int count = mRankingItem.getData().get(siteIndex).getCategoryList().size();
                        for (int i = 0; i < count; i++) {
                            int spdid = mRankingItem.getData().get(siteIndex).getCategoryList().get(i).getId();

                            // The int id is widened to long for newInstance and for the match with
                            // mCategoryId. A matching category becomes the starting page and the
                            // first previousFragment.
                            long did = spdid;
                            RankingFragment rankingFragment = RankingFragment.newInstance(mBookType, mSelectedListId, did);
                            // The listener records, for each site, the list the user opened, and
                            // onPageSelected and onMenuItemClicked read that record back.
                            rankingFragment.setOnRankingListClickListener((_siteId, _listId) -> savePreviousListId(_siteId, _listId));
                            mRankingAdapter.addPage(rankingFragment, i);
                            if (did == mCategoryId) {
                                previousFragment = rankingFragment;
                                selectedIndex = i;
                            }
                        }
                        mTabLayout.setSelectedColor(count == TAB_LAYOUT_ONE_TITLE_SIZE ? getResColor(R.color.a2a) : getResColor(R.color.zm));
                        mRankingAdapter.notifyDataSetChanged();
                        // A limit equal to the page count keeps every category page of the site
                        // alive while swiping.
                        mViewPager.setOffscreenPageLimit(count);
                    }
                }
                // No page means mBookType matched no site in the data. This path shows the error
                // directly, without the failed-load report of showErrorPage.
                if (mRankingAdapter.getCount() == 0) {
                    mLoadingView.showError(message);
                    return;
                }
                // Bound again so the indicator picks up the pages added above.
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.setAdapter(new PagerIndicatorAdapter() {
                    @Override
                    public Object getItem(int index) {


                        // Builds the tracking item for tab index from the category at the same
                        // index of the current site.
                        RankingItem.DataBean.CategoryListBean dataBean =  mRankingItem.getData().get(mSiteIndex).getCategoryList().get(index);
                        return new SingleTrackerItem.Builder()
                                .setDid(String.valueOf(mSelectedListId))
                                .setSpdid(String.valueOf(mBookType))
                                .setEx2(String.valueOf(dataBean.getId()))
                                .build();
                    }
                });
                // Tints the right-hand button with the icon of the current site. getSiteImage
                // returns 0 when mBookType is not in mSiteIds.
                DrawableTintHelper.setTintedDrawable(mContext
                        , mSiteImageView
                        , getSiteImage(mBookType, mSiteIds, mSiteIconResourceIds)
                        , R.color.a2a);
                // The site menu is wired only after a load succeeds, because onMenuItemClicked
                // builds pages from mRankingItem.
                mSiteView.setOnClickListener((v) -> onRightBtnClicked(v));
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // getItem returns the fragment held at that position, which is always a
                        // RankingFragment here.
                        RankingFragment curFragment = (RankingFragment) mRankingAdapter.getItem(position);
                        if (mSiteCategoryLocations != null) {
                            // Remembers this page for the current site, so a later menu switch
                            // back to the site opens the same page.
                            mSiteCategoryLocations.put(mBookType, position);
                        }
                        if (mPreviousListIdMaps != null) {
                            Integer listId = mPreviousListIdMaps.get(mBookType);
                            if (listId != null) {
                                // getSubTabId still reads the fragment that was shown before,
                                // because previousFragment is replaced only at the end of this
                                // method.
                                curFragment.setSelectedListId(listId, getSubTabId());
                                AutoTracker.trackPage(new AutoTrackerItem.Builder()
                                        .setPn("RankingActivity")
                                        .setPdt("9")
                                        .setPdid(String.valueOf(curFragment.getSelectedId()))
                                        .setSpdt("8")
                                        .setSpdid(String.valueOf(mBookType))
                                        .setEx1(String.valueOf(ex1))
                                        .setEx2(String.valueOf(curFragment.getCategoryId()))
                                        .buildPage());
                            }
                        }
                        // Updated last, for the next page change.
                        previousFragment = curFragment;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // selectedIndex is 0 unless a category matched mCategoryId. The page listener is
                // added before this call.
                mViewPager.setCurrentItem(selectedIndex);
            }
        });
    }

    /**
     * 按 mSiteIds 的顺序重排站点数据
     */
    private void reSortSites() {
        // The result always has one entry per mSiteIds value, in that order, with null where the
        // server sent no such site.
        List<RankingItem.DataBean> ranks = new ArrayList<>();

        for (int id : mSiteIds) {
            ranks.add(findSiteItem(id));
        }
        // Replaces the server list only once all entries have been looked up, since findSiteItem
        // reads the old list.
        if (mRankingItem != null) {
            mRankingItem.setData(ranks);
        }
    }

    /**
     * Returns the first entry whose site id equals id, or null when none does or nothing is
     * loaded.
     */
    private RankingItem.DataBean findSiteItem(int id) {
        if (mRankingItem == null || mRankingItem.getData() == null) {
            return null;
        }
        for (RankingItem.DataBean dataBean : mRankingItem.getData()) {
            if (dataBean.getSiteId() == id) {
                return dataBean;
            }
        }
        return null;
    }

    private void savePreviousListId(int siteId, int listId) {
        mPreviousListIdMaps.put(siteId, listId);
    }


    /**
     * Hands out the live map, so changes made by a caller show up in onPageSelected and
     * onMenuItemClicked.
     */
    public HashMap<Integer, Integer> getPreviousListIdMaps() {
        return mPreviousListIdMaps;
    }

    /**
     * Sub-tab id of the previously shown fragment, or -1001 when none has been shown yet.
     */
    private int getSubTabId() {
        if (previousFragment != null) {
            return previousFragment.getSubTabTopId();
        }
        return -1001;
    }

    /**
     * Reports a failed load to the benchmark before showing msg in the error view.
     */
    private void showErrorPage(String msg) {
        pageBench.reportLoad(false);
        mLoadingView.showError(msg);
    }

    private void onRightBtnClicked(View v) {
        showMenu();
        AppClickTracker.trackView(v);
    }

    /**
     * Builds one checkable item per site from the three parallel arrays, checking the item equal
     * to mBookType. The chosen position is used as a site index.
     */
    private void showMenu() {
        List<PopupItem> popupItemList = new ArrayList<>();
        for (int i = 0; i < mSiteTitles.length; i++) {
            popupItemList.add(PopupItem.createCheckableItemWithState(ContextCompat.getDrawable(mContext, mSiteIconResourceIds[i]),
                    mSiteTitles[i] + getString(R.string.a7j), true,
                    mSiteIds[i] == mBookType
            ));
        }
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(mContext);
        builder.setWidth(DensityUtil.dpToPx(180.0f));
        builder.setArrowSpacing(DensityUtil.dpToPx(8.0f));
        builder.setBubblePadding(DensityUtil.dpToPx(10.0f));
        builder.setDividerEnabled(false);
        builder.setItemList(popupItemList);
        builder.setOutsideTouchable(true);

        QDUIPopupWindow popupWindow = builder.build();
        popupWindow.setAnimationStyle(R.style.id);
        popupWindow.refreshItems();
        popupWindow.setItemClickListener(this::onMenuItemSelected);
        popupWindow.showAsDropDown(mSiteView);
    }

    /**
     * Passes the clicked position on as a site index and returns false to the popup window.
     */
    private boolean onMenuItemSelected(QDUIPopupWindow quickAction, PopupItem item, int position) {
        onMenuItemClicked(position);
        return false;
    }


    private void onMenuItemClicked(int siteIndex) {
        // Guards against a click before data is loaded and against a position outside mSiteIds.
        if (mRankingItem == null || siteIndex >= mSiteIds.length || mRankingAdapter == null || mRankingItem.getData() == null) {
            return;
        }
        // mBookType and mSiteIndex are set before the pages change, so the tab titles and the
        // saved-position lookups below use the new site.
        mBookType = mSiteIds[siteIndex];
        mSiteIndex = siteIndex;
        DrawableTintHelper.setTintedDrawable(mContext
                , mSiteImageView
                , mSiteIconResourceIds[siteIndex]
                , R.color.a2a);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every current page is removed in a single transaction and executed at once, so the old
        // fragments are gone before clearPages and the new pages are added at the same positions.
        for (int i = 0; i < mRankingAdapter.getCount(); i++) {
            transaction = transaction.remove(mRankingAdapter.getItem(i));//刷新fragment数据
        }
        if (transaction != null) {
            transaction.commit();
        }
        manager.executePendingTransactions();
        mRankingAdapter.clearPages();
        mRankingAdapter.notifyDataSetChanged();
        // A site missing from the server data leaves the pager empty after this point.
        if (siteIndex >= mRankingItem.getData().size()) {
            return;
        }
        if ((siteIndex < mRankingItem.getData().size() && (mRankingItem.getData().get(siteIndex) == null || mRankingItem.getData().get(siteIndex).getCategoryList() == null))) {
            return;
        }
        // Builds the new site's pages as load() does, but with no category preselected.
        int categoryCount = mRankingItem.getData().get(siteIndex).getCategoryList().size();
        for (int i = 0; i < categoryCount; i++) {

            // A null category returns from the whole method, so later categories and the tab setup
            // below are not reached.
            if (i >= mRankingItem.getData().get(siteIndex).getCategoryList().size() || mRankingItem.getData().get(siteIndex).getCategoryList().get(i) == null) {
                return;
            }
            mBookType = mRankingItem.getData().get(siteIndex).getSiteId();
            int spdid = mRankingItem.getData().get(siteIndex).getCategoryList().get(i).getId();

            long did = spdid;
            RankingFragment rankingFragment = RankingFragment.newInstance(mRankingItem.getData().get(siteIndex).getSiteId(), mSelectedListId, did);
            rankingFragment.setOnRankingListClickListener((_siteId, _listId) -> savePreviousListId(_siteId, _listId));
            mRankingAdapter.addPage(rankingFragment, i);
        }
        // Width goes back to wrap content, because the number and length of the titles change with
        // the site.
        ViewGroup.LayoutParams layoutParams = mTabLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        mTabLayout.setSelectedColor(categoryCount == TAB_LAYOUT_ONE_TITLE_SIZE ? getResColor(R.color.a2a) : getResColor(R.color.zm));
        mTabLayout.setLayoutParams(layoutParams);
        mTabLayout.setupWithViewPager(mViewPager);
        mRankingAdapter.notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(categoryCount);
        // SparseIntArray.get returns 0 for a site not seen before, so such a site opens on its
        // first page. Example: leaving the girl site on page 2 and coming back opens page 2 again
        // if the site still has more than 2 pages.
        Integer previousIndex = null;
        if (mSiteCategoryLocations != null) {
            previousIndex = mSiteCategoryLocations.get(mBookType);
        }
        if (mViewPager != null && mRankingAdapter != null) {
            if (previousIndex == null || previousIndex >= mRankingAdapter.getCount()) {
                mViewPager.setCurrentItem(0);
                // The navigator is told directly, so the tab highlight follows even when the pager
                // position does not change.
                mTabLayout.getNavigator().onPageSelected(0);
            } else {
                mViewPager.setCurrentItem(previousIndex);
                mTabLayout.getNavigator().onPageSelected(previousIndex);
                //更新状态，选中排行榜
                RankingFragment curFragment = (RankingFragment) mRankingAdapter.getItem(previousIndex);
                if (curFragment != null) {
                    if (mPreviousListIdMaps != null) {
                        Integer previousListId = mPreviousListIdMaps.get(mBookType);
                        if (previousListId != null) {
                            // Selects the list last opened in this site, with -1001 as the sub-tab
                            // id.
                            curFragment.setSelectedListId(previousListId, -1001);
                        }
                    }
                }
            }
            mRankingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search of the parallel arrays. For example, the COMIC value gives the third icon, and
     * an unknown id gives 0.
     */
    private int getSiteImage(int siteId, int[] siteIds, int[] iconResourceId) {
        for (int i = 0; i < siteIds.length; i++) {
            if (siteId == siteIds[i]) {
                return iconResourceId[i];
            }
        }
        return 0;
    }

    @Override
    public void checkTeenagerMode() {
        if(isTeenagerModeOn()){
            showTeenagerErrorView("",true);
        }else{
            load();
        }
    }



    /**
     * Pages are RankingFragments added in order by load() and onMenuItemClicked. Tab titles are
     * worked out from the activity's current site and data.
     */
    public class RankingPagerAdapter extends TypedPagerAdapter {
        RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * With one page, the title is the site title from mSiteTitles plus the R.string.bun
         * suffix. Otherwise it is the category name at position, falling back to R.string.bun when
         * any step of the lookup is missing or the name is empty.
         */
        public String getTabTitle(int position) {
            if (getCount() == TAB_LAYOUT_ONE_TITLE_SIZE) {
                String tabTitle = mSiteIndex < mSiteTitles.length ? mSiteTitles[mSiteIndex] : "";
                return tabTitle + getString(R.string.bun);
            }
            String pageTitle = getString(R.string.bun);
            if (mRankingItem != null && mRankingItem.getData() != null && mSiteIndex < mRankingItem.getData().size() && mRankingItem.getData().get(mSiteIndex).getCategoryList() != null
                    && position < mRankingItem.getData().get(mSiteIndex).getCategoryList().size() && mRankingItem.getData().get(mSiteIndex).getCategoryList().get(position) != null && !TextUtils.isEmpty(mRankingItem.getData().get(mSiteIndex).getCategoryList().get(position).getName())) {
                pageTitle = mRankingItem.getData().get(mSiteIndex).getCategoryList().get(position).getName();
                return pageTitle;
            }
            return pageTitle;
        }

        @Override
        protected boolean enableRestore() {
            return false;
        }

        @Override
        public CharSequence getPageTitleByType(int position) {
            return getTabTitle(position);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes each focus change, with the activity, to Matrix's AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }


}
