/*
 * Hosts two tabbed pages of a role's gift ranking, both RoleGiftRankPagerFragment instances given
 * the same book and role ids but different group values. start packs the ids, a 1-based tab index
 * and an optional action URL into the intent. onCreate reads them, builds GiftRankPagerAdapter,
 * links the tab indicator to the pager and selects the requested tab. The adapter looks up
 * restored pages using mViewPager's id and passes mBookId and mRoleId to them, so it must be built
 * after the pager is found and the extras are read.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.fragment.RoleGiftRankPagerFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * gift rank 页面
 */
public class RoleGiftRankActivity extends BaseActivity {
    /**
     * Group values passed as the third argument to each page's setArguments: GROUP_WEEK_RANK to
     * the first page and GROUP_ALL_RANK to the second.
     */
    public static final int GROUP_WEEK_RANK = 1;
    public static final int GROUP_ALL_RANK = 2;
    private QDUIViewPagerIndicator mTabLayout;
    private QDViewPager mViewPager;
    private GiftRankPagerAdapter mAdapter;
    private long mBookId;
    private long mRoleId;
    private int mTabIndex;
    private String mStarRankActionUrl;

    /**
     * The extra keys must match those read in onCreate; tabIndex counts from 1, and a blank or
     * null URL means no right button.
     */
    public static void start(Context context, long bookId, long roleId, int tabIndex, String starRankActionUrl) {
        AppMethodBeat.i(17808);
        Intent intent = new Intent(context, RoleGiftRankActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("TAB_INDEX", tabIndex);
        intent.putExtra("StarRankActionUrl", starRankActionUrl);
        context.startActivity(intent);
        AppMethodBeat.o(17808);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17846);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_gift_rank);
        setTitle(getString(R.string.buo));

        Intent intent = getIntent();
        // If there is no intent, the ids and the tab index stay at 0 and the URL stays null.
        if (intent != null) {
            mBookId = intent.getLongExtra("BOOK_ID", 0);
            mRoleId = intent.getLongExtra("ROLE_ID", 0);
            mTabIndex = intent.getIntExtra("TAB_INDEX", 0);
            mStarRankActionUrl = intent.getStringExtra("StarRankActionUrl");
        }
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mAdapter = new GiftRankPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both alive, so switching tabs does not rebuild a
        // page.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        // Titles come from the pager adapter, so the indicator and the adapter always show the
        // same labels.
        mTabLayout.setAdapter(new PagerIndicatorAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                AppMethodBeat.i(21230);
                CharSequence charSequence = mAdapter.getPageTitle(position);
                AppMethodBeat.o(21230);
                return charSequence;
            }
        });

        // Converts the 1-based tab index to a page position; for example, 2 selects position 1,
        // and 0 or a negative value selects position 0.
        mViewPager.setCurrentItem(mTabIndex > 0 ? (mTabIndex - 1) : 0);

        // The right button is added only when an action URL is present, and it opens that URL
        // inside the app.
        if (!StringUtils2.isBlank(mStarRankActionUrl)) {
            setRightButton(getString(R.string.cay), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(17415);
                    openInternalUrl(mStarRankActionUrl);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(17415);
                }
            });
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17846);
    }
    /**
     * Holds a fixed list of two pages; getItem returns the stored instances rather than creating
     * new ones.
     */
    class GiftRankPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private List<Fragment> fragments = new ArrayList<>();

        public GiftRankPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            AppMethodBeat.i(21148);
            this.context = context;
            // After the activity is recreated, the manager already holds the restored pages. Those
            // pages are reused and given fresh arguments instead of new ones being added. The
            // pages are found by the tag the pager adapter gives each position.
            Fragment restored1 = fm.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":0");
            Fragment restored2 = fm.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":1");
            // Reuse happens only when both positions were restored as the expected fragment type;
            // if either is missing, two new pages are created instead.
            if (restored1 instanceof RoleGiftRankPagerFragment && restored2 instanceof RoleGiftRankPagerFragment) {
                RoleGiftRankPagerFragment fragment1 = (RoleGiftRankPagerFragment) restored1;
                fragment1.setArguments(mBookId, mRoleId, GROUP_WEEK_RANK);

                RoleGiftRankPagerFragment fragment2 = (RoleGiftRankPagerFragment) restored2;
                fragment2.setArguments(mBookId, mRoleId, GROUP_ALL_RANK);

                fragments.add(fragment1);
                fragments.add(fragment2);
            } else {
                RoleGiftRankPagerFragment fragment1 = new RoleGiftRankPagerFragment();
                fragment1.setArguments(mBookId, mRoleId, GROUP_WEEK_RANK);
                fragments.add(fragment1);


                RoleGiftRankPagerFragment fragment2 = new RoleGiftRankPagerFragment();
                fragment2.setArguments(mBookId, mRoleId, GROUP_ALL_RANK);
                fragments.add(fragment2);
            }
            AppMethodBeat.o(21148);
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(21160);
            int size = fragments.size();
            AppMethodBeat.o(21160);
            return size;
        }

        @Override
        public Fragment getItem(int position) {
            AppMethodBeat.i(21150);
            Fragment fragment = fragments.get(position);
            AppMethodBeat.o(21150);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            AppMethodBeat.i(21157);
            // Positions other than 0 and 1 get an empty title.
            String s = "";
            switch (position) {
                case 0:
                    s = context.getString(R.string.cpm);
                    break;
                case 1:
                    s = context.getString(R.string.kv);
                    break;
            }
            AppMethodBeat.o(21157);
            return s;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
