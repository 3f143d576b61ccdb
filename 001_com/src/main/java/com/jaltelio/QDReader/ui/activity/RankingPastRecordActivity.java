/*
 * Shows the past archives of a ranking list as swipeable pages, one RankingPastRecordView per
 * archive, with a toolbar button for switching to a sibling sub-list. onCreate reads the intent
 * extras, then initView builds a single page for the passed time id and loads it. getRightHeadData
 * then fetches the sub-lists and archives, and on success updates the toolbar, indicator and
 * subtitle in that order. mListId, mSubRankingList and mSelectedSubIndex are shared state: picking
 * a sub-list in the dialog changes mListId and refetches, which rebuilds every page.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.RankingApi;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.RankingListSubItem;
import com.jaltelio.QDReader.ui.dialog.RankingChoiceDialog;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.RankingPastRecordView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own pager listener, so selecting a page triggers that page's load. It also receives
 * the loading view's reload clicks.
 */
public class RankingPastRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ErrorLoadingView.OnClickReloadListener {
    private QDUIViewPagerIndicator mQDViewPagerIndicator;
    private QDViewPager mQDViewPager;
    private QDViewPagerAdapter mQDViewPagerAdapter;
    private RankingChoiceDialog mChooseSubRankingListDialog;
    /**
     * Pages of the pager, kept in the same order as mIndicatorStrs, so index i of one matches
     * index i of the other.
     */
    private ArrayList<View> mViewArrayList;
    private ArrayList<String> mIndicatorStrs;
    private List<RankingListSubItem> mSubRankingList = new ArrayList<>();
    /**
     * Index into mSubRankingList of the current sub-list, passed to the choice dialog as the
     * preselected entry.
     */
    private int mSelectedSubIndex = 0;

