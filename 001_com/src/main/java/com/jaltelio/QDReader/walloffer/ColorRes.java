package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.R;

/**
 * The offer-wall screens' colours under the names they read them by; each value is the one that
 * R holds for the colour.
 */
public final class ColorRes {
  public static final int statusBar = R.color.xq;
  public static final int tabNormal = R.color.bst_top_text;
  public static final int tabSelected = R.color.TextColorBlack;
}
