package com.jaltelio.QDReader.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages each carry a type. The type is the item id, so the FragmentManager tags
 * a page "android:switcher:<pager id>:<type>" and a page keeps its fragment when it moves; callers
 * read the type back from that tag when they restore pages. Each type stands at most once.
 * Adding, inserting and removing do not notify: the caller calls notifyDataSetChanged.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Parallel lists: index i holds a page and its type.
     */
    private final List<BasePagerFragment> mFragments = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public BasePagerFragment getItem(int position) {
        return getPagerFragment(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return getTypeByPosition(position);
    }

    /**
     * A page still present reports its index, a removed one POSITION_NONE so the pager drops it.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTypeTitle(getTypeByPosition(position));
    }

    /**
     * The title of a page type; a subclass that shows titles gives them here.
     */
    public String getTypeTitle(int type) {
        return null;
    }

    /**
     * The tab's title at a position: the page title, or null when there is none.
     */
    public String getTabTitle(int position) {
        CharSequence title = getPageTitle(position);
        return title == null ? null : title.toString();
    }

    public BasePagerFragment getPagerFragment(int position) {
        if (position >= 0 && position < mFragments.size()) {
            return mFragments.get(position);
        }
        return null;
    }

    public BasePagerFragment getFragmentAt(int position) {
        return getPagerFragment(position);
    }

    /**
     * @return the type of the page at position, -1 when there is none
     */
    public int getTypeByPosition(int position) {
        if (position >= 0 && position < mTypes.size()) {
            return mTypes.get(position);
        }
        return -1;
    }

    /**
     * @return the position of the page of this type, -1 when there is none
     */
    public int getPositionByType(int type) {
        return mTypes.indexOf(type);
    }

    /**
     * Appends a page.
     *
     * @return the new page's position; -1 when the fragment is null or its type is already there
     */
    public int addFragment(BasePagerFragment fragment, int type) {
        return addFragment(fragment, mFragments.size(), type);
    }

    /**
     * Puts a page at position (clamped to 0..count).
     *
     * @return the new page's position; -1 when the fragment is null or its type is already there
     */
    public int addFragment(BasePagerFragment fragment, int position, int type) {
        if (fragment == null || mTypes.contains(type) || mFragments.contains(fragment)) {
            return -1;
        }
        int index = Math.max(0, Math.min(position, mFragments.size()));
        mFragments.add(index, fragment);
        mTypes.add(index, type);
        return index;
    }

    public int insertFragment(BasePagerFragment fragment, int position, int type) {
        return addFragment(fragment, position, type);
    }

    /**
     * @return the position the page had; -1 when it was not there
     */
    public int removeFragment(BasePagerFragment fragment) {
        int index = mFragments.indexOf(fragment);
        if (index >= 0) {
            mFragments.remove(index);
            mTypes.remove(index);
        }
        return index;
    }
}
