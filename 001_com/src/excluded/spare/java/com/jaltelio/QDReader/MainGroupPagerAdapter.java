/*
 * Pager adapter for MainGroupActivity's four tabs: bookshelf, store, discovery and profile. Each
 * tab's fragment is created on first request and stored in a field on the activity, where other
 * classes such as ActionReceiver reach it. Bookshelf and profile also receive the activity's
 * changeListener.
 */
package com.jaltelio.QDReader;

import androidx.fragment.app.Fragment;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.fragment.BookShelfFragment;
import com.jaltelio.QDReader.fragment.BookStoreFragment;
import com.jaltelio.QDReader.fragment.FindFragment;
import com.jaltelio.QDReader.fragment.ProfileFragment;

class MainGroupPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    final MainGroupActivity activity;

    public MainGroupPagerAdapter(MainGroupActivity activity, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Fragment getItem(int index) {
        QDLog.d("---MainGroupActivity---QDTabFragmentPagerAdapter--position:" + index);
        switch (index) {
            case 1:
                if (activity.bookStoreFragment == null) {
                    activity.bookStoreFragment = new BookStoreFragment();
                }
                return activity.bookStoreFragment;
            case 2:// 发现
                if (activity.findFragment == null) {
                    activity.findFragment = new FindFragment();
                }
                return activity.findFragment;
            case 3:// 我的
                if (activity.profileFragment == null) {
                    activity.profileFragment = new ProfileFragment();
                }
                // The callback is set again on every getItem call, including reuse, so it always
                // points at the current changeListener.
                activity.profileFragment.setCheckInCallback(activity.changeListener);
                return activity.profileFragment;
            case 0:// 书架
            default:
                if (activity.bookShelfFragment == null) {
                    activity.bookShelfFragment = new BookShelfFragment();
                }
                activity.bookShelfFragment.setCheckInCallback(activity.changeListener);
                return activity.bookShelfFragment;
        }
    }

    @Override
    public int getCount() {
        // Fixed at four, which matches positions 0 to 3 in getItem.
        return 4;
    }
}
