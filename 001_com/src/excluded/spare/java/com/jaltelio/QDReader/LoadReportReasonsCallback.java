/*
 * Fetches the list of report reasons for a comment and then opens the report step on
 * ChapterCommentActivity. On success, access$800 turns the Data array into a list using the
 * ResonID and ResionDesc keys. access$1200 then receives that list with the comment, position and
 * reply flag. On failure it shows the error, or starts login when the code is 401.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadReportReasonsCallback extends JsonHttpCallback {
  final ChapterCommentActivity activity;
  
  final Review comment;
  
  final boolean isReply;
  
  final int position;
  
  LoadReportReasonsCallback(ChapterCommentActivity paramChapterCommentActivity, Review paramReview, int paramInt, boolean paramBoolean) {
    super();
    this.activity = paramChapterCommentActivity;
    this.comment = paramReview;
    this.position = paramInt;
    this.isReply = paramBoolean;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onFailure(QDHttpResp paramQDHttpResp, String paramString) {
    // A null response produces no feedback at all.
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
    // A null object, a Result other than 0 or a missing Data array all end silently, with no toast
    // and no dialog.
    if (paramJSONObject != null && paramJSONObject.optInt("Result", -1) == 0) {
      JSONArray jSONArray = paramJSONObject.optJSONArray("Data");
      if (jSONArray != null) {
        // The key strings are passed exactly as written and must match the field names in each
        // Data entry.
        List list = ChapterCommentActivity.access$800(this.activity, jSONArray, "ResonID", "ResionDesc");
        ChapterCommentActivity.access$1200(this.activity, list, this.comment, this.position, this.isReply);
      } 
    } 
  }
}