    private String mTitle;
    private String mDesc;
    /**
     * Defaults to the text book type when the extra is absent, and is passed to every page and to
     * the data request.
     */
    private int mSiteId;
    private int mListId;
    /**
     * Time id of the placeholder page built before the archives arrive. Later pages take their
     * time id from each archive's id instead.
     */
    private int mTimeId;
    private ErrorLoadingView mLoadingView;
    /**
     * -1 when the caller gave no category.
     */
    private long mCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_ranking_past_record);
        // Must run before initView, because the first page is built from the site, list, time and
        // category fields read here.
        getIntentExtra();
        initView();
        // true makes bindIndicator replace the placeholder page with one page per archive.
        getRightHeadData(true);
        setRightButtonColor(R.color.bk);

        // Records the page view with the list, site and category ids, so it relies on
        // getIntentExtra having run first.
        AutoTracker.trackPage(
                new AutoTrackerItem.Builder()
                        .setPn("RankingPastRecordActivity")
                        .setPdt("9")
                        .setPdid(String.valueOf(mListId))
                        .setSpdt("8")
                        .setSpdid(String.valueOf(mSiteId))
                        .setEx1("6")
                        .setEx2(String.valueOf(mCategoryId))
                        .buildPage());
        configActivityData(this, new HashMap<>());
    }

    /**
     * 设置TitleBar的右侧按钮
     */
    private void bindToolbar() {
        // Does nothing until sub-lists are loaded and the toolbar has a right text view.
        if (mSubRankingList != null && mSubRankingList.size() > 0 && mRightTextView != null) {
            mRightTextView.setVisibility(View.VISIBLE);
            // The position lookup falls back to 0 when mListId is not in the list. For example,
            // ids [3, 7, 9] with mListId 7 give position 1, while mListId 5 shows the first name.
            mRightTextView.setText(mSubRankingList.get(getSelectedSubItemPosition(mListId)).name);
            // Kept in step with the shown name so the dialog highlights the same entry.
            mSelectedSubIndex = getSelectedSubItemPosition(mListId);
            mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDurationPopupWindow();
                    AppClickTracker.trackView(v);
                }
            });
        }
    }

    /**
     * 获取传递过来的参数
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("Title");
            mSiteId = intent.getIntExtra("SiteId", QDBookType.TEXT.getValue());
            mListId = intent.getIntExtra("ListId", 0);
            mTimeId = intent.getIntExtra("TimeId", 0);
            mCategoryId = intent.getLongExtra("CategoryId", -1);
            mDesc = intent.getStringExtra("Desc");
            setTitle(mTitle);
            // A blank description leaves the subtitle unset here; refreshSubTitle may fill it
            // after loading.
            if (!StringUtils2.isBlank(mDesc)) {
                setSubTitle(mDesc);
            }
        } else {
            // finish does not stop onCreate, so initView and the request still run with the
            // default field values.
            finish();
        }

    }

    /**
     * 获取右侧数据
     */
    private void getRightHeadData(final boolean isNeedRefreshIndicator) {
        RankingApi.b(this, mSiteId, mListId, new RankingApi.RankingListCallBack() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onLoaded(ArrayList<RankingListSubItem> mMoreDurationRankingList, ArrayList<RankingListSubItem> mAllArchives) {
                // Both lists must be non-empty, otherwise nothing changes. Errors are ignored too,
                // so the current pages stay on screen.
                if (mMoreDurationRankingList != null && mMoreDurationRankingList.size() > 0 && mAllArchives != null && mAllArchives.size() > 0) {
                    // Must be assigned before bindToolbar and refreshSubTitle, which both read
                    // this list.
                    mSubRankingList = mMoreDurationRankingList;

                    bindToolbar();
                    // The flag is passed through: true from onCreate and from a sub-list change
                    // rebuilds all pages from the archives.
                    bindIndicator(mAllArchives, isNeedRefreshIndicator);
                    refreshSubTitle();
                }
            }

        });
    }

    /**
     * 初始化数据
     */
    private void initView() {
        mQDViewPagerIndicator = findViewById(R.id.qdViewPagerIndicator);
        mQDViewPager = findViewById(R.id.qdViewPager);
        // Placeholder page built from the intent's time id, so content can load before the archive
        // list is known.
        View item = new RankingPastRecordView(this, mSiteId, mListId, mTimeId,mCategoryId);
        mViewArrayList = new ArrayList<>();
        mViewArrayList.add(item);
        mIndicatorStrs = new ArrayList<>();
        mQDViewPagerAdapter = new QDViewPagerAdapter<>(mViewArrayList);
        mQDViewPagerAdapter.setPageTitles(mIndicatorStrs);
        mQDViewPager.setAdapter(mQDViewPagerAdapter);
        mQDViewPagerIndicator.setupWithViewPager(mQDViewPager);
        mQDViewPager.addOnPageChangeListener(this);
        mQDViewPager.setCurrentItem(0);
        // Called directly so the first page starts loading however the pager reports its initial
        // selection.
        onPageSelected(0);
        // Overlay shown until any page's data arrives, and it also offers reload.
        mLoadingView = new ErrorLoadingView(this, "", true);
        mLoadingView.setOnClickReloadListener(this);
        mLoadingView.showLoading();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Ignores positions outside the page list, e.g. a callback arriving after the list was
        // changed.
        if (mViewArrayList == null || position < 0 || position >= mViewArrayList.size()) {
            return;
        }

        final RankingPastRecordView recordView = (RankingPastRecordView) mViewArrayList.get(position);
        recordView.showLoading();
        recordView.loadData(true, new RankingPastRecordView.OnDataLoadedListener() {
            @Override
            public void onLoaded(ArrayList<RankingListSubItem> data) {
                // When a page's data arrives, this cancels and hides the overlay and stops the
                // page's refresh indicator.
                mLoadingView.cancelPendingShow();
                recordView.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
                // false means pages are only appended, and only when the returned list is longer
                // than the current page count.
                bindIndicator(data, false);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClickReload() {
        // Retries by returning to the first page and reloading it.
        mQDViewPager.setCurrentItem(0);
        onPageSelected(0);
    }

    private void refreshSubTitle() {

        if (mSubRankingList != null) {

            // Takes the description of the sub-list whose id matches mListId. If none matches,
            // mDesc keeps its previous value, such as the intent's description.
            for (RankingListSubItem item : mSubRankingList) {

                if (mListId == item.id) {
                    mDesc = item.getDesc();
                    break;
                }
            }
            if (!StringUtils2.isBlank(mDesc)) {
                setSubTitle(mDesc);
            }
        }
    }

    /**
     * 显示更多时间段选择
     */
    private void showMoreDurationPopupWindow() {
        // Without loaded sub-lists, tapping the button shows nothing.
        if (mSubRankingList != null && mSubRankingList.size() > 0) {
            // The dialog is created once and reused, with its options rebound on every show so
            // they reflect the latest sub-lists.
            if (mChooseSubRankingListDialog == null) {
                mChooseSubRankingListDialog = new RankingChoiceDialog(this);
            }
            ArrayList<String> options = new ArrayList<>();
            for (int i = 0; i < (mSubRankingList == null ? 0 : mSubRankingList.size()); i++) {
                options.add(mSubRankingList.get(i).getName());
            }
            // Option order matches mSubRankingList, so the chosen index maps straight to a
            // sub-list.
            mChooseSubRankingListDialog.bindOptions(options, mSelectedSubIndex, (dialog, which) -> onSubItemSelected(dialog, which));
            mChooseSubRankingListDialog.show();
        }
    }

    /**
     * The extra keys must match those read in getIntentExtra.
     */
    public static void start(Context context, String title, int siteId, int listId, int timeId,long categoryId,String desc) {
        Intent intent = new Intent(context, RankingPastRecordActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("SiteId", siteId);
        intent.putExtra("ListId", listId);
        intent.putExtra("TimeId", timeId);
        intent.putExtra("CategoryId",categoryId);
        intent.putExtra("Desc", desc);
        context.startActivity(intent);
    }

    /**
     * 更多时间段选择
     */
    private void onSubItemSelected(DialogInterface dialog, int which) {
        mSelectedSubIndex = which;
        // Converts the chosen index into the sub-list id, or 0 if the index is out of range.
        mListId = getSelectedSubItemId();

        mRightTextView.setText(getSelectedSubItem(mListId).name);
        // Refetches with the new list id, which rebuilds every page and updates the subtitle.
        getRightHeadData(true);

        AppClickTracker.onDialogClick(dialog, which);
    }

    private RankingListSubItem getSelectedSubItem() {
        // Any index outside the list, including the -1 end, yields null.
        if (mSubRankingList != null && mSelectedSubIndex > -1 && mSelectedSubIndex < mSubRankingList.size()) {
            return mSubRankingList.get(mSelectedSubIndex);
        }
        return null;
    }

    private int getSelectedSubItemId() {
        RankingListSubItem item = getSelectedSubItem();
        return item == null ? 0 : item.getId();
    }

    private RankingListSubItem getSelectedSubItem(int id) {
        if (mSubRankingList != null) {
            for (int i = 0; i < mSubRankingList.size(); i++) {
                if (id == mSubRankingList.get(i).getId()) {
                    return mSubRankingList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first index whose id matches, or 0 when nothing matches or the list is null.
     */
    private int getSelectedSubItemPosition(int id) {
        int position = 0;
        if (mSubRankingList != null) {
            for (int i = 0; i < mSubRankingList.size(); i++) {
                if (id == mSubRankingList.get(i).getId()) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Works in two modes. A refresh replaces all titles and pages; otherwise it only appends pages
     * for extra items.
     */
    private void bindIndicator(ArrayList<RankingListSubItem> subItems, boolean isNeedRefreshIndicator) {
        if (subItems == null) return;
        int size = subItems.size();
        int viewSize = mViewArrayList.size();
        if (isNeedRefreshIndicator) {//动刷新indicator
            mIndicatorStrs.clear();
            for (int i = 0; i < size; i++) {
                RankingListSubItem subItem = subItems.get(i);
                // Refresh titles prefer the archive date, falling back to the name and description
                // on two lines.
                if (!StringUtils2.isBlank(subItem.getDate())) {
                    mIndicatorStrs.add(subItem.getDate());
                } else {
                    mIndicatorStrs.add(subItem.getName() + "\n" + subItem.getDesc());
                }
            }
            mViewArrayList.clear();
            for (int i = 0; i < size; i++) {
                RankingListSubItem subItem = subItems.get(i);
                // Each page uses the current mListId, with the archive's id as its time id.
                View item = new RankingPastRecordView(this, mSiteId, mListId, subItem.getId(),mCategoryId);
                mViewArrayList.add(item);
            }
            // A new adapter is set and the indicator re-attached so titles and pages match, then
            // the first page is loaded.
            mQDViewPagerAdapter = new QDViewPagerAdapter<>(mViewArrayList);
            mQDViewPagerAdapter.setPageTitles(mIndicatorStrs);
            mQDViewPager.setAdapter(mQDViewPagerAdapter);
            mQDViewPagerIndicator.setupWithViewPager(mQDViewPager);
            mQDViewPager.setCurrentItem(0);
            onPageSelected(0);
        } else {
            // Example: with 1 page and 4 items, title 0 is rewritten and pages 1 to 3 are added
            // with titles. With 4 or fewer items, nothing changes. Titles here never use the date.
            if (viewSize < size) {
                mIndicatorStrs.clear();
                for (int i = 0; i < viewSize; i++) {
                    RankingListSubItem subItem = subItems.get(i);
                    mIndicatorStrs.add(i, subItem.getName() + "\n" + subItem.getDesc());
                }
                for (int i = viewSize; i < size; i++) {
                    RankingListSubItem subItem = subItems.get(i);
                    View item = new RankingPastRecordView(this, mSiteId, mListId, subItem.getId(),mCategoryId);
                    mViewArrayList.add(item);

                    mIndicatorStrs.add(subItem.getName() + "\n" + subItem.getDesc());
                }
                mQDViewPagerAdapter.notifyDataSetChanged();
                mQDViewPagerIndicator.setupWithViewPager(mQDViewPager);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes each focus change to AppMethodBeat along with this activity.
        AppMethodBeat.at(this, hasFocus);
    }
}
