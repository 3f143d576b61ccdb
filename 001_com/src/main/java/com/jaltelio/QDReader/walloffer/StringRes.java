package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.R;

/**
 * The offer-wall screens' strings under the names they read them by; each value is the one that
 * R holds for the string.
 */
public final class StringRes {
  public static final int loadMoreDone = R.string.load_more_done;
  public static final int loadingMore = R.string.loading_more;
  public static final int pointUnit = R.string.qidianbi;
}
