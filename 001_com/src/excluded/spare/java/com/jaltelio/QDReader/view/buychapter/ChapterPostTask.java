/*
 * Carries a finished chapter list from ChapterLoadTask to the main thread, where run passes it to
 * the listener stored on the task's ChapterBuyManager. The listener is read when run executes, not
 * when this task is built.
 */
package com.jaltelio.QDReader.view.buychapter;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

class ChapterPostTask implements Runnable
{
    final ChapterLoadTask task;
    final ArrayList chapters;

    ChapterPostTask(ChapterLoadTask task, ArrayList chapters)
    {
        this.task = task;
        this.chapters = chapters;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        task.manager.callback.onLoaded(chapters);
    }
}
