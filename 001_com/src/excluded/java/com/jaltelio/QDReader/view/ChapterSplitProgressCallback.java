/*
 * Forwards each progress report from the splitter, which ChapterSplitThread runs off the main
 * thread, to the view's handler2 as message 625, with the chapter name in obj and the percent in
 * arg1. The chapter lists and the dialog are then changed only on the handler's thread.
 */
package com.jaltelio.QDReader.view;

import android.os.Message;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.readerengine.util.SplitProgressCallback;

class ChapterSplitProgressCallback implements SplitProgressCallback
{
    final SmartChapterDirectoryView chapterView;

    ChapterSplitProgressCallback(SmartChapterDirectoryView psmartchapterview)
    {
        chapterView = psmartchapterview;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onProgress(String s, int i)
    {
        // obtainMessage takes a pooled Message already targeted at handler2.
        Message message = chapterView.handler2.obtainMessage();
        message.what = 625;
        message.obj = s;
        message.arg1 = i;
        chapterView.handler2.sendMessage(message);
    }
}
