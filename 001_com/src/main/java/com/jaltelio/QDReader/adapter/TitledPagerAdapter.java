/*
 * Pages a fixed list of prepared views in a ViewPager. A view is added to the pager when its page
 * is instantiated and removed when the page is destroyed. Page titles come from a separate list,
 * set with setTitles and matched by index.
 */
package com.jaltelio.QDReader.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

public class TitledPagerAdapter extends PagerAdapter {

    public TitledPagerAdapter(ArrayList<View> views) {
        super();
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Titles start empty, so setTitles has to supply one per view before the pager asks for a
        // page title.
        titles = new ArrayList<String>();
        this.views = views;
    }
    public void setTitles(List<String> list){
        this.titles = list;
    }
    private List<String> titles;
    private ArrayList<View> views;

    @Override
    public int getCount() {
        if (views == null) {
            return 0;
        }
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null entry gives an empty title.
        return titles.get(position) == null ? "" : titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its view, so the key and the view are compared by identity.
        return view == object ;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views == null) {
            return null;
        }
        // Index 0 places the view first among the container's children.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public View getView(int currentPosition) {
        // Returns null when the list is null or the index is out of range, rather than throwing.
        if (views != null && currentPosition > -1 && currentPosition < views.size()) {
            return views.get(currentPosition);
        }
        return null;
    }

}
