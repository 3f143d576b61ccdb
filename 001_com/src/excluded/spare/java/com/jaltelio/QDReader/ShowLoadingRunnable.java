/*
 * Runs ChapterCommentActivity.access$1300 with true when posted. ChapterCommentRefreshListener
 * calls the same method with false on load-more.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ShowLoadingRunnable implements Runnable {
  final ChapterCommentActivity activity;
  
  ShowLoadingRunnable(ChapterCommentActivity paramChapterCommentActivity) {
    this.activity = paramChapterCommentActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void run() {
    ChapterCommentActivity.access$1300(this.activity, true);
  }
}
