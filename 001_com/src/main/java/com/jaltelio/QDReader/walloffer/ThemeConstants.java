package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.R;

/**
 * Themes the offer-wall base screen compares the app's manifest theme with.
 */
public final class ThemeConstants {
  /**
   * The app's see-through theme (windowIsTranslucent); an app themed with it gets no status-bar
   * tint.
   */
  public static final int NO_TINT_THEME = R.style.Theme_Translucent;
}
