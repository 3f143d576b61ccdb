/*
 * Shows two LimitFreeView pages, index 0 and index 1, in a pager whose swiping is disabled, and
 * keeps the chosen index in the "SettingSiteTypeId" config setting. loadGender reads that setting,
 * moves the pager to the matching page and loads that view's data. Picking from genderButton's
 * popup writes the setting and moves the pager, and the page change listener then stores the index
 * again and calls loadGender, which does the loading. onDestroy removes the listener and releases
 * both views.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.ViewListPagerAdapter;
import com.jaltelio.QDReader.ui.view.LimitFreeView;
import com.jaltelio.QDReader.ui.widget.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class NextLimitFreeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown in titleView when it is non-null at the end of initViews.
     */
    public String title;
    private ArrayList<View> pages;
    LimitFreeView maleView;
    LimitFreeView femaleView;
    ViewListPagerAdapter pagerAdapter;
    Intent intent;
    private View titleBar;
    private TextView titleView;
    private TextView headerTitle;
    private View backButton;
    private PopupMenu menu;
    private Button genderButton;
    QDViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_book);
        // Stored before initViews, which reads the SiteType extra from it.
        intent = getIntent();
        initViews();
        configActivityData(this, new HashMap<>());
    }

    private void initViews() {
        titleBar = findViewById(R.id.top_include);

        backButton = findViewById(R.id.btnBack);
        headerTitle = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);

        titleView = (TextView) titleBar.findViewById(R.id.title);
        genderButton = (Button) titleBar.findViewById(R.id.qdTabView);

        viewPager = (QDViewPager) findViewById(R.id.container_viewpager);
        // Pages change only through setCurrentItem calls, never by swiping.
        viewPager.disableScroll();
        maleView = new LimitFreeView(this);
        femaleView = new LimitFreeView(this);
        // Loads the page that matches the saved setting; the pager position is set again once the
        // adapter is attached.
        loadGender(true);
        pages = new ArrayList<>();

        pages.add(maleView);
        pages.add(femaleView);

        pagerAdapter = new ViewListPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Parses the saved setting, which defaults to "0"; this screen only ever writes 0 or 1.
        viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")));

        // Added after the initial setCurrentItem, so setup does not trigger a second loadGender.
        viewPager.addOnPageChangeListener(pageChangeListener);
        headerTitle.setText(getResources().getString(R.string.next_limit_text));
        // The switch button appears only when the SiteType extra is true; otherwise the plain
        // title is shown.
        if (intent.hasExtra("SiteType") && intent.getBooleanExtra("SiteType", false)) {//男生女生
            genderButton.setVisibility(View.VISIBLE);
            genderButton.setOnClickListener(this);
            updateGenderButton();
        } else {
            titleView.setVisibility(View.VISIBLE);
            genderButton.setVisibility(View.GONE);
        }

        if (title != null) {
            titleView.setText(title);
        }
    }


    /**
     * A setting of 0 selects page 0 with site id 0. Any other value selects page 1 with site id 1,
     * so "1" loads femaleView.
     */
    private void loadGender(boolean isLoadData) {

        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
            genderButton.setText(getString(R.string.nansheng));
            viewPager.setCurrentItem(0);
            maleView.setSId(0);
            maleView.loadData(isLoadData);
        } else {
            genderButton.setText(getString(R.string.nvsheng));
            viewPager.setCurrentItem(1);
            femaleView.setSId(1);
            femaleView.loadData(isLoadData);
        }
    }

    private void updateGenderButton() {
        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
            genderButton.setText(getString(R.string.nansheng));
        } else {
            genderButton.setText(getString(R.string.nvsheng));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.qdTabView:
                showGenderMenu();
                if (!isFinishing()) {
                    // Builds the popup first, then shows it from the button with a -33 dp vertical
                    // offset converted to pixels. Nothing is shown if the activity is finishing.
                    menu.show(v, false, true, Gravity.TOP, 0, DensityUtil.dip2px(-33.0F));
                }
                break;

        }
    }


    private void showGenderMenu() {
        if (menu == null) {
            menu = new PopupMenu(this);
        } else {
            // The existing menu is reused, and clearing it keeps the two entries from being added
            // again on each open.
            menu.clearItems();
        }
        menu.addItem(getString(R.string.nansheng));
        menu.addItem(getString(R.string.nvsheng));

        menu.setItemSelectListener(new PopupMenu.OnMenuItemSelectListener() {
            @Override
            public void onSelect(int position) {


                // Writes the setting and moves the pager; loading happens in onPageSelected when
                // the page actually changes.
                switch (position) {
                    case 0:
                        genderButton.setText(getString(R.string.nansheng));
                        QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(0));
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        genderButton.setText(getString(R.string.nvsheng));
                        QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(1));
                        viewPager.setCurrentItem(1);
                        break;
                }

            }
        });

    }


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Stores the new index first, because loadGender reads the setting to decide which
            // page to load.
            QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(arg0));
            loadGender(true);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener and releases both LimitFreeView pages when the screen is
        // destroyed.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (maleView != null) {
            maleView.release();
        }
        if (femaleView != null) {
            femaleView.release();
        }
    }

}
