package com.jaltelio.QDReader;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.view.LoginMobileValidateView;

/**
 * Page listener of LoginMobileActivity: when the code page comes up it is refreshed with the number
 * the code went to.
 */
class LoginMobileListener implements ViewPager.OnPageChangeListener {
    final LoginMobileActivity activity;

    LoginMobileListener(LoginMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            ((LoginMobileValidateView) activity.pages.get(position)).refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
