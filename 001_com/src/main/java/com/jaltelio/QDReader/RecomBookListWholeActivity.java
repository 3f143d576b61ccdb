/*
 * Shows the full book-list library as three pager pages, built as views with modes 1, 2 and 3, and
 * lets the user narrow them with filter conditions. onCreate finds the views, binds clicks, reads
 * the start page and applies any conditions in the launch intent before building the pager, so
 * setupPager sees both currentPage and the filter state. Conditions go to
 * RecomBookListFilterActivity and come back under request code 1023. Each change rebuilds
 * filterIds, the subtitle and the filter button, then reloads the current page. An empty-result
 * view is inflated on first use, and its hint clears all filters.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.ChapterCommentPagerAdapter;
import com.jaltelio.QDReader.components.entity.FilterCondition;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.OnPageChangeListener;
import com.jaltelio.QDReader.view.OnTabSelectListener;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.view.QDViewPagerTabView;
import com.jaltelio.QDReader.view.RecomBookListWholeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecomBookListWholeActivity extends BaseActivity implements View.OnClickListener, OnTabSelectListener, OnPageChangeListener{

    private TextView backButton;
    private TextView titleView;
    private QDViewPagerTabView tabView;
    private QDViewPager viewPager;
    private TextView filterButton;
    private ViewStub emptyStub;
    private RelativeLayout emptyLayout;

    private ChapterCommentPagerAdapter pagerAdapter;

    private RecomBookListWholeView latestView;    // 更新 view
    private RecomBookListWholeView collectView;   // 收藏 view
    private RecomBookListWholeView bookCountView; // 本数 view

    /**
     * Pager index from 0 to 2, defaulting to 1; getCurrentView also uses it to pick the page that
     * gets reloaded.
     */
    private int currentPage = 1;

    private ArrayList<FilterCondition> filterConditions = new ArrayList<FilterCondition>();

    /**
     * Ids of the active conditions, rebuilt from filterConditions on each update and formatted by
     * getFilterIdsText.
     */
    private List<Long> filterIds = new ArrayList<Long>();

    private TextView hintView;

    public RecomBookListWholeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_book_list_whole_activity_layout);

        initViews();
        bindListeners();
        readPagePosition();
        // The launch intent is read like a filter result, so a caller can open the screen already
        // filtered; without the extra the list is cleared.
        onFilterResult(getIntent());
        setupPager();

        StatTracker.trackEvent("qd_P_ListLibrary", false);    //点击书单
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1023, the code openFilterPage uses, is applied; a
        // cancel keeps the current filter.
        if(requestCode == 1023 && resultCode == RESULT_OK) {
            onFilterResult(data);
            refreshCurrentView();
        }
    }

    private void readPagePosition() {
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("pagePosition")) {
            currentPage = intent.getIntExtra("pagePosition", 1);
            // Values outside 0 to 2 fall back to the middle page, index 1.
            if(currentPage < 0 || currentPage > 2) {
                currentPage = 1;
            }
        }
    }

    private void onFilterResult(Intent data) {
        boolean clear = true;
        // When the extra is present it replaces the list outright, even with null, which
        // resetFilterList then turns into a new empty list.
        if(data != null && data.hasExtra("filterConditions")) {
            filterConditions = data.getParcelableArrayListExtra("filterConditions");
            clear = false;
        }
        resetFilterList(clear);
        updateFilterState();
    }

    private void resetFilterList(boolean clear) {
        if(filterConditions == null) {
            filterConditions = new ArrayList<FilterCondition>();
        } else if(clear) {
            filterConditions.clear();
        }
    }

    private void updateFilterState() {
        QDLog.d("RecomBookListWholeActivity", "record = " + filterConditions);

        // Ids are rebuilt from scratch so that removed conditions do not linger.
        clearFilterIds();
        StringBuilder sb = new StringBuilder();
        if(filterConditions != null && filterConditions.size() > 0) {
            int index = 0;
            for(FilterCondition condition : filterConditions) {
                filterIds.add((long) condition.getId());
                // Every condition adds its id, but only the first three with a non-empty name
                // reach the subtitle: names A, empty, B, C, D give -A/B/C.
                if(!StringUtil.isEmpty(condition.getName()) && index < 3) {
                    if(index == 0) {
                        sb.append("-").append(condition.getName());
                    } else {
                        sb.append("/").append(condition.getName());
                    }
                    index++;
                }
            }
        }
        // Both calls come after the loop; updateFilterButton reads the filterIds that were just
        // rebuilt.
        setSubtitle(sb.toString());
        updateFilterButton();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tvBackBtn);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.shudan_quanbu));
        titleView.setPadding(0, 0, DensityUtil.dip2px(this, 16.0F), 0);
        titleView.setEllipsize(null);
        tabView = (QDViewPagerTabView) findViewById(R.id.qdTabView);
        filterButton = (TextView) findViewById(R.id.tvFilter);
        // This runs while filterIds is still empty, so the button starts in its unselected style.
        updateFilterButton();
        viewPager = (QDViewPager) findViewById(R.id.qdViewPager);
        emptyStub = (ViewStub) findViewById(R.id.vsEmpty);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
    }

    private void setupPager() {
        if(pagerAdapter == null) {
            ArrayList<View> pageViews = new ArrayList<View>();

            // Page order fixes the tab index: index 0 shows mode 1, index 1 mode 2 and index 2
            // mode 3, matching the three titles below.
            latestView = new RecomBookListWholeView(this, 1);
            collectView = new RecomBookListWholeView(this, 2);
            bookCountView = new RecomBookListWholeView(this, 3);

            pageViews.add(latestView);
            pageViews.add(collectView);
            pageViews.add(bookCountView);

            pagerAdapter = new ChapterCommentPagerAdapter(pageViews);
            pagerAdapter.setTitles(Arrays.asList(getString(R.string.gengxin), getString(R.string.recombooklist_collent_count), getString(R.string.recombooklist_book_count)));
        }
        viewPager.setAdapter(pagerAdapter);
        tabView.setup(this, R.id.tvTitle, viewPager, QDViewPagerTabView.MODE_NONE);

        viewPager.setCurrentItem(currentPage);
        // Only start page 0 gets an explicit selectTab and tab colors here; other start pages rely
        // on setCurrentItem alone.
        if(currentPage == 0) {
            selectTab(0);
            tabView.setSelectedTextColor(0, getResources().getColor(R.color.color_d43c33));
            tabView.setSelectedBackgroundColor(0, getResources().getColor(R.color.color_f4cfcd));
        }
    }

    private void clearFilterIds() {
        if(filterIds == null) {
            filterIds = new ArrayList<Long>();
        } else {
            filterIds.clear();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tvBackBtn:
                finish(); //返回
                break;
            // The hint in the empty view clears all conditions, resets the subtitle and button,
            // and reloads the current page.
            case R.id.tvHint:
                resetFilterList(true);
                updateFilterState();
                refreshCurrentView();
                break;
            case R.id.tvFilter:
                StatTracker.trackEvent("", false); //点击筛选
                openFilterPage();
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {
        selectTab(position);
        tabView.setSelectedTextColor(position, getResources().getColor(R.color.color_d43c33));
        tabView.setSelectedBackgroundColor(position, getResources().getColor(R.color.color_f4cfcd));
    }

    @Override
    public void onPageChanged(int position) {
        switch(position) {
            case 0:
                StatTracker.trackEvent("", false); //切换到 更新 tab
                break;
            case 1:
                StatTracker.trackEvent("", false); //切换到 收藏 tab
                break;
            case 2:
                StatTracker.trackEvent("", false); //切换到 本数 tab
                break;
        }
    }


    private void openFilterPage() {
        Intent intent = new Intent(this, RecomBookListFilterActivity.class);
        // The current conditions are sent so the filter screen can start from them.
        intent.putParcelableArrayListExtra("filterConditions", filterConditions);
        startActivityForResult(intent, 1023);

        // The transition override follows startActivityForResult so that it applies to this
        // launch.
        overridePendingTransition(R.anim.activity_visible, R.anim.activity_gone);
    }

    private void selectTab(int position) {
        // The bounds check uses the adapter's page count; an out-of-range position changes nothing
        // but still reaches the tracking switch.
        if (pagerAdapter != null && position > -1 && position < pagerAdapter.getCount()) {
            currentPage = position;
            viewPager.setCurrentItem(position);
            refreshCurrentView();   //切换页 刷新页面数据
        }

        switch(position) {
            case 0:
                StatTracker.trackEvent("qd_P_Library_gengxin", false); //更新tab
                break;
            case 1:
                StatTracker.trackEvent("", false); //收藏tab
                break;
            case 2:
                StatTracker.trackEvent("", false); //本数tab
                break;
        }
    }

    /**
     * 刷新当前页
     */
    private void refreshCurrentView() {
        // The empty view is hidden before reloading, so an old empty state doesn't cover new data.
        if(emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if(getCurrentView() != null) {
            getCurrentView().loadData(true);
        }
    }

    /**
     * 当前显示的view
     */
    private RecomBookListWholeView getCurrentView() {
        RecomBookListWholeView view = null;
        if(pagerAdapter != null) {
            // Returns null when the adapter isn't built or has no view at currentPage, so callers
            // must check.
            View pageView = pagerAdapter.getPageView(currentPage);
            if(pageView != null) {
                view = (RecomBookListWholeView) pageView;
            }
        }
        return view;
    }


    public void setSubtitle(String subTitle) {
        // An empty subtitle shows the all-lists title; otherwise the main title is followed by the
        // subtitle, e.g. the -A/B/C text from updateFilterState.
        if(StringUtil.isEmpty(subTitle))
            titleView.setText(getString(R.string.shudan_quanbu));
        else
            titleView.setText(getString(R.string.main_shudan) + subTitle);
    }

    private void updateFilterButton() {
        // The selected color and icon are used whenever at least one id is active.
        if(filterIds != null && filterIds.size() > 0) {
            filterButton.setTextColor(getResources().getColor(R.color.color_d23e3b));
            filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_filter_selected, 0, 0, 0);
        } else {
            filterButton.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_filter_unselected, 0, 0, 0);
        }
    }

    @Override
    public void showEmptyView() {
        // A ViewStub can be inflated only once, so the inflated layout and its hint listener are
        // kept, and later calls just show it.
        if(emptyLayout == null) {
            emptyLayout = (RelativeLayout) emptyStub.inflate();
            hintView = (TextView) emptyLayout.findViewById(R.id.tvHint);
            hintView.setText(Html.fromHtml(getString(R.string.zanwu_shaixuan_jieguo)));
            hintView.setOnClickListener(this);
        }
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public String getFilterIdsText() {
        // List.toString gives [12, 34], and trimming the brackets returns 12, 34; an empty list
        // gives [] of length 2, which falls through to an empty result.
        if (filterIds != null && filterIds.size() >= 1) {
            String ids = filterIds.toString();
            int length = ids.length();
            if(length > 2) {
                return ids.substring(1, length - 1);
            }
        }
        return "";
    }
}
