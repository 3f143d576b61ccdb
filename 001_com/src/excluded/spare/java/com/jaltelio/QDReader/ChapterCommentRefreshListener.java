/*
 * Bridges the comment list's load-more event to ChapterCommentActivity: each time the list asks
 * for more, it calls the activity's static access$1300 with false.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.LoadMoreListener;

class ChapterCommentRefreshListener implements LoadMoreListener {
  final ChapterCommentActivity activity;
  
  ChapterCommentRefreshListener(ChapterCommentActivity paramChapterCommentActivity) {
    this.activity = paramChapterCommentActivity;
    // The flag check only prints the AntiLazyLoad class object; the stored activity is the same
    // either way.
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onLoadMore() {
    ChapterCommentActivity.access$1300(this.activity, false);
  }
}
