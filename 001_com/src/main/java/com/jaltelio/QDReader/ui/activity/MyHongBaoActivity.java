/*
 * Shows HongBaoReceivedView and HongBaoSendView as two swipeable pages under a tab indicator, with
 * received on page 0 and sent on page 1. onCreate reads the requested page from the launching
 * intent into mType before init builds the pager, because setViewPager uses mType to pick the
 * first page. Page selection and a successful return for request code 100 both go through
 * loadDataByPosition, which refreshes the view that belongs to that position. The presenters of
 * both views are released when the activity is destroyed.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.ui.view.HongBaoReceivedView;
import com.jaltelio.QDReader.ui.view.HongBaoSendView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class MyHongBaoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra key that start writes and onCreate reads back into mType.
     */
    private static final String WHICH_PAGE = "WHICH_PAGE";
    private ViewPagerAdapter mAdapter;
    private HongBaoReceivedView mMineGetView;
    private HongBaoSendView mMineSendView;
    /**
     * Holds the page views in pager order, received at index 0 and sent at index 1; the adapter is
     * built from this list.
     */
    private ArrayList<View> mineViewList;
    /**
     * Requested start page: 2 selects page 1, and 1, 0 or any other value selects page 0.
     */
    private int mType;
    private QDUIViewPagerIndicator mTabLayout;
    private QDViewPager mViewPager;

    public MyHongBaoActivity() {
        AppMethodBeat.i(17016);
        this.mineViewList = new ArrayList<>();
        AppMethodBeat.o(17016);
    }

    private void init() {
        AppMethodBeat.i(17066);
        this.mTabLayout = (QDUIViewPagerIndicator) findViewById(R.id.viewpagerTabView);
        setTitle(getString(R.string.av6));
        setViewPager();
        AppMethodBeat.o(17066);
    }

    /**
     * Position 1 only calls initScrollListener on the sent view, while 0 and every other position
     * call loadData on the received view; for example, a position of 2 falls into default and
     * reloads the received list.
     */
    private void loadDataByPosition(int position) {
        AppMethodBeat.i(17098);
        if (position != 0) {
            switch (position) {
                case 1:
                    if (this.mMineSendView != null) {
                        this.mMineSendView.initScrollListener();
                        break;
                    }
                    break;
                default:
                    if (this.mMineGetView != null) {
                        this.mMineGetView.loadData();
                    }
                    break;
            }
        } else if (this.mMineGetView != null) {
            this.mMineGetView.loadData();
        }
        AppMethodBeat.o(17098);
    }

    private void setViewPager() {
        AppMethodBeat.i(17075);
        this.mViewPager = (QDViewPager) findViewById(R.id.viewHongbaoPager);
        this.mMineGetView = new HongBaoReceivedView(this);
        this.mMineSendView = new HongBaoSendView(this);
        this.mineViewList.add(this.mMineGetView);
        this.mineViewList.add(this.mMineSendView);
        // Creates the adapter only once, so a second call reuses the existing adapter and does not
        // rebuild it.
        if (this.mAdapter == null) {
            this.mAdapter = new ViewPagerAdapter(this.mineViewList);
        }
        // Titles go in the same order as mineViewList, so the first title labels the received
        // page.
        ArrayList arrayList = new ArrayList();
        arrayList.add(getString(R.string.av4));
        arrayList.add(getString(R.string.avc));
        this.mAdapter.setPageTitles(arrayList);
        this.mViewPager.setAdapter(this.mAdapter);
        switch (this.mType) {
            case 1:
                this.mViewPager.setCurrentItem(0);
                break;
            case 2:
                this.mViewPager.setCurrentItem(1);
                break;
            default:
                this.mViewPager.setCurrentItem(0);
                break;
        }
        // The listener is attached after the initial setCurrentItem, so that first jump does not
        // reach onPageSelected; the received view is loaded directly below instead.
        this.mViewPager.addOnPageChangeListener(this);
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        loadDataByPosition(0);
        AppMethodBeat.o(17075);
    }

    /**
     * Pass 2 to open on the sent page, for example start(context, 2); any other value opens on the
     * received page.
     */
    public static void start(Context context, int which_page) {
        AppMethodBeat.i(17056);
        Intent intent = new Intent();
        intent.setClass(context, MyHongBaoActivity.class);
        intent.putExtra(WHICH_PAGE, which_page);
        context.startActivity(intent);
        AppMethodBeat.o(17056);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(17048);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // -1 is Activity.RESULT_OK: a successful result reloads the received page, and any
                // other result closes the activity. Other request codes are ignored.
                if (resultCode == -1) {
                    loadDataByPosition(0);
                    break;
                } else {
                    finish();
                    break;
                }
        }
        AppMethodBeat.o(17048);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(17082);
        loadDataByPosition(position);
        AppMethodBeat.o(17082);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17036);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            this.mType = getIntent().getIntExtra(WHICH_PAGE, 0);
        }
        showToolbar(true);
        setContentView(R.layout.activity_hongbao_mine);
        init();
        // Login is checked after the views are built, so the pager already exists when login runs.
        if (!isLogin()) {
            login();
        }
        configActivityData(this, new HashMap());
        AppMethodBeat.o(17036);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17104);
        super.onDestroy();
        if (this.mMineGetView != null) {
            this.mMineGetView.releasePresenter();
        }
        if (this.mMineSendView != null) {
            this.mMineSendView.releasePresenter();
        }
        AppMethodBeat.o(17104);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
