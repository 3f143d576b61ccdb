/*
 * Pages a fixed list of ready-made views in a ViewPager. Each view is added to the container when
 * the pager requests it and removed when the pager drops it. The object for each page is the view
 * itself, which is how isViewFromObject matches them. Titles come from a separate list set by the
 * caller.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> pages;
    private List<String> pageTitles = new ArrayList<String>();

    public ViewPagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title entry is shown as an empty title.
        return pageTitles.get(position) == null ? "" : pageTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pages == null) return null;
        container.addView(pages.get(position), 0);
        return pages.get(position);


    }

    public void setPageTitles(List<String> titles) {
        pageTitles = titles;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
