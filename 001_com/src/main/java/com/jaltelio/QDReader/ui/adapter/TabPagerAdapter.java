/*
 * Pages a fixed list of ready-made views, each paired with a title in a TabPageInfo.
 * instantiateItem adds the page's view to the container and returns that same view as the page
 * key. isViewFromObject matches keys by identity, and destroyItem finds the view again by position
 * and removes it. The list is held by reference, and no view is created or inflated here.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {
    List<TabPageInfo> pages;

    public static class TabPageInfo {
        public String title;
        public View view;
        public TabPageInfo(String title, View view) {
            this.title = title;
            this.view = view;
        }
    }

    public TabPagerAdapter(Context context, List<TabPageInfo> pageInfos) {
        pages = pageInfos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(13390);
        // The lookup uses the position, not the object argument, so the list must still hold the
        // same view at this position when the page is destroyed.
        if (pages != null && position < pages.size() && pages.get(position) != null) {
            container.removeView(pages.get(position).view);
        }
        AppMethodBeat.o(13390);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(13357);
        int count = pages == null ? 0 :pages.size();
        AppMethodBeat.o(13357);
        return count;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        AppMethodBeat.i(13381);
        if (pages != null && position < pages.size() && pages.get(position) != null) {
            String title = pages.get(position).title;
            AppMethodBeat.o(13381);
            return title;
        }

        AppMethodBeat.o(13381);
        return null;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppMethodBeat.i(13373);
        // Returning the view itself is what lets the identity test in isViewFromObject succeed.
        if (pages != null && position < pages.size() && pages.get(position) != null) {
            container.addView(pages.get(position).view);
            View view = pages.get(position).view;
            AppMethodBeat.o(13373);
            return view;
        }

        AppMethodBeat.o(13373);
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
