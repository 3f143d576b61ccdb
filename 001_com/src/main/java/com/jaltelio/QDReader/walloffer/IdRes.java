package com.jaltelio.QDReader.walloffer;

import com.jaltelio.QDReader.R;

/**
 * The offer-wall screens' view ids under the names they look them up by; each value is the one
 * that R holds for the id in the offer-wall layouts.
 */
public final class IdRes {
  public static final int actionButton = R.id.mBtnDownload1;
  public static final int actionLayout = R.id.mBtnDownload2;
  public static final int back = R.id.btnBack;
  public static final int banner = R.id.imgCursor;
  public static final int container = R.id.mContainer;
  public static final int desc = R.id.detail_description;
  public static final int firstTab = R.id.splendid_app_btn;
  public static final int launchButton = R.id.help;
  public static final int loadingMoreProgress = R.id.loading_more_progress;
  public static final int loadingMoreText = R.id.loading_more_text;
  public static final int logo = R.id.icon;
  public static final int name = R.id.name;
  public static final int point = R.id.number;
  public static final int screenshot = R.id.gallery_icon;
  public static final int screenshotLayout = R.id.scroll_layout;
  public static final int secondTab = R.id.deep_task_btn;
  public static final int size = R.id.download_size;
  public static final int taskLayout = R.id.mDeepTaskDescLayout;
  public static final int taskText = R.id.mDeepTaskDescTextView;
  public static final int texts = R.id.shortDesc;
  public static final int viewPager = R.id.dianle_viewpager;
}
