package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.R;

/**
 * The offer-wall screens' layouts under the names they inflate them by; each value is the one
 * that R holds for the layout.
 */
public final class LayoutRes {
  public static final int offerDetail = R.layout.walloffer_detail_activity;
  public static final int offerWallMain = R.layout.dianle_walloffer_main_activity;
  public static final int screenshotItem = R.layout.walloffer_detail_gallery_item;
  public static final int wapsMain = R.layout.waps_walloffer_mainactivity;
}
