/*
 * Reveals the emoji panel. It starts the enter animation, makes the view visible and marks the
 * emoji icon as selected.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ShowEmojiPanelRunnable implements Runnable {
  final ChapterCommentEditActivity activity;
  
  ShowEmojiPanelRunnable(ChapterCommentEditActivity paramChapterCommentEditActivity) {
    this.activity = paramChapterCommentEditActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void run() {
    this.activity.emojiView.startAnimation(this.activity.enterAnimation);
    // A value of 0 is View.VISIBLE.
    this.activity.emojiView.setVisibility(0);
    // This gives emojiIcon a non-null tag. EmojiToggleClickListener treats a non-null tag on the
    // clicked view as the panel being open.
    this.activity.emojiIcon.setTag(Integer.valueOf(R.id.emoji_view));
    this.activity.emojiIcon.setImageResource(R.drawable.edit_text_emoji_selected_icon);
  }
}
