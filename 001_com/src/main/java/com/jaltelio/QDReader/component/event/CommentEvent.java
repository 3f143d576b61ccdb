package com.jaltelio.QDReader.component.event;

/**
 * Posted on the app's bus when a book comment changed: 304 deleted (BookCommentDetailActivity),
 * 305 posted (BookCommentDeliverActivity), 307 replied to (BookCommentReplyActivity). The comment
 * list hears it as an ActionEvent, the book detail page as a BaseParam of that id; both reload.
 */
public class CommentEvent extends ActionEvent {

    public CommentEvent(int actionType) {
        super(actionType);
    }
}
