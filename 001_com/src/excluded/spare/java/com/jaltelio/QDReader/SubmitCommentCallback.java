/*
 * Drives the comment editor through a submit request. onStart hides the keyboard, locks the input
 * and switches the button label to its in-progress text. onError and a non-zero Result restore the
 * input, enable submit and reset the label before toasting the message. On Result 0 it toasts
 * success, tracks an event, sets the result, clears the input and opens the share helper.
 * Dismissing the share dialog later finishes the editor through SubmitCancelListener.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.util.ChapterCommentShareHelper;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class SubmitCommentCallback extends QDHttpCallback {
  final ChapterCommentEditActivity activity;
  
  SubmitCommentCallback(ChapterCommentEditActivity paramChapterCommentEditActivity) {
    super();
    this.activity = paramChapterCommentEditActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(QDHttpResp paramQDHttpResp) {
    this.activity.inputEdit.setEnabled(true);
    this.activity.enableSubmit();
    this.activity.submitBtn.setText(R.string.fa_biao);
    // onError restores the same state as a rejected submit, so the user can edit and retry.
    String errorMessage = paramQDHttpResp.getErrorMessage();
    QDToast.Show(this.activity, errorMessage, false, DensityUtil.getToastOffset(this.activity));
  }
  
  @Override
  public void onStart() {
    this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), 0);
    this.activity.inputEdit.setEnabled(false);
    ChapterCommentEditActivity.access$600(this.activity, false);
    this.activity.submitBtn.setText(R.string.fa_biao_zhong);
  }
  
  @Override
  public void onSuccess(QDHttpResp paramQDHttpResp) {
    try {
      // Result defaults to -1 when absent, so only an explicit 0 counts as success.
      if (paramQDHttpResp != null && paramQDHttpResp.getJson() != null && paramQDHttpResp.getJson().optInt("Result", -1) == 0) {
        QDToast.Show(this.activity, R.string.fabiao_benzhangshuo_chenggong, true, DensityUtil.getToastOffset(this.activity));
        StatTracker.trackEvent("qd_P_ShuoSuccess", false, new EventParam[] { new EventParam(20161017, String.valueOf(this.activity.bookId)), new EventParam(20161018, String.valueOf(this.activity.chapterId)), new EventParam(20162012, String.valueOf(0)) });
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1);
        // The text is read before the box is cleared, because it is passed to the share helper as
        // the comment body.
        String str1 = this.activity.inputEdit.getText().toString();
        this.activity.inputEdit.setEnabled(true);
        this.activity.inputEdit.setText("");
        ChapterCommentShareHelper.shareChapterComment(this.activity, this.activity.bookId, this.activity.chapterId, this.activity.bookName, this.activity.chapterName, this.activity.authorName, this.activity.bookUrl, str1, null, null, this.activity.getString(R.string.fabiao_chenggong), new SubmitCancelListener(this));
      } else {
        this.activity.inputEdit.setEnabled(true);
        this.activity.enableSubmit();
        this.activity.submitBtn.setText(R.string.fa_biao);
        String message = paramQDHttpResp.getJson().optString("Message");
        QDToast.Show(this.activity, message, false, DensityUtil.getToastOffset(this.activity));
      } 
    } catch (Exception exception) {
      QDLog.exception(exception);
    } 
  }
}
