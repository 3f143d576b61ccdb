/*
 * Callback for comment actions: posting a comment under an id, replying with text, type, chapter
 * id and user name, and deleting by id.
 */
package com.jaltelio.QDReader.callback;

public interface CommentCallback {
    void onComment(long id, String comment);

    void onReply(String commentTxt, int type, long chapterId, String userName);

    void onDelete(long id);
}
