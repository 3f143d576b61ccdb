/*
 * Shows a chapter's comments on two swipeable pages, each a ChapterCommentView built from the
 * launching intent, with sort 0 and sort 1. A shared sortType filter, chosen from a popup menu, is
 * applied to whichever page is showing. refreshSortView reloads a page only when its type differs
 * from sortType or it holds no comments, so each page catches up lazily when it is selected.
 * Opening the screen, selecting a tab and picking a filter are each reported to ActionTracker with
 * the book and chapter ids. Activity results go to the visible page only.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.ChapterCommentPagerAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.ChapterCommentView;
import com.jaltelio.QDReader.view.OnTabSelectListener;
import com.jaltelio.QDReader.view.OptionPopupMenu;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.view.QDViewPagerTabView;

import java.util.ArrayList;

/**
 * Receives tab selection and tab click callbacks from the tab view wired up in initViews.
 */
public class ChapterCommentActivity extends BaseActivity implements OnTabSelectListener {

    private TextView backButton;

    /**
     * The order of this list fixes the page indexes: 0 is recommendView and 1 is latestView.
     * refreshSortView and onActivityResult both depend on that order.
     */
    private ArrayList<View> pageViews;

    private QDViewPagerTabView tabView;
    QDViewPager viewPager;

    private ChapterCommentView recommendView; // 推荐
    private ChapterCommentView latestView;

    long bookId;
    String bookName = "";
    private String bookUrl;
    String authorName;

    long chapterId;
    String chapterName = "";

    ChapterCommentPagerAdapter pagerAdapter;

    OptionPopupMenu popupMenu;
    Button tabButton;
    /**
     * Filter value 0, 1 or 2, set by the popup menu. Each page compares it with its own getType to
     * decide whether it must reload.
     */
    int sortType = 0;
    private LinearLayout buttonLayout;
    private Intent intent;

    android.support.v4.view.ec pageListener = new ChapterCommentPageListener(this);

