package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a screen whose window draws under a translucent status bar: a view of
 * the bar's height is laid over the top of the window and takes the tint colour.
 */
public class StatusBarTintManager {
  private final View tintView;

  public StatusBarTintManager(Activity activity) {
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    tintView = new View(activity);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
    params.gravity = Gravity.TOP;
    tintView.setLayoutParams(params);
    tintView.setVisibility(View.GONE);
    decor.addView(tintView);
  }

  public void setTintEnabled(boolean enabled) {
    tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
  }

  public void setTintColor(int color) {
    tintView.setBackgroundColor(color);
  }

  private static int getStatusBarHeight(Resources res) {
    int id = res.getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? res.getDimensionPixelSize(id) : 0;
  }
}
