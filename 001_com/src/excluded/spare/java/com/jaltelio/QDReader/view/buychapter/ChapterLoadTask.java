/*
 * Runs on a pool thread to mark a book's chapters as downloaded or not and to build the list shown
 * for purchase. It reads bookId and callback from the shared ChapterBuyManager and rebuilds the
 * manager's downloadedFiles from the user's download directory. It then posts the filtered list
 * through the manager's main-looper handler as a ChapterPostTask.
 */
package com.jaltelio.QDReader.view.buychapter;

import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.book.QDBookDownloadManager;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.File;
import java.util.ArrayList;

/**
 * 后台检索目录状态任务
 */
class ChapterLoadTask implements Runnable
{
    final ChapterBuyManager manager;
    final boolean downloadIfEmpty;

    ChapterLoadTask(ChapterBuyManager manager, boolean downloadIfEmpty)
    {
        this.manager = manager;
        this.downloadIfEmpty = downloadIfEmpty;

        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run()
    {
        // Cleared on each run, so names from an earlier book do not carry over.
        manager.downloadedFiles.clear();
        ArrayList<Chapter> resultChapters = new ArrayList<>();
        ArrayList<Chapter> chapters = BookChapterManager.getInstance(manager.bookId).getChapterList();
        // With no chapter list, it either starts a whole-book download or reports failure, and in
        // both cases posts nothing. onFailed is called directly on this pool thread, not through
        // the handler.
        if (chapters == null || chapters.size() == 0) {
            if (downloadIfEmpty) {
                QDBookDownloadManager.getInstance().startDownload(manager.bookId, false);
            } else {
                manager.callback.onFailed();
            }
            return;
        }
        int count = chapters.size();
        // The directory is per book and per user.
        File localDir = new File(PathConfig.getDownloadDir(manager.bookId, QDUserManager.getInstance().getUserId()));
        if (localDir.exists()) {
            String[] downloadFileNames = localDir.list();
            if (downloadFileNames != null) {
                for (String name : downloadFileNames) {
                    // Extensions are stripped so names compare with chapter ids as strings;
                    // "1234.qd" becomes "1234".
                    manager.downloadedFiles.add(name.replace(".cc", "").replace(".qd", ""));
                }
            }
        }
        // 手机本地缓存检查
        Chapter chapter;
        for (int i = 0; i < count; ++i) {
            chapter = chapters.get(i);
            // Recomputed for every chapter, so an earlier isDownloaded value is always
            // overwritten.
            chapter.isDownloaded = manager.downloadedFiles.contains(String.valueOf(chapter.chapterId));
            // VIP chapters are forced to selected, while other chapters keep their existing
            // isSelected.
            if (chapter.isVip == 1)
                chapter.isSelected = true;
            // The chapter with id -10000 still has its flags set but is left out of the result.
            if (chapter.chapterId != -10000L)
                resultChapters.add(chapter);
        }
        // Hands the list to the main thread, where the listener's onLoaded runs.
        manager.handler.post(new ChapterPostTask(this, resultChapters));
    }
}
