/*
 * Shows two tabbed lists of SanJiangPagerFragment pages in a view pager, choosing the pair from
 * the site value in the launching intent. onCreate reads site and tab index, then builds
 * FragmentTabAdapter, whose constructor either reuses fragments the FragmentManager restored or
 * creates new ones, and gives each one a group id. Site 0 uses page types 0 and 1 with group ids 1
 * and 4; site 1 uses types 2 and 1 with group ids 2 and 3. The tab indicator reads its titles back
 * from the adapter, and the back icon closes the activity.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.SanJiangPagerFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class QDSanJiangActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; a missing extra defaults to 0.
     */
    public static final String PAGE_SITE = "PAGE_SITE";
    public static final String TAB_INDEX = "TAB_INDEX";

    private int site;
    private int tabIndex;

    private QDViewPager mViewPager;
    private QDUIViewPagerIndicator mTabLayout;
    private FragmentTabAdapter mAdapter;
    private AppCompatImageView ivBack;

    public static void start(Context context, int site, int tabIndex) {
        AppMethodBeat.i(21627);
        Intent intent = new Intent(context, QDSanJiangActivity.class);
        intent.putExtra(PAGE_SITE, site);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
        AppMethodBeat.o(21627);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21630);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanjiang);

        // site must be read before the adapter is built, because the adapter's constructor picks
        // its pages from it.
        Intent intent = getIntent();
        if (intent != null) {
            site = intent.getIntExtra(PAGE_SITE, 0);
            tabIndex = intent.getIntExtra(TAB_INDEX, 0);
        }
        ivBack = findViewById(R.id.ivBack);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        // The adapter's constructor reads mViewPager's id to build fragment tags, so mViewPager
        // has to be looked up before this line.
        mAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setAdapter(new PagerIndicatorAdapter() {
            @Override
            public Object getTitle(int position) {
                AppMethodBeat.i(17771);
                CharSequence pageTitle = mAdapter.getPageTitle(position);
                AppMethodBeat.o(17771);
                return pageTitle;
            }
        });
        // tabIndex is a pager position, not one of the page types 0 to 2.
        mViewPager.setCurrentItem(tabIndex);
        ivBack.setOnClickListener(this::onBackClick);

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(21630);
    }

    /**
     * The back icon closes the screen; the click is tracked after finish().
     */
    private void onBackClick(View v) {
        AppMethodBeat.i(21636);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(21636);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Builds the page list for the chosen site; each page is added with one of the type values 0,
     * 1 or 2, the same values that getTabTitle turns into titles.
     */
    class FragmentTabAdapter extends TypedPagerAdapter {

        FragmentTabAdapter(FragmentManager fm) {
            super(fm);
            AppMethodBeat.i(20049);
            // After recreation the FragmentManager already holds the restored fragments. They are
            // reused and given their group ids again, instead of being added a second time.
            // The pages are found by the tag the pager adapter gives each page type (0 or 2 first,
            // then 1). Reuse needs both to be SanJiangPagerFragment.
            String tag = "android:switcher:" + mViewPager.getId() + ":";
            Fragment restored1 = fm.findFragmentByTag(tag + (QDSanJiangActivity.this.site == 0 ? 0 : 2));
            Fragment restored2 = fm.findFragmentByTag(tag + 1);
            if (restored1 instanceof SanJiangPagerFragment && restored2 instanceof SanJiangPagerFragment) {
                SanJiangPagerFragment fragment1 = (SanJiangPagerFragment) restored1;
                SanJiangPagerFragment fragment2 = (SanJiangPagerFragment) restored2;
                // In this restored path, any non-zero site gets the site 1 pairing of types and
                // group ids.
                if (QDSanJiangActivity.this.site == 0) {
                    fragment1.setGroupId(1);
                    fragment2.setGroupId(4);
                    addPage(fragment1, 0);
                } else {
                    fragment1.setGroupId(2);
                    fragment2.setGroupId(3);
                    addPage(fragment1, 2);
                }
                addPage(fragment2, 1);
            } else {
                // A site other than 0 or 1 matches neither branch, so the adapter ends up with no
                // pages.
                if (QDSanJiangActivity.this.site == 0) {
                    SanJiangPagerFragment sanJiangPagerFragment = new SanJiangPagerFragment();
                    sanJiangPagerFragment.setGroupId(1);
                    addPage(sanJiangPagerFragment, 0);
                    SanJiangPagerFragment sanJiangPagerFragmentTwo = new SanJiangPagerFragment();
                    sanJiangPagerFragmentTwo.setGroupId(4);
                    addPage(sanJiangPagerFragmentTwo, 1);
                } else if (QDSanJiangActivity.this.site == 1) {
                    SanJiangPagerFragment sanJiangPagerFragment = new SanJiangPagerFragment();
                    sanJiangPagerFragment.setGroupId(2);
                    addPage(sanJiangPagerFragment, 2);
                    SanJiangPagerFragment sanJiangPagerFragmentTwo = new SanJiangPagerFragment();
                    sanJiangPagerFragmentTwo.setGroupId(3);
                    addPage(sanJiangPagerFragmentTwo, 1);
                }
            }
            AppMethodBeat.o(20049);
        }

        /**
         * Maps page types 0, 1 and 2 to their tab title strings; any other value gives an empty
         * string.
         */
        public String getTabTitle(int pos) {
            AppMethodBeat.i(20059);
            switch (pos) {
                case 0:
                    String string = getString(R.string.c3g);
                    AppMethodBeat.o(20059);
                    return string;
                case 1:
                    String string2 = getString(R.string.cut);
                    AppMethodBeat.o(20059);
                    return string2;
                case 2:
                    String string3 = getString(R.string.bqy);
                    AppMethodBeat.o(20059);
                    return string3;
            }
            AppMethodBeat.o(20059);
            return "";
        }

        @Override
        public CharSequence getPageTitleByType(int pos) {
            AppMethodBeat.i(20064);
            String tabTitle = getTabTitle(pos);
            AppMethodBeat.o(20064);
            return tabTitle;
        }
    }
}
