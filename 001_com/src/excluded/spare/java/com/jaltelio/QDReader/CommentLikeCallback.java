/*
 * Handles the server reply to a like or unlike request for one comment and updates that comment's
 * agree count and interaction status locally. The position field holds the requested state rather
 * than a list index: 1 adds a like, and any other value removes one. The like view is re-enabled
 * when the request settles, so it can be pressed again.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class CommentLikeCallback extends QDHttpCallback {
  final ChapterCommentActivity activity;
  
  final int position;
  
  final Review comment;
  
  final View likeView;
  
  CommentLikeCallback(ChapterCommentActivity paramChapterCommentActivity, int paramInt, Review paramReview, View paramView) {
    super();
    this.activity = paramChapterCommentActivity;
    this.position = paramInt;
    this.comment = paramReview;
    this.likeView = paramView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(QDHttpResp paramQDHttpResp) {
    // A null response leaves the view disabled. Code 401 sends the user to login instead of
    // showing a toast.
    if (paramQDHttpResp != null) {
      if (paramQDHttpResp.getCode() == 401) {
        this.activity.login();
      } else {
        QDToast.Show(this.activity, paramQDHttpResp.getErrorMessage(), 1);
      } 
      this.likeView.setEnabled(true);
    } 
  }
  
  @Override
  public void onSuccess(QDHttpResp paramQDHttpResp) {
    if (this.position == 1) {
      this.comment.setAgreeAmount(this.comment.getAgreeAmount() + 1);
    } else {
      Review review = this.comment;
      int i = review.getAgreeAmount();
      // The decrement floors at zero: a count of 3 becomes 2, and a count of 0 stays 0.
      if (this.comment.getAgreeAmount() > 0) {
        i--;
      } else {
        i = 0;
      } 
      review.setAgreeAmount(i);
    } 
    this.comment.setInteractionStatus(this.position);
    this.likeView.setEnabled(true);
    // notifyDataChanged redraws the list so the new count and status show.
    this.activity.adapter.notifyDataChanged();
  }
}
