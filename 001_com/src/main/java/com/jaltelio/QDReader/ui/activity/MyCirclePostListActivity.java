/*
 * Shows a two-tab pager: tab 0 holds a MyCirclePostListFragment and tab 1 a
 * MyCircleFavoriteListFragment. start() puts the initial tab into the TAB_INDEX extra. onCreate
 * reads that extra, wires the adapter and the indicator, and then selects the tab. The indicator
 * takes its titles from the adapter's getPageTitle. The adapter reuses fragments that the
 * FragmentManager has already restored and stores the two instances in this activity's fields. The
 * right title text opens the square recommendation screen, and the back icon closes the activity.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.fragment.circle.MyCircleFavoriteListFragment;
import com.jaltelio.QDReader.ui.fragment.circle.MyCirclePostListFragment;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCirclePostListActivity extends BaseActivity {
    /**
     * Intent extra key that carries the zero-based tab to open. For example, 1 opens the favorites
     * tab.
     */
    public static final String TAB_INDEX = "TAB_INDEX";

    private int tabIndex;
    private QDViewPager mViewPager;
    private QDUIViewPagerIndicator mTabLayout;
    private AppCompatImageView ivBack;
    private TextView mTxvTitleRight;
    private PostPagerAdapter mAdapter;

    private MyCirclePostListFragment mMyCirclePostListFragment;
    private MyCircleFavoriteListFragment mMyCircleFavoriteListFragment;

    public static void start(Context context,int tabIndex){
        AppMethodBeat.i(20332);
        Intent intent = new Intent(context, MyCirclePostListActivity.class);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
        AppMethodBeat.o(20332);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20360);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circle_post_list);

        Intent intent = getIntent();
        if(intent != null){
            // A missing extra yields 0. If there is no intent at all, tabIndex keeps its field
            // default of 0.
            tabIndex = intent.getIntExtra(TAB_INDEX, 0);
        }

        mTxvTitleRight = findViewById(R.id.txvTitleRight);
        mTxvTitleRight.setOnClickListener(view->{
            NavigationHelper.openSquareRecommend(MyCirclePostListActivity.this);
            AppClickTracker.trackView(view);
        });

        ivBack = findViewById(R.id.ivBack);

        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);

        // This runs after super.onCreate, so getSupportFragmentManager can already hold fragments
        // restored from saved state. The adapter constructor relies on that.
        mAdapter = new PostPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 covers the whole pager, so neither tab's fragment is
        // dropped when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setupWithViewPager(mViewPager);
        // Tab titles come from the same adapter that supplies the pages, so labels and pages stay
        // in step.
        mTabLayout.setAdapter(new PagerIndicatorAdapter() {
            @Override
            public Object getTitle(int position) {
                AppMethodBeat.i(19457);
                CharSequence title = mAdapter.getPageTitle(position);
                AppMethodBeat.o(19457);
                return title;
            }
        });
        // The page is selected after the adapter and indicator are wired, so the indicator shows
        // the requested tab from the start.
        mViewPager.setCurrentItem(tabIndex);

        ivBack.setOnClickListener(view->{
            finish();
            AppClickTracker.trackView(view);
        });

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20360);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20366);
        super.onDestroy();
        AppMethodBeat.o(20366);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private class PostPagerAdapter extends FragmentPagerAdapter {

        /**
         * Positions in this list are the tab positions: the post list at 0, the favorites at 1.
         * getItem returns these prebuilt instances instead of creating new ones on each call.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public PostPagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            AppMethodBeat.i(21414);
            // Assigns the enclosing activity's two fragment fields as a side effect, so both
            // fields are non-null once the adapter exists.
            List<Fragment> fragList = fm.getFragments();
            // Restored fragments are matched by type, whatever their order. With fewer than two,
            // or when one is missing, fresh instances are created.
            if (fragList != null && fragList.size() > 1) {
                for (Fragment f : fragList) {
                    if (f instanceof MyCirclePostListFragment) {
                        mMyCirclePostListFragment = (MyCirclePostListFragment) f;
                    } else if (f instanceof MyCircleFavoriteListFragment) {
                        mMyCircleFavoriteListFragment = (MyCircleFavoriteListFragment) f;
                    }
                }
                if (mMyCirclePostListFragment == null) {
                    mMyCirclePostListFragment = new MyCirclePostListFragment();
                }
                if (mMyCircleFavoriteListFragment == null) {
                    mMyCircleFavoriteListFragment = new MyCircleFavoriteListFragment();
                }

                // Both branches add the fragments in the same order, so titles and pages line up
                // for both restored and fresh instances.
                fragments.add(mMyCirclePostListFragment);
                fragments.add(mMyCircleFavoriteListFragment);
            } else {
                mMyCirclePostListFragment = new MyCirclePostListFragment();
                mMyCircleFavoriteListFragment = new MyCircleFavoriteListFragment();
                fragments.add(mMyCirclePostListFragment);
                fragments.add(mMyCircleFavoriteListFragment);
            }
            AppMethodBeat.o(21414);
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(21422);
            int size = fragments.size();
            AppMethodBeat.o(21422);
            return size;
        }

        @Override
        public Fragment getItem(int position) {
            AppMethodBeat.i(21418);
            // Only 0 and 1 are valid positions here. ArrayList.get throws for any other value.
            Fragment fragment = fragments.get(position);
            AppMethodBeat.o(21418);
            return fragment;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            AppMethodBeat.i(21433);
            // Positions 0 and 1 get fixed string resources. Any other position falls back to the
            // superclass title.
            if (position == 0) {
                String string0 = getString(R.string.aiy);
                AppMethodBeat.o(21433);
                return string0;
            } else if (position == 1) {
                String string1 = getString(R.string.c9j);
                AppMethodBeat.o(21433);
                return string1;
            }
            CharSequence pageTitle = super.getPageTitle(position);
            AppMethodBeat.o(21433);
            return pageTitle;
        }
    }
}
