package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.walloffer.widget.slidr.SlidrListener;

/**
 * Closes the offer-wall screen once its swipe-back has slid it away, with no closing animation
 * as the screen is already out of sight.
 */
class BaseSwipeListener implements SlidrListener {
  private final BaseActivity activity;

  BaseSwipeListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSlideClosed() {
    activity.finish();
    activity.overridePendingTransition(0, 0);
  }
}
