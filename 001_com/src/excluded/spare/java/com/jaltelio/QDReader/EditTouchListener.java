/*
 * Reacts to touches on the comment input. When a finger lifts, it stops parent views from
 * intercepting the gesture, marks the emoji view as edit-touched and hides the emoji panel.
 */
package com.jaltelio.QDReader;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class EditTouchListener implements View.OnTouchListener {
  final ChapterCommentEditActivity activity;
  
  EditTouchListener(ChapterCommentEditActivity paramChapterCommentEditActivity) {
    this.activity = paramChapterCommentEditActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    // Action 1 is MotionEvent.ACTION_UP.
    if (paramMotionEvent.getAction() == 1) {
      paramView.getParent().requestDisallowInterceptTouchEvent(true);
      this.activity.emojiView.setEditTouched(true);
      this.activity.hideEmojiPanel();
    } 
    // Returning false lets the touched view still handle the event itself, such as placing the
    // cursor.
    return false;
  }
}
