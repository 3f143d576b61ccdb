/*
 * Shows a three-page pager of rank lists under an indicator tab bar, with a tip banner that can be
 * dismissed. onCreate reads the optional "listId" extra into listId and clamps it before initView,
 * because setViewPage uses that value as the starting page. Each selected page goes through
 * loadDataFirstTime, which loads that page's ranking with type index+1. It also shows the banner
 * only on page 0, and only while the "settingShowRecomBookListLastWeekTips" setting is not "1".
 * Clicking the clear view stores "1" in that setting and hides the banner, so the banner stays
 * hidden on later visits.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.ui.view.QDBookListLastWeekDetailView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐书单上周榜单页面
 */
public class QDBookListLastWeekDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private QDViewPagerAdapter mAdapter;
    private ArrayList<View> arrayList = new ArrayList<View>();
    private QDUIViewPagerIndicator mTabView;
    /**
     * Starting page index, held in 0 to 2 by filterListId; it must be set before setViewPage runs.
     */
    private int listId = 0;
    private QDBookListLastWeekDetailView bestView;
    private QDBookListLastWeekDetailView followView;
    private QDBookListLastWeekDetailView rewardView;

    /**
     * Tip banner whose visibility is set both by loadDataFirstTime and by the clear button.
     */
    private View tvTopToastLayout;

    private void initView() {
        setTitle(getString(R.string.bar));
        mTabView = findViewById(R.id.viewpagerTabView);
        setViewPage();
    }

    private void setViewPage() {
        tvTopToastLayout = findViewById(R.id.tvTopToastLayout);
        View tvClear = findViewById(R.id.clearIV);
        QDViewPager mViewPager = findViewById(R.id.viewBookPager);

        bestView = new QDBookListLastWeekDetailView(QDBookListLastWeekDetailActivity.this);
        followView = new QDBookListLastWeekDetailView(QDBookListLastWeekDetailActivity.this);
        rewardView = new QDBookListLastWeekDetailView(QDBookListLastWeekDetailActivity.this);

        arrayList.add(bestView);
        arrayList.add(followView);
        arrayList.add(rewardView);

        if (mAdapter == null) {
            mAdapter = new QDViewPagerAdapter(arrayList);
        }
        ArrayList<String> tagList = new ArrayList<String>();
        tagList.add(getString(R.string.bup));
        tagList.add(getString(R.string.c9d));
        tagList.add(getString(R.string.buk));
        mAdapter.setPageTitles(tagList);
        mViewPager.setAdapter(mAdapter);
        mTabView.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(listId);
        // Loads the starting page directly. The page-change listener is added only after
        // setCurrentItem, so that first jump does not reach onPageSelected.
        loadDataFirstTime(listId);

        mViewPager.addOnPageChangeListener(QDBookListLastWeekDetailActivity.this);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the banner is visible and the setting is not yet "1". Once "1"
                // is written, loadDataFirstTime hides the banner on page 0 from then on.
                if (tvTopToastLayout.getVisibility() == View.VISIBLE) {
                    if (!"1".equals(QDConfig.getInstance().GetSetting("settingShowRecomBookListLastWeekTips", "0"))) {
                        QDConfig.getInstance().SetSetting("settingShowRecomBookListLastWeekTips", "1");
                        tvTopToastLayout.setVisibility(View.GONE);
                    }
                }
                // The click is reported to the tracker whether or not the banner changed.
                AppClickTracker.trackView(v);
            }
        });
    }

    /**
     * The rank type passed is the page index plus one, e.g. page 2 loads type 3. Indexes come from
     * a three-page pager and from the clamped extra, so they stay in 0 to 2.
     */
    public void loadDataFirstTime(int id) {
        switch (id) {
            case 0:
                // The setting defaults to "0", so the banner shows on the first page until it is
                // dismissed; every other page hides it.
                if (!"1".equals(QDConfig.getInstance().GetSetting("settingShowRecomBookListLastWeekTips", "0"))) {
                    tvTopToastLayout.setVisibility(View.VISIBLE);
                } else {
                    tvTopToastLayout.setVisibility(View.GONE);
                }
                bestView.loadRankList(id + 1);
                Logger.e("显示最佳榜");
                break;
            case 1:
                tvTopToastLayout.setVisibility(View.GONE);
                followView.loadRankList(id + 1);
                Logger.e("显示收藏榜");
                break;
            case 2:
                tvTopToastLayout.setVisibility(View.GONE);
                rewardView.loadRankList(id + 1);
                Logger.e("显示打赏榜");
                break;
            default:
                tvTopToastLayout.setVisibility(View.GONE);
                bestView.loadRankList(id + 1);
                Logger.e("显示最佳榜");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.book_list_last_week_detail_activity);
        Intent intent = getIntent();
        // The extra is read before initView because setViewPage uses listId as the starting page.
        if (intent.hasExtra("listId")) {
            listId = filterListId(intent.getIntExtra("listId", 0));
        }
        initView();
        configActivityData(QDBookListLastWeekDetailActivity.this, new HashMap<>());
    }


    @Override
    public void onPageSelected(int position) {
        loadDataFirstTime(position);
        Logger.e("onTabClicked", String.valueOf(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Same clamp as the label screen: any value outside 0 to 2 becomes 0, e.g. 7 gives 0.
     */
    private int filterListId(int listId) {
        if (listId < 0 || listId > 2) {
            listId = 0;
        }
        return listId;
    }
}
