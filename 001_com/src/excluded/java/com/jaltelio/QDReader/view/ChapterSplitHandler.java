/*
 * Applies the results of a background chapter split to a SmartChapterDirectoryView on the thread
 * of the Looper this handler was created on. ChapterSplitProgressCallback sends message 625, with
 * one found chapter name in obj and a percentage in arg1. ChapterSplitThread sends 624 after a
 * successful split and 626 after a failed one. The 625 messages grow the view's chapter lists, and
 * 624 then hands those lists to the adapter.
 */
package com.jaltelio.QDReader.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class ChapterSplitHandler extends Handler
{
    final SmartChapterDirectoryView chapterView;

    ChapterSplitHandler(SmartChapterDirectoryView view)
    {
    	super();
        chapterView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 624:
            {
                QDLog.e("\u667A\u80FD\u65AD\u7AE0\u5B8C\u6210");
                chapterView.loadingDialog.dismiss();
                // Places the current chapter three rows below the target, clamped at row 0:
                // chapterIndex 10 scrolls to 10-3=7, and chapterIndex 2 gives -1, so it scrolls to
                // 0.
                chapterView.scrollToChapter(chapterView.chapterIndex - 3 >= 0 ? chapterView.chapterIndex - 3 : 0);
                // The adapter is attached and given the chapters list that the earlier 625
                // messages filled.
                chapterView.recyclerView.setAdapter(chapterView.adapter);
                chapterView.adapter.setChapters(chapterView.chapters);
                chapterView.adapter.refreshData();
                break;
            }
            case 625:
            {
                QDLog.e((new StringBuilder()).append(message.arg1).append("%").toString());
                String s = String.valueOf(message.obj);
                // A name already in chapterNames is skipped, so a repeated report adds no second
                // row; both lists are appended together.
                if (!chapterView.chapterNames.contains(s))
                {
                	chapterView.chapterNames.add(s);
                    Chapter chapter = new Chapter();
                    chapter.name = s;
                    chapterView.chapters.add(chapter);
                }
                // The dialog shows the localized prompt followed by the percent; for example, arg1
                // 40 appends " 40%".
                chapterView.loadingDialog.setMessage((new StringBuilder()).append(chapterView.getStringById(R.string.zhengzai_zhineng_duanzhang_shaohou)).append(" ").append(message.arg1).append("%").toString());
                break;
            }
            case 626:
                // On failure the adapter is attached and refreshed with the data it already has,
                // and the loading dialog closes.
                QDLog.e("\u667A\u80FD\u65AD\u7AE0\u5931\u8D25");
                chapterView.recyclerView.setAdapter(chapterView.adapter);
                chapterView.adapter.refreshData();
                chapterView.loadingDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
