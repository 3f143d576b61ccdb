package com.jaltelio.QDReader.walloffer.widget.slidr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Attaches swipe-back to a screen: the window's content is moved into a {@link SliderPanel} that
 * follows a drag from the configured edge and tells the listener once the screen is slid away.
 */
public final class Slidr {

  private Slidr() {
  }

  public static SlidrInterface attach(Activity activity, SlidrConfig config) {
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    View content = decor.getChildAt(0);
    decor.removeView(content);
    SliderPanel panel = new SliderPanel(activity, content, config);
    decor.addView(panel, 0);
    return panel;
  }
}
