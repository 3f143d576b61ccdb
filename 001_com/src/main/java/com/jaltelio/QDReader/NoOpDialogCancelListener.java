/*
 * Supplies a DismissCallback whose onDismissed does nothing, so dismissing the dialog it is
 * attached to triggers no further action in ChapterCommentActivity.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.ChapterCommentActivity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.DismissCallback;

class NoOpDialogCancelListener implements DismissCallback {
  final ChapterCommentActivity activity;
  
  NoOpDialogCancelListener(ChapterCommentActivity paramChapterCommentActivity) {
    this.activity = paramChapterCommentActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onDismissed() {}
}
