package com.jaltelio.QDReader.walloffer.activity;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.walloffer.widget.BannerHelper;

/**
 * Keeps the main screen's current tab and its cursor with the page the pager shows.
 */
final class DMPageListener extends ViewPager.SimpleOnPageChangeListener {
  final WallOfferDMMainActivity activity;

  DMPageListener(WallOfferDMMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    activity.currentTab = position;
    activity.bannerHelper = new BannerHelper(activity, activity.bannerView, position);
  }
}
