/*
 * Supplies one browser fragment per PageInfo to a ViewPager, writing the page's URL, its top
 * margin and a hidden top bar flag into the fragment's arguments. Extra arguments and the
 * WebViewClient hook are read only when a fragment is created, so they must be set before the
 * pager first asks for pages. Fragments already built keep what they got. Built fragments are
 * cached by position.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;

import java.util.ArrayList;
import java.util.List;

public class BrowserPagerAdapter extends FragmentPagerAdapter {

    private QDBrowserFragment.WebViewClientHook webViewClientHook;

    /**
     * Cache of created fragments indexed by position; slots not yet created hold null.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<PageInfo> pageInfos;
    private Bundle arguments;

    public BrowserPagerAdapter(FragmentManager fm, List<PageInfo> pages) {
        super(fm);
        pageInfos = pages;
    }


    private Fragment createFragment(PageInfo pageInfo) {

        QDBrowserFragment fragment = new QDBrowserFragment();
        if (webViewClientHook != null) {
            fragment.setWebViewClientHook(webViewClientHook);
        }
        Bundle bundle;
        // When extra arguments are set, each fragment gets its own copy of that Bundle, and
        // the keys below are written into it.
        if (arguments != null) {
            bundle = new Bundle(arguments);
        } else {
            bundle = new Bundle();
        }
        bundle.putString("Url", pageInfo.url);
        bundle.putBoolean("isShowTop", false);
        bundle.putInt("intrinsicMarginTop", pageInfo.marginTop);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setExtraArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setWebViewClientHook(QDBrowserFragment.WebViewClientHook webViewClientHook) {
        this.webViewClientHook = webViewClientHook;
    }

    @Override
    public int getCount() {
        return pageInfos == null ? 0 : pageInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned as it is. Otherwise the list is padded with nulls up to
        // the position: getItem(3) on an empty cache adds four nulls, then slot 3 is filled.
        if (fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        Fragment fragment = createFragment(pageInfos.get(position));
        fragments.set(position, fragment);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing page list or an out-of-range position falls back to the base class title.
        if (pageInfos != null && pageInfos.size() > position) {
            return pageInfos.get(position).title;
        }
        return super.getPageTitle(position);
    }


    public static class PageInfo {
        public int type = 2;
        public String url;
        public String title;
        public int marginTop;
    }
}
