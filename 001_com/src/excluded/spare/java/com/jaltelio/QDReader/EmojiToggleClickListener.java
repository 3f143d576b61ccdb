/*
 * Toggles between the soft keyboard and the emoji panel in the comment editor, using the clicked
 * view's tag as the current state.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class EmojiToggleClickListener implements View.OnClickListener {
  final ChapterCommentEditActivity activity;
  
  EmojiToggleClickListener(ChapterCommentEditActivity paramChapterCommentEditActivity) {
    this.activity = paramChapterCommentEditActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View paramView) {
    // A null tag opens the panel: the keyboard is hidden first, then showEmojiPanel runs.
    if (paramView.getTag() == null) {
      this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), 0);
      this.activity.showEmojiPanel();
    } else {
      // A set tag reverses this. The input is refocused and the keyboard reopened before the panel
      // is hidden.
      this.activity.inputEdit.requestFocus();
      this.activity.inputMethodManager.showSoftInput(this.activity.inputEdit, 0);
      this.activity.hideEmojiPanel();
    } 
  }
}
