/*
 * Handles the editor's back button. A non-empty draft opens the discard dialog instead of leaving,
 * and an empty one closes the screen at once.
 */
package com.jaltelio.QDReader;

import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class EditBackClickListener implements View.OnClickListener {
  final ChapterCommentEditActivity activity;
  
  EditBackClickListener(ChapterCommentEditActivity paramChapterCommentEditActivity) {
    this.activity = paramChapterCommentEditActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View paramView) {
    // TextUtils.isEmpty is true only for null or zero length, so even a draft of spaces triggers
    // the dialog.
    if (!TextUtils.isEmpty(this.activity.inputEdit.getText().toString())) {
      this.activity.showDiscardDialog();
      return;
    } 
    this.activity.finish();
  }
}
