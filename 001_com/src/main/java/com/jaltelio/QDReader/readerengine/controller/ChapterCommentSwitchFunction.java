/*
 * Passes each ChapterCommentSwitch in an RxJava stream to the controller's saveSwitch, then
 * returns that same object so later operators still receive it; any other input type fails the
 * cast with ClassCastException.
 */
package com.jaltelio.QDReader.readerengine.controller;

import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentSwitch;

import io.reactivex.functions.Function;

public final class ChapterCommentSwitchFunction implements Function {
    public final QDChapterCommentController controller;

    public ChapterCommentSwitchFunction(QDChapterCommentController controller) {
        this.controller = controller;
    }

    @Override
    public final Object apply(Object t) {
        QDChapterCommentController controller = this.controller;
        ChapterCommentSwitch commentSwitch = (ChapterCommentSwitch) t;
        controller.saveSwitch(commentSwitch);
        return commentSwitch;
    }
}
