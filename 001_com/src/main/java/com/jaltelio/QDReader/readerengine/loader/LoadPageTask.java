/*
 * Runnable that holds the arguments of one chapter page preload and, when run, passes them
 * unchanged to ChapterPreloader.preloadAt, so the request can be queued and run later.
 */
package com.jaltelio.QDReader.readerengine.loader;

import com.jaltelio.QDReader.repository.entity.ChapterItem;

public final class LoadPageTask implements Runnable {
    /**
     * 加载任务
     */
    public LoadPageTask(ChapterPreloader loader, int pageIndex, boolean isRead, long chapterId, ChapterItem chapterItem, int bookLoaderType, int length) {
        this.loader = loader;
        this.pageIndex = pageIndex;
        this.isRead = isRead;
        this.chapterId = chapterId;
        this.chapter = chapterItem;
        this.bookLoaderType = bookLoaderType;
        this.length = length;
    }

    @Override
    public final void run() {
        loader.preloadAt(pageIndex, isRead, chapterId, chapter, bookLoaderType, length);
    }

    public final int bookLoaderType;
    public final long chapterId;
    public final ChapterItem chapter;
    public final ChapterPreloader loader;
    public final boolean isRead;
    public final int length;
    public final int pageIndex;
}
