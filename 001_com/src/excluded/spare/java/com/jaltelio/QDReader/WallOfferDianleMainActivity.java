/*
 * Shows a two-page pager, a SplendidAppPage then a DeepTaskPage, with a tab label for each and a
 * sliding cursor image under the labels. onCreate passes the activity with an app id string, then
 * the user id as text, to b.a, builds the views and starts on page 0. Tab taps go through
 * selectTab, while swipes come back through MainPageChangeListener, and both paths end in
 * updateTabColors. The page index last reported by the pager is kept in cursorIndex so the cursor
 * can be rebuilt at the same spot after a configuration change. User info is refreshed through
 * LoginManager with the shared loginListener, either on a successful result for request 102 or
 * when refreshBalance is called.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.components.AdTrackType;
import com.jaltelio.QDReader.components.login.LoginListener;
import com.jaltelio.QDReader.components.login.LoginManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.view.DeepTaskPage;
import com.jaltelio.QDReader.view.SplendidAppPage;
import com.jaltelio.QDReader.view.dialog.HelpDialog;
import com.jaltelio.QDReader.widget.CursorHelper;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDViewPager;
import com.obmelor.b;

import java.util.ArrayList;

public class WallOfferDianleMainActivity extends BaseActivity implements View.OnClickListener {
    SplendidAppPage splendidAppPage;
    private DeepTaskPage deepTaskPage;
    private QDViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private TextView splendidAppButton, deepTaskButton;
    QDImageView cursorImage;
    ArrayList<View> pages;
    /**
     * Index of the page last reported by onPageSelected; nothing else changes it, so it starts at
     * 0 and is what onConfigurationChanged uses to place the rebuilt cursor.
     */
    int cursorIndex;
    CursorHelper cursorHelper;
    /**
     * One listener instance shared by both refresh paths, onActivityResult and refreshBalance.
     */
    LoginListener loginListener = new MainLoginListener(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.dianle_walloffer_main_activity);

        // The numeric user id is turned into text, e.g. 12345 becomes "12345", before being passed
        // to b.a.
        String id = String.valueOf(QDUserManager.getInstance().getUserId());
        b.a(this, "YOUR_DIANLE_APP_ID");
        // The Context cast makes overload resolution match this call against a Context parameter,
        // which may pick a different b.a method than the call above; the app id call runs first,
        // then this one.
        b.a((Context) this, id);

        splendidAppButton = (TextView) findViewById(R.id.splendid_app_btn);
        deepTaskButton = (TextView) findViewById(R.id.deep_task_btn);
        cursorImage = (QDImageView) findViewById(R.id.imgCursor);
        // The cursor starts at item 0, matching the tab that selectTab(0) picks below.
        cursorHelper = new CursorHelper(this, cursorImage, 0);
        viewPager = (QDViewPager) findViewById(R.id.dianle_viewpager);
        pages = new ArrayList<View>();
        splendidAppPage = new SplendidAppPage(this);
        // Only the first page loads its data here; the second page is just constructed.
        splendidAppPage.loadData();
        // The order of adds fixes the page indices: 0 is this page and 1 the deep task page,
        // matching the indices used in onClick and updateTabColors.
        pages.add(splendidAppPage);

        deepTaskPage = new DeepTaskPage(this);
        pages.add(deepTaskPage);

        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setPagerAdapter(pagerAdapter);
        viewPager.setPageChangeListener(new MainPageChangeListener());

        // Runs after the adapter is set so the pager has pages to show, and marks tab 0 as active.
        selectTab(0);
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        deepTaskButton.setOnClickListener(this);
        splendidAppButton.setOnClickListener(this);

        trackEvent(AdTrackType.DianleMain, AdTrackType.DianleMain, "", "");
    }

    private class MainPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Swipes and other page changes keep the saved index, the cursor image and the tab
            // colors in step.
            cursorIndex = position;
            cursorHelper.move2item(position);
            updateTabColors(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

    }

    private void updateTabColors(int index) {
        // The active tab text is black and the other gets bst_top_text; an index other than 0 or 1
        // changes nothing.
        if (index == 0) {
            splendidAppButton.setTextColor(getResources().getColor(R.color.TextColorBlack));
            deepTaskButton.setTextColor(getResources().getColor(R.color.bst_top_text));
        } else if (index == 1) {
            deepTaskButton.setTextColor(getResources().getColor(R.color.TextColorBlack));
            splendidAppButton.setTextColor(getResources().getColor(R.color.bst_top_text));
        }
    }

    /**
     * Path for tab taps and startup: colors are set here directly, then the pager is asked to show
     * the page.
     */
    private void selectTab(int index) {
        updateTabColors(index);
        viewPager.setCurrentPage(index);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A fresh CursorHelper at the saved index positions the cursor image again for the new
        // configuration, replacing the old helper.
        cursorHelper = new CursorHelper(this, cursorImage, cursorIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with RESULT_OK refreshes user info; every other result, including
        // a cancel, is ignored.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK)
            LoginManager.refreshUserInfo(loginListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            finish();
        } else if (view.getId() == R.id.splendid_app_btn) {
            selectTab(0);
        } else if (view.getId() == R.id.deep_task_btn) {
            selectTab(1);
        } else if (view.getId() == R.id.help) {
            HelpDialog.show(this);
        }
    }

    /**
     * Public entry that runs the same refresh as a successful request 102 result.
     */
    public final void refreshBalance() {
        LoginManager.refreshUserInfo(loginListener);
    }
}
