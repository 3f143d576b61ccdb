package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.R;

/**
 * The offer-wall screens' strings under the names they read them by; each value is the one that
 * R holds for the string.
 */
public final class StringRes {
  public static final int pointUnit = R.string.qidianbi;
}
