package com.jaltelio.QDReader.readerengine.controller;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The chapter-activity task of the controller's chapter preload: it runs on the reader's small
 * pool beside the other preload tasks and adds its one result to the shared list.
 */
class ChapterCommentTask implements Runnable {
    private final QDChapterCommentController controller;
    private final boolean isBuyPage;
    private final long chapterId;
    private final boolean isDirect;
    private final Vector<Boolean> results;
    private final List<Runnable> tasks;
    private final AtomicBoolean finished;

    ChapterCommentTask(QDChapterCommentController controller, boolean isBuyPage, long chapterId, boolean isDirect,
                       Vector<Boolean> results, List<Runnable> tasks, AtomicBoolean finished) {
        this.controller = controller;
        this.isBuyPage = isBuyPage;
        this.chapterId = chapterId;
        this.isDirect = isDirect;
        this.results = results;
        this.tasks = tasks;
        this.finished = finished;
    }

    @Override
    public void run() {
        controller.startActivityTask(isBuyPage, chapterId, isDirect, results, tasks, finished);
    }
}
