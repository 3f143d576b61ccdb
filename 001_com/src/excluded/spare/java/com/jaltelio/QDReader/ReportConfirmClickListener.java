/*
 * Confirms a report after the user picks a reason in the list dialog. It then hands the chosen
 * reason id to ChapterCommentActivity.access$1100 along with the comment, position and reply flag.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.entity.IdNamePair;
import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.ListDialogs;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.List;

class ReportConfirmClickListener implements DialogInterface.OnClickListener {
  final ChapterCommentActivity activity;
  
  final Review comment;
  
  final boolean isReply;
  
  final int position;
  
  final List reasons;
  
  ReportConfirmClickListener(ChapterCommentActivity paramChapterCommentActivity, List paramList, Review paramReview, int paramInt, boolean paramBoolean) {
    this.activity = paramChapterCommentActivity;
    this.reasons = paramList;
    this.comment = paramReview;
    this.position = paramInt;
    this.isReply = paramBoolean;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // The button index passed in is overwritten; the choice comes from
    // ListDialogs.getFirstSelection instead.
    paramInt = ListDialogs.getFirstSelection();
    // Valid indexes run from 0 to size-1. With 4 reasons, a selection of -1 or 4 shows a prompt
    // toast and leaves the dialog open.
    if (paramInt < 0 || paramInt > this.reasons.size() - 1) {
      QDToast.Show(this.activity, this.activity.getString(R.string.qing_xuanze_jubao_yuanyin), 1);
      return;
    } 
    // The dialog is dismissed only after a valid pick.
    if (paramDialogInterface != null)
      paramDialogInterface.dismiss(); 
    // Each entry in reasons must be an IdNamePair, because it is cast before its id is read.
    paramInt = ((IdNamePair)this.reasons.get(paramInt)).getId();
    ChapterCommentActivity.access$1100(this.activity, this.comment, this.position, this.isReply, paramInt);
  }
}
