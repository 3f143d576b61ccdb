/*
 * Submits the edited comment when the input passes checkInputValid. It records a tracking event
 * with the book and chapter ids, calls access$600 with false, then starts submitComment.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SendCommentClickListener implements View.OnClickListener {
  final ChapterCommentEditActivity activity;
  
  SendCommentClickListener(ChapterCommentEditActivity paramChapterCommentEditActivity) {
    this.activity = paramChapterCommentEditActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View paramView) {
    // Invalid input does nothing here, and no event is tracked.
    if (this.activity.checkInputValid()) {
      StatTracker.trackEvent("qd_F121", false, new EventParam[] { new EventParam(20161017, String.valueOf(this.activity.bookId)), new EventParam(20161018, String.valueOf(this.activity.chapterId)), new EventParam(20162012, String.valueOf(0)) });
      // This call comes before submitComment. SubmitCommentCallback.onStart makes the same call
      // again.
      ChapterCommentEditActivity.access$600(this.activity, false);
      this.activity.submitComment();
    } 
  }
}
