/*
 * Shows the weekly comic update block: a title, a "more" link and a tabbed pager with one page per
 * day list. The constructor builds the tab titles around the current weekday and sizes the pager.
 * bindView reuses or creates one update fragment per day list in the shared fragments list and
 * gives each its books. It then calls setupTabs, which attaches the adapter, gives every tab a
 * custom view and selects the last page. The tab listeners recolour the custom views. The pager's
 * scroll state switches the enclosing list off and on so the two do not scroll against each other.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import app.skin.SkinManager2;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.entity.ComicSquareItem;
import com.jaltelio.QDReader.ui.activity.DalsaTorSquareUpdateLogDetailActivity;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.DalsaTorSquareUpdateFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ComicUpdateHolder extends ComicSquareBaseViewHolder implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private Context context;
    private FragmentManager fragmentManager;
    private View listView;
    /**
     * The adapter receives this same list object, so bindView's in-place adds and trims are what
     * the pager shows after setAdapter.
     */
    private List<BasePagerFragment> fragments = new ArrayList();
    private ComicUpdatePagerAdapter pagerAdapter;
    private TextView groupTitle;
    private TextView moreView;
    private QDViewPager viewPager;
    private TabLayout tabLayout;
    private View titleLayout;
    private String[] weekdayNames;
    /**
     * Holds seven titles rotated so that today comes last. They are built once, in the
     * constructor.
     */
    private final ArrayList<String> tabTitles;

    public class ComicUpdatePagerAdapter extends FragmentStatePagerAdapter {
        private List<BasePagerFragment> fragments;

        public ComicUpdatePagerAdapter(FragmentManager fm, List<BasePagerFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(16069);
            int length;
            // A null list counts as zero pages instead of failing.
            if (fragments == null) {
                length = 0;
            } else {
                length = fragments.size();
            }
            AppMethodBeat.o(16069);
            return length;
        }

        @Override
        public Fragment getItem(int position) {
            AppMethodBeat.i(16073);
            BasePagerFragment basePagerFragment = getBasePagerFragment(position);
            AppMethodBeat.o(16073);
            return basePagerFragment;
        }

        public BasePagerFragment getBasePagerFragment(int position) {
            AppMethodBeat.i(16066);
            BasePagerFragment basePagerFragment;
            if (fragments == null) {
                basePagerFragment = null;
            } else {
                // position must lie inside the list; the pager only asks for positions below
                // getCount.
                basePagerFragment = fragments.get(position);
            }
            AppMethodBeat.o(16066);
            return basePagerFragment;
        }
    }

    public ComicUpdateHolder(Context context, FragmentManager fragmentManager, View itemView, View listView, String pageName) {
        super(itemView, pageName);
        AppMethodBeat.i(16045);
        this.context = context;
        this.fragmentManager = fragmentManager;
        groupTitle = itemView.findViewById(R.id.group_title);
        moreView = itemView.findViewById(R.id.more);
        viewPager = itemView.findViewById(R.id.viewPagerComicUpdate);
        tabLayout = itemView.findViewById(R.id.tabView);
        titleLayout = itemView.findViewById(R.id.titleLayout);
        this.listView = listView;
        // getTodayName reads slot DAY_OF_WEEK minus one of this array, so slot 0 stands for the
        // day Calendar numbers 1.
        weekdayNames = new String[]{context.getResources().getString(R.string.c1h),
                context.getResources().getString(R.string.cxs),
                context.getResources().getString(R.string.ahl),
                context.getResources().getString(R.string.c3c),
                context.getResources().getString(R.string.cbw),
                context.getResources().getString(R.string.cs4),
                context.getResources().getString(R.string.b9a)
        };
        tabTitles = buildTabTitles();
        // Falls back to ScreenUtil when the device profile reports a width of zero or less.
        int defaultWidth = DeviceProfile.getInstance().getScreenWidth();
        if (defaultWidth <= 0) {
            defaultWidth = ScreenUtil.getScreenWidth();
        }
        int margin = context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16);
        // Fits three covers per row with four margins, each cover 4:3 tall plus bottom padding,
        // and makes the pager two rows high. Example: a width of 1080 and a margin of 48 give
        // (1080 - 192) / 3 = 296. The cover height is 296 * 4 / 3 = 394 in integer math, and the
        // pager is 2 * (394 + padding).
        int width = (defaultWidth - margin * 4) / 3;
        int sizePaddingBottom = context.getResources().getDimensionPixelSize(R.dimen.n5);
        int height = (width * 4 / 3) + sizePaddingBottom;
        viewPager.getLayoutParams().height = height * 2;
        AppMethodBeat.o(16045);
    }

    private void setupTabs() {
        AppMethodBeat.i(16111);
        // No adapter can be made without a FragmentManager, so the tabs are left unset.
        if (fragmentManager == null) {
            AppMethodBeat.o(16111);
            return;
        }
        // The adapter is built once and reused. setAdapter runs on every bind so the pager picks
        // up the current fragment list.
        if (pagerAdapter == null) {
            pagerAdapter = new ComicUpdatePagerAdapter(fragmentManager, fragments);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs are fixed and filling, with a transparent indicator, so selection shows only
        // through the custom views recoloured in onTabSelected and onTabUnselected.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, android.R.color.transparent));
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets a fresh custom view. Its title comes from tabTitles by index, or is
            // empty past the end of that list.
            View layoutView = LayoutInflater.from(context).inflate(R.layout.item_comic_updatelog_tabitem, null);
            TextView tabTv = layoutView.findViewById(R.id.comicUpdateLogTabTv);
            tabTv.setBackgroundDrawable(null);
            tabTv.setText((tabTitles != null && i < tabTitles.size()) ? tabTitles.get(i) : "");
            if (tab != null) {
                tab.setCustomView(layoutView);
            }
        }
        // Removing each listener before adding it keeps one registration, however many times
        // bindView runs.
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Opens on the last page, which carries the "today" title when there is one page per
        // title.
        viewPager.setCurrentItem(fragments.size() > 0 ? fragments.size() - 1 : 0);
        titleLayout.setOnClickListener(v -> onMoreClick(v));
        AppMethodBeat.o(16111);
    }

    private ArrayList<String> buildTabTitles() {
        AppMethodBeat.i(16137);
        // getTodayName must read the names before the loop below rewrites today's slot.
        String todayName = getTodayName(weekdayNames);
        int len = weekdayNames.length;
        int todayIndex = 0;
        for (int i = 0; i < len; i++) {
            String day = weekdayNames[i];
            // Any slot equal to today's name becomes the "today" string, and todayIndex ends at
            // the last such slot.
            if (day.equals(todayName)) {
                String todayStr = context.getResources().getString(R.string.b27);
                weekdayNames[i] = todayStr;
                todayIndex = i;
            }
        }

        // Days after today come first, today ends the list
        ArrayList<String> myWeek = new ArrayList<>();
        ArrayList<String> yuanweek = new ArrayList<>();
        for (int i = 0; i < weekdayNames.length; i++) {
            String day = weekdayNames[i];
            // Slots up to todayIndex go to myWeek and the rest to yuanweek. Example: a todayIndex
            // of 2 yields slots 3, 4, 5, 6 followed by 0, 1, 2.
            if (i <= todayIndex) {
                myWeek.add(day);
            } else {
                yuanweek.add(day);
            }
        }
        yuanweek.addAll(myWeek);
        AppMethodBeat.o(16137);
        return yuanweek;
    }

    private String getTodayName(String[] weekdayNames) {
        AppMethodBeat.i(16114);
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives a slot from 0 to 6.
        int index = calendar.get(Calendar.DAY_OF_WEEK);
        String result = weekdayNames[index - 1];
        AppMethodBeat.o(16114);
        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppMethodBeat.i(16164);
        // The enclosing RecyclerView is disabled while the pager is dragged or settling, and
        // enabled again once it is idle.
        if (listView != null) {
            if (listView instanceof RecyclerView) {
                listView.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        }
        AppMethodBeat.o(16164);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AppMethodBeat.i(16149);
        if (tab != null) {
            View custom = tab.getCustomView();
            if (custom != null) {
                TextView tv = custom.findViewById(R.id.comicUpdateLogTabTv);
                QDUIRoundFrameLayout tabItemContainer = custom.findViewById(R.id.tabContainer);
                if (tabItemContainer != null) {
                    // A selected tab gets the skin's background and text colour, looked up at call
                    // time so they follow the current skin.
                    tabItemContainer.setBackgroundColor(SkinManager2.getColor(R.color.zm));
                }
                if (tv != null) {
                    tv.setTextColor(SkinManager2.getColorWithContext(context, R.color.y0));
                }
            }
        }
        AppMethodBeat.o(16149);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        AppMethodBeat.i(16154);
        if (tab != null) {
            View custom = tab.getCustomView();
            if (custom != null) {
                TextView tv = custom.findViewById(R.id.comicUpdateLogTabTv);
                QDUIRoundFrameLayout tabItemContainer = custom.findViewById(R.id.tabContainer);
                if (tabItemContainer != null) {
                    // An unselected tab gets a transparent background and another skin text
                    // colour, which undoes onTabSelected.
                    tabItemContainer.setBackgroundColor(Color.TRANSPARENT);
                }
                if (tv != null) {
                    tv.setTextColor(SkinManager2.getColor(R.color.a2a));
                }
            }
        }
        AppMethodBeat.o(16154);
    }

    @Override
    public void onTabReselected(TabLayout.Tab p0) {

    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16076);
        if (comicSquareItem == null) {
            AppMethodBeat.o(16076);
            return;
        }
        groupTitle.setText(comicSquareItem.getName());
        SparseArray<ArrayList<ComicBookItem>> updateitems = comicSquareItem.getComicSquareUpdateItems();
        // Null or empty day lists leave the previous pages in place and skip setupTabs.
        if (updateitems != null && updateitems.size() > 0) {
            int len = updateitems.size();
            // When the number of day lists equals total, the "more" link is hidden and the item
            // view is disabled. Otherwise both are shown and enabled.
            if (len == comicSquareItem.total) {
                moreView.setVisibility(View.INVISIBLE);
                itemView.setEnabled(false);
            } else {
                moreView.setVisibility(View.VISIBLE);
                itemView.setEnabled(true);
            }
            // Fragments beyond the day count are dropped, so the pager has exactly one page per
            // day list.
            if (fragments != null && fragments.size() > len) {
                fragments.subList(len, fragments.size()).clear();
            }
            // Pages follow the SparseArray's index order, which is ascending key order, not the
            // key values.
            for (int i = 0; i < len; i++) {
                ArrayList<ComicBookItem> updateList = updateitems.valueAt(i);
                BasePagerFragment comicSquareUpdateFragment = null;
                if (fragments != null && i < fragments.size()) {
                    comicSquareUpdateFragment = fragments.get(i);
                }
                // Empty slots get a new DalsaTorSquareUpdateFragment. Every entry is cast to that
                // type below, so the list must hold nothing else.
                if (comicSquareUpdateFragment == null) {
                    comicSquareUpdateFragment = new DalsaTorSquareUpdateFragment();
                    if (fragments == null) {
                        fragments = new ArrayList<>();
                    }
                    fragments.add(i, comicSquareUpdateFragment);
                }
                ((DalsaTorSquareUpdateFragment) comicSquareUpdateFragment).setHolder(ComicUpdateHolder.this);
                ((DalsaTorSquareUpdateFragment) comicSquareUpdateFragment).setComicBookItems(updateList);
                ((DalsaTorSquareUpdateFragment) comicSquareUpdateFragment).setItemId(comicSquareItem.getId());
            }
            setupTabs();
        }
        AppMethodBeat.o(16076);
    }

    private void onMoreClick(View view){
        AppMethodBeat.i(16181);
        if(comicSquareItem != null){
            DalsaTorSquareUpdateLogDetailActivity.startSquareUpdateLog(context);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16181);
    }
}
