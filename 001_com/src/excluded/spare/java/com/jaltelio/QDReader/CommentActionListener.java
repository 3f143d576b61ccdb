/*
 * Maps the index chosen in a comment action menu to an operation on ChapterCommentActivity. It
 * passes along the comment, its list position and whether the comment is the user's own.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.SelectionListener;

class CommentActionListener implements SelectionListener {
  final ChapterCommentActivity activity;
  
  final Review comment;
  
  final boolean isOwnComment;
  
  final boolean isReplyMode;
  
  final int position;
  
  CommentActionListener(ChapterCommentActivity paramChapterCommentActivity, Review paramReview, int paramInt, boolean paramBoolean1, boolean paramBoolean2) {
    this.activity = paramChapterCommentActivity;
    this.comment = paramReview;
    this.position = paramInt;
    this.isOwnComment = paramBoolean1;
    this.isReplyMode = paramBoolean2;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onSelected(int paramInt) {
    // Index 0 goes to access$1000 and index 2 deletes; any index other than 0, 1 or 2 does
    // nothing.
    if (paramInt == 0) {
      ChapterCommentActivity.access$1000(this.activity, this.comment, this.position, this.isOwnComment);
    } else if (paramInt == 1) {
      // Index 1 depends on the mode. In reply mode it likes the comment, otherwise it reports it,
      // so isReplyMode false with index 1 calls reportComment.
      if (this.isReplyMode) {
        this.activity.likeComment(this.comment, this.position, this.isOwnComment);
      } else {
        this.activity.reportComment(this.comment, this.position, this.isOwnComment);
      } 
    } else if (paramInt == 2) {
      this.activity.deleteComment(this.comment, this.position, this.isOwnComment);
    } 
  }
}
