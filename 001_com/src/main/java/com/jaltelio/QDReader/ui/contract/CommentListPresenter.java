/*
 * Declares paged comment loading for a book with hot, ad-reload, append and reply options, plus
 * deletion and detach, and getters for the author id and comment count.
 */
package com.jaltelio.QDReader.ui.contract;

public interface CommentListPresenter {

    void getListByPage(long bookId, boolean isHot, boolean isReloadAd, boolean isAppend, long replyId);

    void doDelete(long commomlistItemId, int commentId);

    void detachView();

    long getAuthorId();

    int getCommentCount();
}
