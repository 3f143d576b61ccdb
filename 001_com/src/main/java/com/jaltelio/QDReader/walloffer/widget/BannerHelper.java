package com.jaltelio.QDReader.walloffer.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places the tab cursor of the two-tab offer-wall screens: the cursor is half the screen wide and
 * sits under the tab with the given index.
 */
public class BannerHelper {
  private static final int TAB_COUNT = 2;

  public BannerHelper(Activity activity, View cursorView, int tab) {
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    int width = metrics.widthPixels / TAB_COUNT;
    ViewGroup.LayoutParams params = cursorView.getLayoutParams();
    params.width = width;
    cursorView.setLayoutParams(params);
    cursorView.setTranslationX(width * tab);
  }
}
