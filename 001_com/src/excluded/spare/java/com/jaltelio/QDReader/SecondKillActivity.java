/*
 * Hosts two book-list pages in a swipeable pager, one per gender channel, and keeps the active
 * channel in the stored SettingSiteTypeId setting. onCreate may overwrite that setting from the
 * intent. initViews then builds both GenderBookListView pages, loads the page for the stored
 * channel, selects it and records a channel event. The activity forwards resume, pause and destroy
 * to both pages, and an optional header button opens a two-item popup. The setting is parsed with
 * Integer.valueOf on every read, so a non-numeric value throws.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.ChapterCommentPagerAdapter;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.GenderBookListView;
import com.jaltelio.QDReader.view.OptionPopupMenu;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;

public class SecondKillActivity extends BaseActivity implements View.OnClickListener {
    public String title;

    GenderBookListView maleView;
    GenderBookListView femaleView;

    // /////////////////////////////////    view pager 的 变量    //////////////////////////
    QDViewPager viewPager;
    ChapterCommentPagerAdapter pagerAdapter;
    Intent intent;

    Button genderButton;
    private OptionPopupMenu genderPopup;

    private View topInclude;
    private View backButton;
    private TextView titleView;
    
    private ArrayList<View> pageViews;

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
        // The value is stored before initViews, which reads SettingSiteTypeId to pick the page and
        // the channel.
        if (intent.hasExtra("")) { // 男女生
            // 保存男女生 key值
            QDConfig.getInstance().SetSetting("SettingSiteTypeId",
                    intent.getStringExtra(""));
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both pages are resumed and paused together, whichever one is on screen.
        maleView.resume();
        femaleView.resume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        maleView.pause();
        femaleView.pause();
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
    }

    private void initViews() {
        topInclude = findViewById(R.id.top_include);

        backButton = findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.title);

        backButton.setOnClickListener(this);
        
        // The gender button sits inside the top include, so it is looked up there instead of on
        // the whole layout.
        genderButton = (Button) topInclude.findViewById(R.id.qdTabView);

        viewPager = (QDViewPager) findViewById(R.id.container_viewpager);
        viewPager.f();

        maleView = new GenderBookListView(this);
        femaleView = new GenderBookListView(this);
        // Only the page for the stored channel loads data here: setting 0 loads the male page with
        // id 0, and any other value loads the female page with id 1.
        updateGender(false);

        pageViews = new ArrayList<View>();
        pageViews.add(maleView);
        pageViews.add(femaleView);

        pagerAdapter = new ChapterCommentPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Selection is repeated once the adapter is attached, using the raw setting value as the
        // page index.
        viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance()
                .GetSetting("SettingSiteTypeId", "0")));

        refreshChannel();
        
        // 滑动事件
        viewPager.a(pageListener);

        // The button is shown only when SiteType is present and true; otherwise it stays hidden
        // and gets no click listener.
        if (intent.hasExtra("SiteType")
                && intent.getBooleanExtra("SiteType", false)) {
            genderButton.setVisibility(View.VISIBLE);
            genderButton.setOnClickListener(this);
            updateGenderButton();
        } else {
            genderButton.setVisibility(View.GONE);
        }
        // The title view is made visible only when the public title field was set before initViews
        // runs.
        if(title != null){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }
    
    private void updateGender(boolean refresh) {
        // This also sets the button label, so genderButton must already be found when it is
        // called.
        int gender = Integer.valueOf(QDConfig.getInstance().GetSetting(
                "SettingSiteTypeId", "0"));
        if (gender == 0) {
            genderButton.setText(getString(R.string.nansheng));
            viewPager.setCurrentItem(0);
            maleView.setSId(0);
            maleView.loadData(refresh);
        } else {
            genderButton.setText(getString(R.string.nvsheng));
            viewPager.setCurrentItem(1);
            femaleView.setSId(1);
            femaleView.loadData(refresh);
        }
    }

    private void updateGenderButton() {
        // Relabels the button from the stored setting without moving the pager or reloading any
        // page.
        int gender = Integer.valueOf(QDConfig.getInstance().GetSetting(
                "SettingSiteTypeId", "0"));
        if(gender == 0)
            genderButton.setText(getString(R.string.nansheng));
        else
            genderButton.setText(getString(R.string.nvsheng));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.qdTabView:
                // The menu is rebuilt on every click: an existing popup is cleared before its two
                // items are added again, so items are never duplicated.
                showGenderMenu();
                if(!isFinishing()){
                    // Showing is skipped while the activity is finishing; the offsets are 0 and
                    // -33 dp converted to pixels, which places the popup relative to the button.
                    genderPopup.show(v, false, true, Gravity.TOP, DensityUtil.dip2px(SecondKillActivity.this, 0.0F), DensityUtil.dip2px(SecondKillActivity.this, -33.0F));
                }
                break;
        }
    }

    private void showGenderMenu() {
        if (genderPopup == null){
            genderPopup = new OptionPopupMenu(this);
        }else
            genderPopup.clear();
        genderPopup.addItem(getString(R.string.nansheng));
        genderPopup.addItem(getString(R.string.nvsheng));
        genderPopup
                .setOnItemClickListener(new PopupItemListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each view is checked for null before cleanup, and the pager listener is removed before
        // the pages are destroyed.
        if(viewPager != null)
            viewPager.b(pageListener);
        if(maleView != null)
            maleView.destroy();
        if(femaleView != null)
            femaleView.destroy();
    }

    /**
     * This is initialized with the field declarations, so the listener exists before initViews
     * registers it with the pager.
     */
    android.support.v4.view.ec pageListener = new PageScrollListener(this);

    // 按当前频道统计
    final void refreshChannel() {
        // Chooses between two tracking events by whether the stored channel setting is 0, reading
        // the setting fresh on each call.
        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
            ActionTracker.track("", false); // 点击男生频道
        } else {
            ActionTracker.track("", false); // 点击女生频道
        }
    }

}
