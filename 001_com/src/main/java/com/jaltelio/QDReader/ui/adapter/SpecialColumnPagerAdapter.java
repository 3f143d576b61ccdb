/*
 * Supplies a two-page fragment pager of SpecialColumnSquareFragment instances that differ only in
 * their "sortType" argument: 0 for the first page and 1 for the second. The constructor builds
 * both pages once and stores them in fragments, which getCount and getItem read. Page titles come
 * from two string resources, and any other position gets an empty title.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.fragment.SpecialColumnSquareFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnPagerAdapter extends FragmentPagerAdapter {
    List<SpecialColumnSquareFragment> fragments;
    SpecialColumnSquareFragment firstFragment;
    SpecialColumnSquareFragment secondFragment;

    Context context;

    public SpecialColumnPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        AppMethodBeat.i(13548);
        fragments = new ArrayList<>();
        this.context = context;

        // When the FragmentManager already holds at least two fragments, as after the activity is
        // recreated, the first two are reused and cast to SpecialColumnSquareFragment, so any
        // other fragment type in those slots throws ClassCastException. With zero or one fragment,
        // both pages are created new.
        List<Fragment> list = fm.getFragments();
        if (list == null || list.size() <= 1) {
            firstFragment = new SpecialColumnSquareFragment();
            secondFragment = new SpecialColumnSquareFragment();
        } else {
            firstFragment = (SpecialColumnSquareFragment) list.get(0);
            secondFragment = (SpecialColumnSquareFragment) list.get(1);
        }

        // Fresh Bundles are set on both pages, whether new or reused, so the sort argument follows
        // list order, 0 and then 1.
        Bundle bundle = new Bundle();
        bundle.putInt("sortType", 0);
        firstFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putInt("sortType", 1);
        secondFragment.setArguments(bundle);

        fragments.add(firstFragment);
        fragments.add(secondFragment);
        AppMethodBeat.o(13548);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(13558);
        int count = fragments == null ? 0 : fragments.size();
        AppMethodBeat.o(13558);
        return count;
    }

    @Override
    public Fragment getItem(int pos) {
        AppMethodBeat.i(13553);
        // A position past the end gives null instead of an exception.
        if (fragments == null || pos >= fragments.size()) {
            AppMethodBeat.o(13553);
            return null;
        }

        Fragment fragment = fragments.get(pos);
        AppMethodBeat.o(13553);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AppMethodBeat.i(13564);
        if (position == 0) {
            String title = context.getString(R.string.bao);
            AppMethodBeat.o(13564);
            return title;
        } else if (position == 1) {
            String title = context.getString(R.string.dea);
            AppMethodBeat.o(13564);
            return title;
        }

        AppMethodBeat.o(13564);
        return "";
    }

}
