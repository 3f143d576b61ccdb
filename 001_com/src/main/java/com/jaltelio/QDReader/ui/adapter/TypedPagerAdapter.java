/*
 * Fragment pager whose pages are keyed by an integer type. mPages and mTypeList are parallel lists
 * that every add, remove and clear keeps the same length, and each type appears at most once.
 * Types serve as item ids and produce titles through the abstract getPageTitleByType. When a
 * subclass turns on enableRestore, saveState writes the fragments and the type list itself, and
 * restoreState parks what it reads back in the stored lists. The next notifyDataSetChanged swaps
 * those fragments into matching slots, so pages must be added again before that call.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以按照pager的type做一些特定操作的Adapter
 */
public abstract class TypedPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private List<BasePagerFragment> mPages = new ArrayList<>();
    private List<Integer> mTypeList = new ArrayList<>();

    /**
     * Fragments and types read back by restoreState are held here until the next
     * notifyDataSetChanged uses and clears them.
     */
    private List<BasePagerFragment> mStoredPages = new ArrayList<>();
    private ArrayList<Integer> mStoredTypeList = new ArrayList<>();

    public TypedPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    @Override
    public BasePagerFragment getItem(int position) {
        if (mPages != null && position > -1 && position < mPages.size()) {
            return mPages.get(position);
        }
        return null;
    }

    public int getType(int position) {
        if (position >= 0 && position < mTypeList.size()) {
            return mTypeList.get(position);
        }
        return -1;
    }

    /**
     * Returns -1 for an unknown type, which getItem turns into null inside getItemByType.
     */
    public int getTypePosition(int type) {
        return mTypeList.indexOf(type);
    }

    public BasePagerFragment getItemByType(int type) {
        return getItem(getTypePosition(type));
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // A removed page reports POSITION_NONE, so the ViewPager drops it on the next
        // notifyDataSetChanged; pages still present report their current index.
        int index = mPages.indexOf(object);
        if (index >= 0) {
            return index;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public long getItemId(int position) {
        // The type, not the position, becomes the id that FragmentPagerAdapter builds the fragment
        // tag from, so a page keeps its tag when earlier pages are inserted or removed.
        return getType(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return getPageTitleByType(getType(position));
    }

    public abstract CharSequence getPageTitleByType(int type);

    /**
     * 添加一个Page
     *
     * @param fragment Fragment
     * @param type     Type
     * @return 新页面的position; -1表示添加失败
     */
    public int addPage(BasePagerFragment fragment, int type) {
        if (mTypeList.contains(type)) {
            return -1;
        }
        mPages.add(fragment);
        mTypeList.add(type);
        return mPages.size() - 1;
    }

    /**
     * 添加一个Page
     *
     * @param fragment Fragment
     * @param position 插入位置
     * @param type     Type
     * @return 新页面的position; -1表示添加失败
     */
    public int addPage(BasePagerFragment fragment, int position, int type) {
        if (mTypeList.contains(type)) {
            return -1;
        }
        // List.add throws IndexOutOfBoundsException for a position below 0 or above the size. The
        // duplicate check runs first, so a rejected type leaves both lists unchanged.
        mPages.add(position, fragment);
        mTypeList.add(position, type);
        return position;
    }

    /**
     * 移除一个Page
     *
     * @param fragment Fragment
     * @return 当前页面的position; -1表示没有这个页面
     */
    public int removePage(BasePagerFragment fragment) {
        int index = mPages.indexOf(fragment);
        if (index >= 0) {
            mPages.remove(index);
            mTypeList.remove(index);
            return index;
        }
        return -1;
    }

    public void clearPages() {
        mPages.clear();
        mTypeList.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        if (enableRestore()) {
            // Fragments are restored only while the stored list is no longer than the current one,
            // and only at positions whose type matches. Example: stored types [3, 5] and current
            // types [3, 7, 9] put the stored fragment back at index 0 and keep the new fragment at
            // index 1.
            if (mStoredTypeList.size() > 0 && mStoredTypeList.size() <= mTypeList.size()) {
                for (int i = 0; i < mStoredTypeList.size(); i++) {
                    if (mTypeList.get(i).equals(mStoredTypeList.get(i))) {
                        if (mStoredPages.size() > i && mPages.size() > i && mStoredPages.get(i) != null) {
                            mPages.set(i, mStoredPages.get(i));
                        }
                    }
                }
            }
            mStoredTypeList.clear();
            mStoredPages.clear();
        }
        super.notifyDataSetChanged();
    }

    protected boolean enableRestore() { return false; }

    @Override
    public Parcelable saveState() {
        if (enableRestore()) {
            if (mPages.isEmpty()) {
                return super.saveState();
            }
            Bundle state = new Bundle();
            for (int i = 0; i < mPages.size(); i++) {
                BasePagerFragment f = mPages.get(i);
                if (f != null && (f.isDetached() || f.isAdded())) {
                    // Each key is "f" plus the page index, which restoreState parses back into a
                    // position.
                    String key = "f" + i;
                    mFragmentManager.putFragment(state, key, f);
                }
            }
            // The cast holds because mTypeList is created as an ArrayList and never reassigned.
            state.putIntegerArrayList("typeList", (ArrayList<Integer>) mTypeList);
            return state;
        }
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (enableRestore()) {
            if (state != null) {
                Bundle bundle = (Bundle) state;
                bundle.setClassLoader(loader);
                mStoredTypeList.clear();
                mStoredPages.clear();
                mStoredTypeList = bundle.getIntegerArrayList("typeList");
                for (String key : bundle.keySet()) {
                    if (key.startsWith("f")) {
                        int position = Integer.parseInt(key.substring(1));
                        Fragment f = mFragmentManager.getFragment(bundle, key);
                        if (f instanceof BasePagerFragment) {
                            // Pads mStoredPages with nulls, so a fragment saved at a high index
                            // lands at that index even when lower keys are missing or are read
                            // later.
                            while (mStoredPages.size() <= position) {
                                mStoredPages.add(null);
                            }
                            f.setMenuVisibility(false);
                            mStoredPages.set(position, (BasePagerFragment) f);
                        }
                    }
                }
            }
        } else {
            super.restoreState(state, loader);
        }
    }
}
