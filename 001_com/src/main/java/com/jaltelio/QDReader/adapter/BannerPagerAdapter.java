/*
 * Pages through a fixed list of prebuilt views in a ViewPager, using each view itself as its page
 * key, with an optional title for each page.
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

public class BannerPagerAdapter extends PagerAdapter
{

    private List<String> titles;
    /**
     * Stored by reference; page i is views.get(i), built by the caller.
     */
    private ArrayList<View> views;

    public BannerPagerAdapter(ArrayList<View> arraylist)
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        titles = new ArrayList<String>();
        views = arraylist;
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int position)
    {
        if (views == null)
        {
            // The pager does not reach this when views is null, because getCount then reports 0
            // pages.
            return null;
        } else
        {
            // Adds the page view at child index 0 and returns it as the key, which
            // isViewFromObject then matches by identity.
            viewgroup.addView(views.get(position), 0);
            return views.get(position);
        }
    }

    /**
     * The container is cast to ViewPager, so this adapter works only with a ViewPager parent.
     */
    @Override
    public void destroyItem(View view, int position, Object object)
    {
        ((ViewPager)view).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getCount()
    {
        return views != null ? views.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Titles start as an empty list, so setTitles must supply an entry for every page index
        // asked for; a null entry gives an empty title.
        return titles.get(position) != null ? titles.get(position) : "";
    }

    public void setTitles(List<String> list)
    {
        // Replaces the list outright instead of copying it.
        titles = list;
    }
}
