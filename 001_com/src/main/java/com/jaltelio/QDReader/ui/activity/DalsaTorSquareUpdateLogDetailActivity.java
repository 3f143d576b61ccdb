/*
 * Shows seven pages in a ViewPager, one per weekday, with a TabLayout of custom tab views. getDays
 * orders the labels so that today comes last under the b27 label. initView builds one
 * ComicSquareUpdateLogDetailView per label and opens on the last page. days and mLogDetailViews
 * are shared by position: the adapter, the tab setup and onPageSelected all index both lists with
 * the same number, so they must keep the same size and order. Selecting a page asks that page's
 * view for data, and selecting or unselecting a tab recolors its custom view.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.view.ComicSquareUpdateLogDetailView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DalsaTorSquareUpdateLogDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    private List<String> days;
    private ArrayList<View> mLogDetailViews;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Index k of dayNames is matched to the Calendar day k+1, with Sunday as 1, through getWeek.
     */
    private List<String> getDays(Context context) {
        AppMethodBeat.i(21869);
        String[] dayNames = new String[7];
        dayNames[0] = context.getResources().getString(R.string.c1h);
        dayNames[1] = context.getResources().getString(R.string.cxs);
        dayNames[2] = context.getResources().getString(R.string.ahl);
        dayNames[3] = context.getResources().getString(R.string.c3c);
        dayNames[4] = context.getResources().getString(R.string.cbw);
        dayNames[5] = context.getResources().getString(R.string.cs4);
        dayNames[6] = context.getResources().getString(R.string.b9a);
        String str = getWeek(dayNames);
        int todayIndex = 0;
        int i = 0;
        // Today's name is replaced with the b27 label, and todayIndex records its index. If no name
        // matches, todayIndex stays 0. If several match, the last one wins.
        while (i < 7) {
            if (dayNames[i].equals(str)) {
                dayNames[i] = getResources().getString(R.string.b27);
                todayIndex = i;
            }
            i += 1;
        }
        // Rotate the week so that today ends up as the last entry.
        ArrayList upToToday = new ArrayList();
        ArrayList result = new ArrayList();
        i = 0;
        // Example: if today is index 3, indexes 0 to 3 go to upToToday and 4 to 6 go to result.
        // The final order is 4, 5, 6, 0, 1, 2, 3.
        while (i < 7) {
            str = dayNames[i];
            if (i <= todayIndex) {
                upToToday.add(str);
            } else {
                result.add(str);
            }
            i += 1;
        }
        result.addAll(upToToday);
        AppMethodBeat.o(21869);
        return result;
    }

    private String getWeek(String[] dayNames) {
        AppMethodBeat.i(21826);
        // DAY_OF_WEEK runs from 1 to 7, so the index is always between 0 and 6.
        String str = dayNames[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)];
        AppMethodBeat.o(21826);
        return str;
    }

    private void initView() {
        AppMethodBeat.i(21809);
        this.mViewPager = ((ViewPager) findViewById(R.id.viewPager));
        this.mTabLayout = ((TabLayout) findViewById(R.id.tabView));
        setTitle(R.string.a87);
        this.mLogDetailViews = new ArrayList();
        // j is always 7, because getDays returns seven labels.
        int j = this.days.size();
        int i = 0;
        while (i < j) {
            // The second argument counts the pages after this one: the first page gets 6, and the
            // last page, today, gets 0.
            ComicSquareUpdateLogDetailView logDetailView = new ComicSquareUpdateLogDetailView(this, j - 1 - i);
            this.mLogDetailViews.add(logDetailView);
            i += 1;
        }
        // All seven views are built up front and reused. instantiateItem adds the stored view and
        // returns it, so isViewFromObject can compare by identity, and destroyItem only detaches
        // it.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                AppMethodBeat.i(20764);
                container.removeView(DalsaTorSquareUpdateLogDetailActivity.this.mLogDetailViews.get(position));
                AppMethodBeat.o(20764);
            }

            @Override
            public int getCount() {
                AppMethodBeat.i(20755);
                int i = DalsaTorSquareUpdateLogDetailActivity.this.mLogDetailViews.size();
                AppMethodBeat.o(20755);
                return i;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                AppMethodBeat.i(20779);
                // The title uses the same position as the view, relying on days and
                // mLogDetailViews lining up.
                CharSequence title = (CharSequence) DalsaTorSquareUpdateLogDetailActivity.this.days.get(position);
                AppMethodBeat.o(20779);
                return title;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AppMethodBeat.i(20772);
                container.addView(DalsaTorSquareUpdateLogDetailActivity.this.mLogDetailViews.get(position));
                Object item = DalsaTorSquareUpdateLogDetailActivity.this.mLogDetailViews.get(position);
                AppMethodBeat.o(20772);
                return item;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        this.mViewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page, titled through getPageTitle; the loop below
        // then gives each tab a custom view.
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        // 1 is TabLayout.MODE_FIXED, which spreads the seven tabs across the width instead of
        // scrolling.
        this.mTabLayout.setTabMode(1);
        i = 0;
        while (i < this.mTabLayout.getTabCount()) {
            TabLayout.Tab tab = this.mTabLayout.getTabAt(i);
            // The view is inflated with no parent; setCustomView attaches it. It starts with the
            // unselected colors that onTabUnselected also restores.
            View tabView = LayoutInflater.from(this).inflate(R.layout.item_comic_updatelog_tabitem, null);
            ((TextView) tabView.findViewById(R.id.comicUpdateLogTabTv)).setText((CharSequence) this.days.get(i));
            ((QDUIRoundFrameLayout) tabView.findViewById(R.id.tabContainer)).setBackgroundColor(SkinManager2.getColor(R.color.a27));
            if (tab != null) {
                tab.setCustomView(tabView);
            }
            i += 1;
        }
        // Both listeners are registered after the custom views exist, so the tab handlers can find
        // them. The jump to the last page comes after this, so it goes through onPageSelected.
        this.mTabLayout.addOnTabSelectedListener(this);
        this.mViewPager.addOnPageChangeListener(this);
        this.mViewPager.setCurrentItem(this.days.size() - 1);
        AppMethodBeat.o(21809);
    }

    public static void startSquareUpdateLog(Context context) {
        AppMethodBeat.i(21742);
        Intent intent = new Intent();
        intent.setClass(context, DalsaTorSquareUpdateLogDetailActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(21742);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(21818);
        // Only tvBackBtn closes the screen, but every click is passed to AppClickTracker.
        if (view.getId() == R.id.tvBackBtn) {
            finish();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(21818);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21758);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_comic_square_updatelog);
        // days must be filled before initView, which sizes the pages and tabs from it.
        this.days = getDays(this);
        initView();
        configActivityData(this, new HashMap());
        AppMethodBeat.o(21758);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(21879);
        ComicSquareUpdateLogDetailView logDetailView = (ComicSquareUpdateLogDetailView) this.mLogDetailViews.get(position);
        if (logDetailView != null) {
            logDetailView.requestData(true, true);
        }
        AppMethodBeat.o(21879);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AppMethodBeat.i(21890);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = (TextView) customView.findViewById(R.id.comicUpdateLogTabTv);
                QDUIRoundFrameLayout container = (QDUIRoundFrameLayout) customView.findViewById(R.id.tabContainer);
                if (textView != null) {
                    textView.setTextColor(SkinManager2.getColorWithContext(this, R.color.y0));
                }
                if (container != null) {
                    container.setBackgroundColor(SkinManager2.getColor(R.color.zm));
                }
            }
        }
        AppMethodBeat.o(21890);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        AppMethodBeat.i(21908);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = (TextView) customView.findViewById(R.id.comicUpdateLogTabTv);
                QDUIRoundFrameLayout container = (QDUIRoundFrameLayout) customView.findViewById(R.id.tabContainer);
                if (container != null) {
                    container.setBackgroundColor(SkinManager2.getColor(R.color.a27));
                }
                if (textView != null) {
                    textView.setTextColor(SkinManager2.getColorWithContext(this, R.color.a2_));
                }
            }
        }
        AppMethodBeat.o(21908);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
