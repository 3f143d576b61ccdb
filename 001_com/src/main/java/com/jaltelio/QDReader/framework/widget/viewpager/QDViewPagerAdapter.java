package com.jaltelio.QDReader.framework.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager adapter over a list of ready-made page views, with optional page titles for a tab
 * indicator.
 */
public class QDViewPagerAdapter<T extends View> extends PagerAdapter {

    private final List<T> views;
    private List<?> pageTitles;

    public QDViewPagerAdapter(List<T> views) {
        this.views = views;
    }

    /** One title per page, in page order; each is shown by its toString(). */
    public void setPageTitles(List<?> titles) {
        this.pageTitles = titles;
    }

    public T getViewInPosition(int position) {
        if (views == null || position < 0 || position >= views.size()) {
            return null;
        }
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (pageTitles == null || position < 0 || position >= pageTitles.size()) {
            return null;
        }
        Object title = pageTitles.get(position);
        return title == null ? null : title.toString();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T view = views.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = views == null ? -1 : views.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
