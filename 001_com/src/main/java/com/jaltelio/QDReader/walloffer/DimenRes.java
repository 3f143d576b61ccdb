package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.R;

/**
 * The offer-wall screens' dimensions under the names they read them by; each value is the one
 * that R holds for the dimension.
 */
public final class DimenRes {
  public static final int screenshotSpacing = R.dimen.length_5;
}
