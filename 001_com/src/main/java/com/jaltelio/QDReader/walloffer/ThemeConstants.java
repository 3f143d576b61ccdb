package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.R;

/**
 * Themes the offer-wall base screen compares the app's manifest theme with.
 */
public final class ThemeConstants {
  /** The translucent theme already draws under the status bar, so the bar gets no tint. */
  public static final int NO_TINT_THEME = R.style.Theme_Translucent;
}
