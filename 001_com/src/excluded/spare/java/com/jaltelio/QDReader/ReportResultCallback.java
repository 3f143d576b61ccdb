/*
 * Handles the server reply to a comment report. It shows the server's Message, falling back to a
 * local success or failure string. When the report succeeded and the current user id matches
 * authorInfo, it calls access$900 with the position and the removeOnSuccess flag.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class ReportResultCallback extends JsonHttpCallback {
  final ChapterCommentActivity activity;
  
  final int position;
  
  final boolean removeOnSuccess;
  
  ReportResultCallback(ChapterCommentActivity paramChapterCommentActivity, int paramInt, boolean paramBoolean) {
    super();
    this.activity = paramChapterCommentActivity;
    this.position = paramInt;
    this.removeOnSuccess = paramBoolean;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onFailure(QDHttpResp paramQDHttpResp, String paramString) {
    // Code 401 starts login; a null response does nothing.
    if (paramQDHttpResp != null) {
      if (paramQDHttpResp.getCode() == 401) {
        this.activity.login();
      } else {
        QDToast.Show(this.activity, paramQDHttpResp.getErrorMessage(), 1);
      } 
    } 
  }
  
  @Override
  public void onJsonSuccess(JSONObject paramJSONObject, String paramString, int paramInt) {
    // Result defaults to -1 when the field is absent, so a missing field counts as failure and the
    // fail string becomes the fallback.
    if (paramJSONObject.optInt("Result", -1) == 0) {
      paramString = paramJSONObject.optString("Message", this.activity.getString(R.string.reporthongbaomsgsuccess));
    } else {
      paramString = paramJSONObject.optString("Message", this.activity.getString(R.string.reporthongbaomsgfail));
    } 
    // The toast appears for both outcomes, before the author check runs.
    QDToast.Show(this.activity, paramString, 0);
    if (paramJSONObject.optInt("Result", -1) == 0) {
      // only when the current user is the author
      long authorId = (this.activity.authorInfo == null) ? -1L : this.activity.authorInfo.getId();
      if (authorId == QDUserManager.getInstance().getUserId())
        ChapterCommentActivity.access$900(this.activity, this.position, this.removeOnSuccess); 
    } 
  }
}
