/*
 * Handles clicks on rows of the book's comment list in InteractionBookActivity. The row position
 * comes from a view tag and selects the BookReviewEntity in the activity's comments. The comment
 * button or icon either shows the bind-phone dialog or opens InteractionEditActivity. A tap on the
 * row body opens InteractionCommentDetailActivity. Both screens are started for result with code
 * 2001.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.CountFormatter;

/**
 * 评论书评列表点击
 */
class InteractionBookItemClickListener implements View.OnClickListener {
    final InteractionBookActivity activity;

    InteractionBookItemClickListener(InteractionBookActivity interactionbookactivity) {
        this.activity = interactionbookactivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The position is read from the interaction_item_position tag; a missing tag or an
            // out-of-range index throws and is caught below.
            int position = ((Integer) view.getTag(R.id.interaction_item_position)).intValue();
            BookReviewEntity bookreviewentity = (BookReviewEntity) this.activity.comments.get(position);
            int id = view.getId();
            if (id == R.id.forum_comment || id == R.id.forum_comment_icon) {      //评论
                // extraData is set from the "BindPhoneDialog" object of the review list response;
                // while it is non-null, the dialog is shown instead of the editor.
                if (this.activity.extraData != null) {
                    CountFormatter.showBindPhoneDialog(this.activity, this.activity.extraData);
                } else if (this.activity.canComment) {
                    Intent intent = new Intent(this.activity, InteractionEditActivity.class);
                    intent.putExtra("bookId", this.activity.bookId);
                    intent.putExtra("reviewId", bookreviewentity.reviewId);
                    intent.putExtra("nickName", bookreviewentity.nickName);
                    // Both branches share request code 2001, so the activity's result handling
                    // cannot tell the editor and the detail screen apart by code.
                    this.activity.startActivityForResult(intent, 2001);
                    StatTracker.trackEvent("qd_I03", false, new EventParam(20161017, String.valueOf(this.activity.bookId)));
                }
            } else if (id == R.id.itemLayout) {
                Intent intent = new Intent(this.activity, InteractionCommentDetailActivity.class);
                intent.putExtra("bookId", this.activity.bookId);
                // The whole entity is put in the intent, so the detail screen gets the row's data
                // without fetching it again.
                intent.putExtra("commentItem", bookreviewentity);
                this.activity.startActivityForResult(intent, 2001);
            }

        } catch (Exception localException) {
            QDLog.exception(localException);
        }
    }
}
