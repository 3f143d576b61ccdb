package com.jaltelio.QDReader;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener of RegisterEmailActivity: when the mail page comes up it names the address the
 * validation mail went to.
 */
class RegisterEmailListener implements ViewPager.OnPageChangeListener {
    final RegisterEmailActivity activity;

    RegisterEmailListener(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            activity.showEmailNotification();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
