/*
 * Two-page screen that shows one SecondKillView per site type in a view pager, page 0 for male and
 * page 1 for female. The SettingSiteTypeId setting in QDConfig holds the selected page. The sId
 * extra, page swipes and the optional gender popup all write it, and refreshSiteView,
 * updateTabText and logPageStat read it back to pick the tab text, the page to load and the stat
 * event. Both views get app-bar listeners while the screen is resumed and are released on destroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.ViewListPagerAdapter;
import com.jaltelio.QDReader.ui.view.SecondKillView;
import com.jaltelio.QDReader.ui.widget.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 秒杀入口
 * */
@Deprecated
public class SecondKillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read only at the end of initViews; after that, setTitle is the way to change the shown
     * title.
     */
    public String title;
    SecondKillView maleView;
    SecondKillView femaleView;
    QDViewPager viewPager;
    ViewListPagerAdapter pagerAdapter;
    Intent intent;
    private Button tabButton;
    private PopupMenu genderMenu;
    private View topBar;
    private View backButton;
    private ArrayList<View> pages;
    private TextView titleView;

    /**
     * Each page change stores the new position as the site type, reloads that page's view and logs
     * the matching stat event.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int position) {
            QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(position));
            refreshSiteView(false);
            logPageStat();
        }

    };

    public SecondKillActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_book);
        intent = getIntent();
        // Stored before initViews so the pager and tab open on the requested site type.
        if (intent.hasExtra("sId")) {
            QDConfig.getInstance().SetSetting("SettingSiteTypeId", intent.getStringExtra("sId"));
        }

        initViews();
        configActivityData(this, new HashMap<String, Object>());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removals in onPause, so the views hold app-bar listeners only while the
        // screen is resumed.
        maleView.addAppBarListener();
        femaleView.addAppBarListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        maleView.removeAppBarListener();
        femaleView.removeAppBarListener();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    private void initViews() {
        topBar = findViewById(R.id.top_include);

        backButton = findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);
        tabButton = (Button) topBar.findViewById(R.id.qdTabView);

        viewPager = (QDViewPager) findViewById(R.id.container_viewpager);
        viewPager.setup();

        maleView = new SecondKillView(this);
        femaleView = new SecondKillView(this);

        // Loads data for the stored site type before the adapter is attached; the current item is
        // set again once the adapter is in place.
        refreshSiteView(false);

        pages = new ArrayList<View>();
        pages.add(maleView);
        pages.add(femaleView);
        pagerAdapter = new ViewListPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // The setting is parsed with Integer.valueOf, which throws NumberFormatException if sId
        // held a non-numeric string; for example, "1" opens the female page.
        viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")));
        logPageStat();

        // Added after the initial setCurrentItem, so opening the screen does not trigger
        // onPageSelected with its extra reload and stat event.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The gender tab button appears only when the SiteType extra is true.
        if (intent.hasExtra("SiteType") && intent.getBooleanExtra("SiteType", false)) {
            tabButton.setVisibility(View.VISIBLE);
            tabButton.setOnClickListener(this);

            updateTabText();
        } else {
            tabButton.setVisibility(View.GONE);
        }

        if (title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    // site type 0: male, otherwise female
    private void refreshSiteView(boolean isPullRefresh) {
        // Any value other than 0, not just 1, selects the female page. When this runs from
        // onPageSelected, setCurrentItem targets the page already shown, so it does not fire the
        // listener again.
        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
            tabButton.setText(getString(R.string.nansheng));

            viewPager.setCurrentItem(0);
            maleView.setSId(0);
            maleView.loadData(isPullRefresh);
        } else {
            tabButton.setText(getString(R.string.nvsheng));

            viewPager.setCurrentItem(1);
            femaleView.setSId(1);
            femaleView.loadData(isPullRefresh);
        }
    }

    private void updateTabText() {
        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
            tabButton.setText(getString(R.string.nansheng));

        } else {
            tabButton.setText(getString(R.string.nvsheng));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qdTabView:
                showGenderMenu();
                // The popup is shown only while the activity is not finishing, with Gravity.TOP
                // and a vertical offset of -33 dp converted to pixels.
                if (!isFinishing())
                    genderMenu.show(v, false, true, Gravity.TOP, 0, DensityUtil.dp2px(-33.0f));

                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Creates the popup once and afterwards clears its items, so each call rebuilds exactly two
     * entries instead of appending duplicates.
     */
    private void showGenderMenu() {
        if (genderMenu == null) {
            genderMenu = new PopupMenu(this);
        } else
            genderMenu.clearItems();
        genderMenu.addItem(getString(R.string.nansheng));
        genderMenu.addItem(getString(R.string.nvsheng));

        genderMenu.setItemSelectListener(new PopupMenu.OnMenuItemSelectListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSelect(int selectedIndex) {
                switch (selectedIndex) {
                    case 0:
                        tabButton.setText(getString(R.string.nansheng));

                        QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(0));

                        // Moving the pager fires onPageSelected when the page changes, which
                        // reloads that view and logs the stat; picking the page already shown only
                        // rewrites the setting and the tab text.
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        tabButton.setText(getString(R.string.nvsheng));

                        QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(1));

                        viewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the page listener and releases both views; the null checks cover a destroy
        // that happens before initViews completed.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);

        if (maleView != null) {
            maleView.release();
        }

        if (femaleView != null) {
            femaleView.release();
        }
    }

    /**
     * Sends one of two stat events, chosen by the same site-type test as refreshSiteView.
     */
    private void logPageStat() {
        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
            EventTracker.trackEvent("qd_P_zdmq_erji_boy", false);
        } else {
            EventTracker.trackEvent("qd_P_zdmq_erji_girl", false);
        }
    }
}