    public ChapterCommentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_comment_activity_layout);

        // readIntent must run first because initViews hands the stored intent to both pages.
        readIntent();
        initViews();

        ActionTracker.trackEvent("qd_P_ShuoList", false, new EventParam(20161017, String.valueOf(bookId)),
                new EventParam(20161018, String.valueOf(chapterId)),
                new EventParam(20162012, String.valueOf(0)));
    }

    private void readIntent() {
        intent = getIntent();

        // Missing id extras default to 0, and missing string extras make the fields null,
        // replacing their "" initial values.
        bookId = intent.getLongExtra("bookId", 0);
        bookName = intent.getStringExtra("bookName");
        bookUrl = Urls.getBookUrl(bookId);
        authorName = intent.getStringExtra("authorName");
        chapterId = intent.getLongExtra("chapterId", 0);
        chapterName = intent.getStringExtra("chapterName");
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(clickListener);
        viewPager = (QDViewPager) findViewById(R.id.viewpagerContainer);
        tabButton = (Button) findViewById(R.id.qdTabView);
        tabButton.setOnClickListener(clickListener);
        buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        buttonLayout.setOnClickListener(clickListener);

        // Both pages get the same intent data and differ only in the sort passed to setSort.
        recommendView = new ChapterCommentView(this);
        recommendView.setIntentData(intent);
        recommendView.setSort(0);

        latestView = new ChapterCommentView(this);
        latestView.setIntentData(intent);
        latestView.setSort(1);

        pageViews = new ArrayList<View>();
        pageViews.add(recommendView);
        pageViews.add(latestView);

        pagerAdapter = new ChapterCommentPagerAdapter(pageViews);

        // Titles are added in the same order as pageViews, so title i labels page i.
        ArrayList<String> titleList = new ArrayList<String>();
        titleList.add(getString(R.string.tuijian));
        titleList.add(getString(R.string.zuixin));
        pagerAdapter.setTitleList(titleList);
        viewPager.setAdapter(pagerAdapter);

        tabView = (QDViewPagerTabView) findViewById(R.id.viewpagerTabView);
        tabView.setup(this, R.id.txvTabItem, viewPager, QDViewPagerTabView.MODE_BOTTOM);
        tabView.setHeightForRenderFromBottom(DensityUtil.dip2px(getBaseContext(), 2f));

        // Only page 0 is loaded at start. The latest page first loads when its tab is selected,
        // through onTabSelected.
        viewPager.setCurrentItem(0);
        refreshSortView(0);
        // The label matches the initial sortType of 0.
        tabButton.setText(getString(R.string.quanbu));
    }

    @Override
    public void onTabSelected(int position) {
        EventParam param1 = new EventParam(20161017, String.valueOf(bookId));
        EventParam param2 = new EventParam(20161018, String.valueOf(chapterId));
        // The third parameter here is always "0", whatever sortType currently is.
        EventParam param3 = new EventParam(20162012, String.valueOf(0));
        if (position == 0) {
            ActionTracker.trackEvent("qd_F173", false, param1, param2, param3);
        } else if (position == 1) {
            ActionTracker.trackEvent("qd_F172", false, param1, param2, param3);
        }

        // Brings the newly selected page in line with the current filter.
        refreshSortView(position);
    }

    @Override
    public void onTabClicked(int position) {
        QDLog.e("onTabClicked", String.valueOf(position));
    }

    /**
     * Index 0 maps to recommendView and any other index maps to latestView. For example, with
     * sortType 2 and the latest page still at type 0, it calls setType(2) and then
     * loadComments(true). If the type already matches and the page has items, nothing is reloaded,
     * so the loaded data is kept.
     */
    public void refreshSortView(int index) {
        if (index == 0) {
            if (recommendView.getType() != sortType) {
                recommendView.setType(sortType);
                recommendView.loadComments(true);
            } else if (recommendView.isEmpty())
                recommendView.loadComments(true);
        } else {
            if (latestView.getType() != sortType) {
                latestView.setType(sortType);
                latestView.loadComments(true);
            } else if (latestView.isEmpty())
                latestView.loadComments(true);
        }
    }
    
    public void refreshCurrentPage() {
        refreshSortView(viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the visible page gets the result, and an index other than 0 or 1 drops it.
        int pageIndex = viewPager.getCurrentItem();
        if (pageIndex == 0) {
            recommendView.handleActivityResult(requestCode, resultCode, intent);
        } else if (pageIndex == 1) {
            latestView.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The tab button and the button layout both open the same filter menu.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_layout:
            case R.id.qdTabView:
                showMoreMenu();
                break;
            default:
                break;
            }
        }
    };

    /**
     * The popup is created once and reused. Its items are cleared before the three entries are
     * added again, so repeated opens do not pile up duplicates.
     */
    final void showMoreMenu() {
        if (popupMenu == null) {
            popupMenu = new OptionPopupMenu(this);
        } else {
            popupMenu.clearItems();
        }

        popupMenu.addItem(getString(R.string.quanbu));
        popupMenu.addItem(getString(R.string.zhikan_zhangping));
        popupMenu.addItem(getString(R.string.zhikan_yinyong));

        popupMenu.setOnItemClickListener(new PopupMenuItemClick() {
            @Override
            public void onMenuItemClick(int id) {
                // The menu id is the item position and maps straight to sortType 0, 1 or 2. Any
                // other id leaves sortType and the label unchanged, but it is still tracked and
                // the page is still refreshed.
                if (id == 0) {
                    tabButton.setText(getString(R.string.quanbu));
                    sortType = 0;
                } else if (id == 1) {
                    tabButton.setText(getString(R.string.pingzhuzhe));
                    sortType = 1;
                } else if (id == 2) {
                    tabButton.setText(getString(R.string.canyu));
                    sortType = 2;
                }
		EventParam param1 = new EventParam(20161017, String.valueOf(bookId));
		EventParam param2 = new EventParam(20161018, String.valueOf(chapterId));
		EventParam param3 = new EventParam(20162012, String.valueOf(sortType));
                ActionTracker.trackEvent("qd_F174", false, param1, param2, param3);
                // Only the current page reloads here. The other page picks up the new sortType
                // when it is next selected.
                refreshCurrentPage();
            }
        });
    }

}
