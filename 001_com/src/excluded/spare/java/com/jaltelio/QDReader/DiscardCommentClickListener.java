/*
 * Confirms discarding a draft comment. It records a tracking event with the book and chapter ids,
 * clears the input box and closes the edit screen.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DiscardCommentClickListener implements DialogInterface.OnClickListener {
  final ChapterCommentEditActivity activity;
  
  DiscardCommentClickListener(ChapterCommentEditActivity paramChapterCommentEditActivity) {
    this.activity = paramChapterCommentEditActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // The event carries three params as strings: the book id, the chapter id and a fixed 0.
    StatTracker.trackEvent("qd_F122", false, new EventParam[] { new EventParam(20161017, String.valueOf(this.activity.bookId)), new EventParam(20161018, String.valueOf(this.activity.chapterId)), new EventParam(20162012, String.valueOf(0)) });
    this.activity.inputEdit.setText("");
    // Finishing follows the clear, so the editor closes with an empty input box.
    this.activity.finish();
  }
}
