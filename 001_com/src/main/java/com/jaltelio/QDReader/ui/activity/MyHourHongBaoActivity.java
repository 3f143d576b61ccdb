/*
 * Shows HourHongBaoReceivedView and HourHongBaoSentView as two pages under a tab indicator.
 * loadData is the single path that fills a page. It runs for page 0 on create, for each selected
 * page, and again after a return for request code 100 while logged in. Before touching a view it
 * checks the network, then login. A result for request 9001 updates one item in the received list.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.ui.view.HourHongBaoReceivedView;
import com.jaltelio.QDReader.ui.view.HourHongBaoSentView;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class MyHourHongBaoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HourHongBaoReceivedView mReceivedView;
    /**
     * Last page index passed to loadData, kept so that a return from request 100 reloads the same
     * page.
     */
    private int mScreenIndex;
    private HourHongBaoSentView mSendView;
    private QDUIViewPagerIndicator mTabView;
    private QDViewPager mViewPager;

    private void initViews() {
        AppMethodBeat.i(21715);
        setTitle(getString(R.string.crb));
        this.mTabView = (QDUIViewPagerIndicator) findViewById(R.id.viewpagerTabView);
        this.mViewPager = (QDViewPager) findViewById(R.id.viewHongbaoPager);
        this.mReceivedView = new HourHongBaoReceivedView(this);
        this.mSendView = new HourHongBaoSentView(this);
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.mReceivedView);
        arrayList.add(this.mSendView);
        // The adapter is local, and page order follows arrayList, so index 0 is the received view,
        // matching loadData.
        ViewPagerAdapter adapter = new ViewPagerAdapter(arrayList);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(getString(R.string.c9l));
        arrayList2.add(getString(R.string.aj4));
        adapter.setPageTitles(arrayList2);
        this.mViewPager.setAdapter(adapter);
        this.mViewPager.setCurrentItem(0);
        this.mViewPager.addOnPageChangeListener(this);
        this.mTabView.setupWithViewPager(this.mViewPager);
        AppMethodBeat.o(21715);
    }

    private void loadData(int screenIndex) {
        AppMethodBeat.i(21780);
        // Stored before the checks so that, when the login branch runs, the index is still known
        // when the result comes back.
        this.mScreenIndex = screenIndex;
        // With no network it shows the message for code -10004 and leaves both views untouched.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(21780);
        } else if (!isLogin()) {
            login();
            AppMethodBeat.o(21780);
        } else {
            // Any index other than 0 goes to the sent view, so, for example, index 1 initializes
            // mSendView.
            if (screenIndex == 0) {
                this.mReceivedView.initView();
            } else {
                this.mSendView.initView();
            }
            AppMethodBeat.o(21780);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(21737);
        super.onActivityResult(requestCode, resultCode, data);
        // For 100, if login did not succeed the activity closes instead of showing empty pages.
        if (requestCode == 100) {
            if (isLogin()) {
                loadData(this.mScreenIndex);
            } else {
                finish();
            }
        } else if (requestCode == 9001 && data != null) {
            // Result of a detail page: pass the updated status back to the received list
            int status = data.getIntExtra("status", 0);
            // Missing extras default to 0, so an intent without "pid" passes 0 as the second id.
            long bookId = data.getLongExtra("id", 0);
            this.mReceivedView.updateItemStatus(bookId, data.getLongExtra("pid", 0), status);
        }
        AppMethodBeat.o(21737);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(21748);
        // Only btnBack has an action, yet every click, including other ids, is passed to
        // AppClickTracker below.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(21748);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21683);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_hongbao_mine);
        initViews();
        // Loads page 0 directly, since setCurrentItem(0) in initViews ran before the listener was
        // attached and did not trigger onPageSelected.
        loadData(0);
        configActivityData(this, new HashMap());
        AppMethodBeat.o(21683);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(21756);
        loadData(position);
        AppMethodBeat.o(21756);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
