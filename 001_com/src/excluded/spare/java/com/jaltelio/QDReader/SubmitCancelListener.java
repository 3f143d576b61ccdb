/*
 * Closes the comment editor when the dialog it is attached to is dismissed, logging under the
 * editor's class name first. It reaches the activity through the SubmitCommentCallback it was
 * created with.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.view.dialog.DismissCallback;

class SubmitCancelListener implements DismissCallback {
  final SubmitCommentCallback callback;
  
  SubmitCancelListener(SubmitCommentCallback paramSubmitCommentCallback) {
    this.callback = paramSubmitCommentCallback;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onDismissed() {
    QDLog.d(ChapterCommentEditActivity.class.getName(), "onCancel");
    this.callback.activity.finish();
  }
}
