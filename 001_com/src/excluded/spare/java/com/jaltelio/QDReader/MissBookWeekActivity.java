/*
 * Shows two MissBookWeekView pages in a swipeable pager under a two-tab header, and loads each
 * page's weekly recommendation list when it becomes current. initViews builds the tabs, pages and
 * adapter, and updateSelectedSite uses the saved "SettingSiteTypeId" value to pick the starting
 * tab and page. That page is loaded from a URL built from "SettingUedasGlobalId" and the page
 * index. Clicking a tab only moves the pager. onPageSelected then updates the tab, reloads the
 * chosen page and saves its position back to "SettingSiteTypeId", so the next launch starts on the
 * same page.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.adapter.TitledPagerAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.MissBookWeekView;
import com.jaltelio.QDReader.ui.widget.QDTabView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener;

import java.util.ArrayList;

public class MissBookWeekActivity extends BaseActivity {

    private TextView backButton;
    private QDTabView tabView;

    QDViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;

    private MissBookWeekView maleWeekView;
    private MissBookWeekView femaleWeekView;

    public MissBookWeekActivity() {
        // The AntiLazyLoad class reference is printed only when
        // NotDoVerifyClasses.DO_VERIFY_CLASSES is set; otherwise construction does nothing beyond
        // the field initializers.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.miss_book_week_activity);
        
        initViews();
	}


    private void initViews() {

        backButton = (TextView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(backClickListener);

        tabView = (QDTabView) findViewById(R.id.qdTabView);
        tabView.setVerticalPadding(R.dimen.length_1);
        tabView.setTabText(new String[]{getString(R.string.nansheng), getString(R.string.nvsheng)});
        tabView.setOnTabViewClickListener(tabClickListener);

        viewPager = (QDViewPager) findViewById(R.id.container_viewpager);

        // Both pages must exist before updateSelectedSite runs, because it calls setUrl and
        // loadData on one of them; only the page for the saved site is loaded at this point.
        maleWeekView = new MissBookWeekView(this);
        femaleWeekView = new MissBookWeekView(this);
        updateSelectedSite();

        // List order fixes the page indices: 0 is maleWeekView and 1 is femaleWeekView, matching
        // the tab text order and the index passed to Urls.getWeeklyRecommendUrl.
        pageViews = new ArrayList<View>();
        pageViews.add(maleWeekView);
        pageViews.add(femaleWeekView);

        pagerAdapter = new TitledPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The saved value is parsed with Integer.valueOf, so a non-numeric setting throws
        // NumberFormatException here and in updateSelectedSite.
        viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")));
    }

    public void updateSelectedSite() {

        String uedasSId = String.valueOf(QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0"));
        // Only 0 selects the first tab; any other stored number, for example 3, falls into the
        // else branch and selects tab and page 1.
        int SiteId = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
        if (SiteId == 0) {	//男生
        	tabView.setSelectedTab(0);
        	viewPager.setCurrentItem(0);
            maleWeekView.setUrl(Urls.getWeeklyRecommendUrl(uedasSId, 0));
            maleWeekView.loadData(true);

        } else {	//女生
        	tabView.setSelectedTab(1);
        	viewPager.setCurrentItem(1);
            femaleWeekView.setUrl(Urls.getWeeklyRecommendUrl(uedasSId, 1));
            femaleWeekView.loadData(true);
        }
    }

    // +++++++++++++++++
    // ++ OnClickListener Begin
    // +++++++++++++++++
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    // +++++++++++++++++
    // ++ OnClickListener End
    // +++++++++++++++++

    // +++++++++++++++++
    // ++ TabViewClickListener Begin
    // +++++++++++++++++
    TabViewClickListener tabClickListener = new TabViewClickListener() {

        @Override
        public void onTabViewClick(View v, int tabIndex) {
            // Only moves the pager; reloading the page and saving the site type happen in
            // onPageSelected when the selected page changes.
            viewPager.setCurrentItem(tabIndex);
        }

    };
    // +++++++++++++++++
    // ++ TabViewClickListener End
    // +++++++++++++++++

    // +++++++++++++++++
    // ++ OnPageChangeListener Begin
    // +++++++++++++++++
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabView.setSelectedTab(position);
            // Position 1 loads the second page, and the default branch handles 0 and any other
            // position with the first page and site index 0.
            switch (position) {
            case 1:
            	// Each page is given its URL and reloads when it is selected.
            	femaleWeekView.setUrl(Urls.getWeeklyRecommendUrl(String.valueOf(QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0")), 1));
            	femaleWeekView.loadData(true);
                break;
            default:
                maleWeekView.setUrl(Urls.getWeeklyRecommendUrl(String.valueOf(QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0")), 0));
                maleWeekView.loadData(true);
                break;
            }
            // Saving the position as a string makes initViews and updateSelectedSite open this
            // screen on the same page next time.
            QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(position));
        }
    };
    // +++++++++++++++++++
    // ++ OnPageChangeListener End
    // +++++++++++++++++++
}
