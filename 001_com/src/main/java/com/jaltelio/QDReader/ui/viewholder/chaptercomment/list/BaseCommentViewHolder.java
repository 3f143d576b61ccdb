/*
 * Base for the chapter-comment list holders, keeping the book and chapter ids, the content text
 * and a ChapterReviewListener that subclasses read after the host sets them.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.view.View;

import com.jaltelio.QDReader.ui.view.chapter_review.listener.ChapterReviewListener;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import java.util.Random;

public abstract class BaseCommentViewHolder extends BaseViewHolder {
    protected long bookId;
    protected long chapterId;
    protected String contentText;
    protected ChapterReviewListener callback;

    public BaseCommentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns length random decimal digits from a fresh Random with leading zeros kept, e.g. 4
     * could give "0371"; a zero or negative length gives an empty string.
     */
    public String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public void setCallback(ChapterReviewListener callback) {
        this.callback = callback;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setBookAndChapterIds(long bookId, long chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }
}
